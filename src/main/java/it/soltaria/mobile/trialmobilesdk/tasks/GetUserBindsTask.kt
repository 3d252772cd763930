/*
 * Fetches a list of BindResult through a generic ApiCall over a UserBindsApiResource and converts
 * the networking library's Failure or Success into the SDK's Result types. As a Callable,
 * GetUserBindsTask runs inside a FutureTask, and call blocks its thread while the suspend request
 * completes.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container
import eu.velnetix.networking.ApiCall
import eu.velnetix.networking.Failure
import eu.velnetix.networking.Success

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.commons.TrialError
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindResult
import it.soltaria.mobile.trialmobilesdk.networking.apiresources.UserBindsApiResource

import java.util.ArrayList
import java.util.concurrent.Callable

import kotlinx.coroutines.runBlocking

internal class GetUserBindsTask(
        private val container: Container,
        private val completion: ((Result<ArrayList<BindResult>>) -> Unit)?
) :
    Callable<Result<ArrayList<BindResult>>> {

    override fun call(): Result<ArrayList<BindResult>> {

        val userBindApiResource = UserBindsApiResource(container)
        val apiCall = ApiCall(userBindApiResource)

        // runBlocking holds the executing thread until getResult returns.
        val result = runBlocking { apiCall.getResult() }

        return when (result) {
            is Failure -> {
                // The callback, when set, runs on this same thread before call returns the same
                // object.
                it.soltaria.mobile.trialmobilesdk.commons.Failure(TrialError(result.error)).also { completion?.invoke(it) }
            }
            is Success -> {
                it.soltaria.mobile.trialmobilesdk.commons.Success(result.data).also { completion?.invoke(it) }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
