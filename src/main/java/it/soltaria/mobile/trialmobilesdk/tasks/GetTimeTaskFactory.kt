/*
 * Wraps a new GetTimeTask, which shares the held container and the given callback, in a FutureTask
 * that sends nothing until it is run.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container

import it.soltaria.mobile.trialmobilesdk.commons.Result

import java.util.concurrent.FutureTask

internal class GetTimeTaskFactory(private val container: Container) :
    GetTimeTaskFactoryInterface {
    override fun makeGetTimeTask(completion: ((Result<Long>) -> Unit)?): FutureTask<Result<Long>> =
        FutureTask(
            GetTimeTask(container, completion)
        )
}
