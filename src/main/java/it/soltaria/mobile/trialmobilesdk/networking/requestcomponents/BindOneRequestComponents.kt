/*
 * Pairs a GenericBindRequestBody with the request and sends no query parameters.
 */
package it.soltaria.mobile.trialmobilesdk.networking.requestcomponents

import eu.velnetix.networking.RequestComponents

import java.util.HashMap

internal class BindOneRequestComponents(
    override val requestBody: GenericBindRequestBody
) : RequestComponents {
    override val queryParams: HashMap<String, String>? = null
}
