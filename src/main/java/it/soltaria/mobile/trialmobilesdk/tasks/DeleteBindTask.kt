/*
 * Issues the delete-bind request for the device id in the params and maps the network outcome to
 * an SDK Result. The id and container go straight into the API resource, with no Input wrapper.
 * call() blocks on the ApiCall, then invokes the optional completion and returns the same value.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container
import eu.velnetix.networking.ApiCall
import eu.velnetix.networking.Failure as NetworkFailure
import eu.velnetix.networking.Success as NetworkSuccess
import it.soltaria.mobile.trialmobilesdk.commons.Failure
import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.commons.Success
import it.soltaria.mobile.trialmobilesdk.commons.TrialError
import it.soltaria.mobile.trialmobilesdk.domain.entities.DeleteBindParams
import it.soltaria.mobile.trialmobilesdk.networking.apiresources.DeleteBindApiResource
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Callable

class DeleteBindTask(
    private val container: Container,
    private val params: DeleteBindParams,
    private val completion: ((Result<Unit>) -> Unit)?
) : Callable<Result<Unit>> {

    override fun call(): Result<Unit> {
        // Only deviceId is read from the params.
        val apiResource = DeleteBindApiResource(params.deviceId, container)
        //ApiCall Object is created to get the result
        val apiCall = ApiCall(apiResource)

        // Blocks the calling thread until the API call completes
        return when (val result = runBlocking { apiCall.getResult() }) {
            is NetworkFailure -> {
                // Networking errors become a TrialError-backed Failure, while success data passes
                // through unchanged.
                val failure =
                    Failure(TrialError(result.error))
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
