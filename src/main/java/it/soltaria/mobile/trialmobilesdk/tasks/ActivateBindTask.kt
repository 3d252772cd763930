/*
 * Sends the second-phase bind request for an existing bind and turns the network outcome into the
 * SDK's Result type. call builds request components from the params and wraps them with the
 * container into an Input. It then targets the resource by bindId and blocks on the suspending
 * fetch. The same Result is handed to the optional completion callback and also returned, so
 * callers may use either one.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container
import eu.velnetix.containers.Input
import eu.velnetix.networking.ApiCall
import eu.velnetix.networking.Failure
import eu.velnetix.networking.Success

import it.soltaria.mobile.trialmobilesdk.commons.Failure as TrialFailure
import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.commons.Success as TrialSuccess
import it.soltaria.mobile.trialmobilesdk.commons.TrialError
import it.soltaria.mobile.trialmobilesdk.domain.entities.ActivateBindParams
import it.soltaria.mobile.trialmobilesdk.networking.apiresources.TwoPhaseBind2ApiResource
import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.TwoPhaseBind2RequestComponents

import java.util.concurrent.Callable

import kotlinx.coroutines.runBlocking

class ActivateBindTask(
        private val container: Container,
        private val params: ActivateBindParams,
        private val completion: ((Result<Unit>) -> Unit)?
) : Callable<Result<Unit>> {
    override fun call(): Result<Unit> {
        val requestComponents = TwoPhaseBind2RequestComponents(params.twoPhaseBind2RequestBody)
        val input = Input(requestComponents, container)
        val resource = TwoPhaseBind2ApiResource(params.bindId, input)
        val activateBindTask = ApiCall(resource)

        // runBlocking holds the executing thread until getResult completes, which lets this
        // synchronous Callable return a coroutine's result.
        val response = runBlocking { activateBindTask.getResult() }

        return when (response) {
            is Failure -> {
                // The network error is wrapped in a TrialError, and the callback runs before the
                // value is returned.
                val result = TrialFailure(TrialError(response.error))
                completion?.invoke(result)
                result
            }
            is Success -> {
                val result = TrialSuccess(response.data)
                completion?.invoke(result)
                result
            }
        }
    }
}
