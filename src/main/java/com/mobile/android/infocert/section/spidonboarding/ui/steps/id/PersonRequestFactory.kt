/*
 * Builds the empty PersonRequest structure that fields are later written into. Nested objects are
 * created so later code can set values on them without null checks. Only a few values are fixed
 * here: the identifier's serial type, one residential address entry and one identity document
 * entry with its type.
 */
package com.mobile.android.infocert.section.spidonboarding.ui.steps.id

import com.mobile.android.infocert.network.request.IQPRequest

/**
 * Implementing the function type lets callers write PersonRequestFactory(). Each call builds a new
 * object graph, so callers never share mutable instances.
 */
internal object PersonRequestFactory : (() -> IQPRequest.ActionRequest.ActionRequestData.PersonRequest) {
    override fun invoke(): IQPRequest.ActionRequest.ActionRequestData.PersonRequest {

        val personRequest =
            IQPRequest.ActionRequest.ActionRequestData.PersonRequest()

        // personal data
        val personalData =
            IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPersonalData()
        personalData.placeOfBirth =
            IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPlace()
        personalData.identifier =
            IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPersonalData.PersonRequestPersonalDataIdentifier()
                .apply {
                    // This fixed serial type is the only value set on the identifier. Every other
                    // identifier field keeps its default.
                    serialType = "IDC"
                }
        // Citizenships starts as an empty mutable list so entries can be added later.
        personalData.citizenships = ArrayList()
        personRequest.setPersonalData(personalData)

        // address data
        val addressData =
            IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestAddressData()
        addressData.place =
            IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPlace()
        addressData.type = "RESIDENTIAL"
        addressData.normalizedAddress =
            IQPRequest.ActionRequest.ActionRequestData.PersonRequest
                .PersonRequestAddressData
                .NormalizedAddress()
        // The address list always starts with exactly one residential entry.
        personRequest.addressDatas = arrayListOf(addressData)

        // identity documents
        val identityDocument =
            IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestIdentityDocument()
        identityDocument.type = "CI"
        identityDocument.placeOfIssue =
            IQPRequest.ActionRequest.ActionRequestData.PersonRequest.PersonRequestPlace()
        // The identity document list likewise holds exactly one entry, of type "CI", with an empty
        // place of issue.
        personRequest.setIdentityDocuments(arrayListOf(identityDocument))

        return personRequest
    }
}
