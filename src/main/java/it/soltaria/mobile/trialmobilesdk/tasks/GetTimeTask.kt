/*
 * Runs a HeadDateApiCall over a GetTimeApiResource and maps its outcome into the SDK's own Result
 * of Long. The suspend call completes on the calling thread, so GetTimeTask can serve as the
 * Callable inside a FutureTask, and the optional callback gets the same Result that call returns.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container
import eu.velnetix.networking.Failure
import eu.velnetix.networking.Success

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.commons.TrialError
import it.soltaria.mobile.trialmobilesdk.networking.apiresources.GetTimeApiResource
import it.soltaria.mobile.trialmobilesdk.networking.apiresources.HeadDateApiCall

import java.util.concurrent.Callable

import kotlinx.coroutines.runBlocking

internal class GetTimeTask(
    private val container: Container,
    private val completion: ((Result<Long>) -> Unit)?
) : Callable<Result<Long>> {

    override fun call(): Result<Long> {
        val getTimeApiResource = GetTimeApiResource(container)
        val apiCall = HeadDateApiCall(getTimeApiResource)

        // Blocks the calling thread until the request finishes.
        val result = runBlocking { apiCall.getResult() }

        // Any other result type throws NoWhenBranchMatchedException before the callback runs.
        return when (result) {
            is Failure -> {
                it.soltaria.mobile.trialmobilesdk.commons.Failure(TrialError(result.error)).also { completion?.invoke(it) }
            }
            is Success -> {
                it.soltaria.mobile.trialmobilesdk.commons.Success(result.data).also { completion?.invoke(it) }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
