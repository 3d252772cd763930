/*
 * Pairs a TwoPhaseBind2RequestBody with null query parameters, which only this class could
 * reassign.
 */
package it.soltaria.mobile.trialmobilesdk.networking.requestcomponents

import eu.velnetix.networking.RequestComponents

import java.util.HashMap

internal class TwoPhaseBind2RequestComponents(override val requestBody: TwoPhaseBind2RequestBody) : RequestComponents {
    override var queryParams: HashMap<String, String>? = null
        private set
}
