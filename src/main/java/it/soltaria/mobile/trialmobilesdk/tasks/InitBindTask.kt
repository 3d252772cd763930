/*
 * Sends a BindInit request built from InitBindParams and returns the BindInitResult as an SDK
 * Result. The request body is wrapped in request components and paired with the container as an
 * Input. That Input is handed to a BindInitApiResource for a generic ApiCall. call blocks its
 * thread for the suspend request and also passes the final Result to the optional callback.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container
import eu.velnetix.containers.Input
import eu.velnetix.networking.ApiCall
import eu.velnetix.networking.Failure
import eu.velnetix.networking.Success

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.commons.TrialError
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindInitResult
import it.soltaria.mobile.trialmobilesdk.domain.entities.InitBindParams
import it.soltaria.mobile.trialmobilesdk.networking.apiresources.BindInitApiResource
import it.soltaria.mobile.trialmobilesdk.networking.requestcomponents.BindInitRequestComponents

import java.util.concurrent.Callable

import kotlinx.coroutines.runBlocking

internal class InitBindTask(
    private val container: Container,
    private val params: InitBindParams,
    private val completion: ((Result<BindInitResult>) -> Unit)?
) : Callable<Result<BindInitResult>> {
    override fun call(): Result<BindInitResult> {

        // Only the request body is read from params. Each call builds a new resource chain, so
        // repeated runs send separate requests.
        val requestBody = params.bindInitRequestBody
        val components = BindInitRequestComponents(requestBody)
        val input = Input(components, container)
        val bindInitResource = BindInitApiResource(input)
        val apiCall = ApiCall(bindInitResource)

        val result = runBlocking { apiCall.getResult() }

        return when(result) {
            is Failure -> {
                // TrialError wraps the networking error, so callers see only SDK types.
                it.soltaria.mobile.trialmobilesdk.commons.Failure(TrialError(result.error)).also {
                    completion?.invoke(it)
                }
            }
            is Success -> {
                it.soltaria.mobile.trialmobilesdk.commons.Success(result.data).also {
                    completion?.invoke(it)
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
