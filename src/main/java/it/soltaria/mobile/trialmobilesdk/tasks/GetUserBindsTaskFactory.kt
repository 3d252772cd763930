/*
 * Produces a fresh FutureTask around a GetUserBindsTask that shares the held container and the
 * given callback. Nothing is sent until the returned future is run, for example by an executor.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindResult

import java.util.ArrayList
import java.util.concurrent.FutureTask

internal class GetUserBindsTaskFactory(private val container: Container) :
    GetUserBindsTaskFactoryInterface {
    override fun makeGetUserBindTask(completion: ((Result<ArrayList<BindResult>>) -> Unit)?): FutureTask<Result<ArrayList<BindResult>>> =
        FutureTask(
            GetUserBindsTask(container, completion)
        )
}
