/*
 * Pairs a BindInitRequestBody with the request and sends no query parameters.
 */
package it.soltaria.mobile.trialmobilesdk.networking.requestcomponents

import eu.velnetix.networking.RequestComponents

import java.util.HashMap

data class BindInitRequestComponents(
    override val requestBody: BindInitRequestBody
) : RequestComponents {
    override val queryParams: HashMap<String, String>? = null
}
