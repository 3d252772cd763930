/*
 * Sends one confirm-implicit-authentication request and turns the networking library's outcome
 * into the SDK's own Result. The params' request body and the container are wrapped in an Input,
 * which feeds an API resource, which feeds an ApiCall. call() waits on that call, passes the
 * outcome to the optional completion, and also returns it. That way the callback and a wrapping
 * FutureTask's get() see the same value.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container
import eu.velnetix.containers.Input
import eu.velnetix.networking.ApiCall
import eu.velnetix.networking.Failure as NetworkFailure
import eu.velnetix.networking.Success as NetworkSuccess
import it.soltaria.mobile.trialmobilesdk.commons.Failure
import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.commons.Success
import it.soltaria.mobile.trialmobilesdk.commons.TrialError
import it.soltaria.mobile.trialmobilesdk.domain.entities.ConfirmImplicitAuthenticationParams
import it.soltaria.mobile.trialmobilesdk.networking.apiresources.ConfirmImplicitAuthenticationApiResource
import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.ConfirmImplicitAuthenticationRequestComponents
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Callable

class ConfirmImplicitAuthenticationTask(
    private val container: Container,
    private val params: ConfirmImplicitAuthenticationParams,
    private val completion: ((Result<Unit>) -> Unit)?
) : Callable<Result<Unit>> {

    override fun call(): Result<Unit> {
        val inputConfirmImplicitAuthentication =
            Input(ConfirmImplicitAuthenticationRequestComponents(params.confirmImplicitAuthenticationRequestBody), container)
        val apiResource = ConfirmImplicitAuthenticationApiResource(inputConfirmImplicitAuthentication)
        // ApiCall object is created to get the result
        val apiCall = ApiCall(apiResource)

        // Blocks the calling thread until the API call completes
        return when (val result = runBlocking { apiCall.getResult() }) {
            is NetworkFailure -> {
                // Networking errors are wrapped in TrialError, so callers only handle SDK error
                // types.
                val failure =
                    Failure(TrialError(result.error))
                // The callback runs on the thread executing call(), before the value is returned,
                // so it fires before get() on a wrapping FutureTask can return.
                completion?.invoke(failure)
                failure
            }
            is NetworkSuccess -> {
                val success =
                    Success(result.data)
                completion?.invoke(success)
                success
            }
        }
    }
}
