/*
 * Names five error identifier strings, each constant keeping its exact text in value, so renaming
 * a constant leaves the string unchanged.
 */
package com.mobile.android.infocert.network.iqp

enum class ErrorCode(val value: String) {
    INSTANCE_NOT_FOUND("error.process.instance.notfound"),
    INVALID_STATE("error.action.process.invalid.state"),
    VALIDATION_PERSON_FIELD("error.validation.person.field"),
    VALIDATION_PERSON_INVALID_ETSI_IDENTIFIER("error.validation.person.invalidEtsiIdentifier"),
    ADR_INVALID_IMAGE("adr.invalidImage")
}
