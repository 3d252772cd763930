/*
 * Pairs a GenericBindRequestBody with null query parameters, which only this class could reassign.
 */
package it.soltaria.mobile.trialmobilesdk.networking.requestcomponents

import eu.velnetix.networking.RequestComponents

import java.util.HashMap

internal class TwoPhaseBind1RequestComponents(override val requestBody: GenericBindRequestBody) : RequestComponents {
    override var queryParams: HashMap<String, String>? = null
        private set
}
