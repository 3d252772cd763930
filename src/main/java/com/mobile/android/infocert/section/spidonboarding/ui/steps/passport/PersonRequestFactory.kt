/*
 * Builds an empty person request for the passport flow with all of its nested objects already
 * created, so later code can assign into nested fields directly. Each invoke returns a new object
 * graph, so filling one request never changes another.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.passport

import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestAddressData
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestAddressData.NormalizedAddress
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestIdentityDocument
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPersonalData
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPersonalData.PersonRequestPersonalDataIdentifier
import com.mobile.android.infocert.network.request.IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPlace

internal object PersonRequestFactory: () -> PersonRequest {
    /**
     * Each nested also block shadows it, so every assignment inside a block targets the object
     * that block just created, not the outer PersonRequest.
     */
    override fun invoke(): PersonRequest =
        PersonRequest().also {
            it.personalData =
                PersonRequestPersonalData().also {
                    it.placeOfBirth = PersonRequestPlace()
                    it.identifier =
                        PersonRequestPersonalDataIdentifier().also {
                            // Only the type codes PAS, RESIDENTIAL and PS are preset here; every
                            // other value keeps the request classes' defaults.
                            it.serialType = "PAS"
                        }
                    it.citizenships = ArrayList()
                }
            // The address list and the identity-document list each start with exactly one entry,
            // so code that fills them can use the first element.
            it.addressDatas = arrayListOf(
                PersonRequestAddressData().also {
                    it.place = PersonRequestPlace()
                    it.type = "RESIDENTIAL"
                    it.normalizedAddress = NormalizedAddress()
                }
            )
            it.identityDocuments =
                arrayListOf(PersonRequestIdentityDocument().also {
                    it.type = "PS"
                    it.placeOfIssue = PersonRequestPlace()
                })
        }
}
