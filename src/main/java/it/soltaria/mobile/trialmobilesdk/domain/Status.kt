/*
 * Two states a bind can report in BindResult: ACTIVE or TO_VALIDATE.
 */
package it.soltaria.mobile.trialmobilesdk.domain

enum class Status {
    ACTIVE, TO_VALIDATE
}
