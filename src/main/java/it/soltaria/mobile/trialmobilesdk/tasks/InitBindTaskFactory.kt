/*
 * Creates a FutureTask around an InitBindTask that combines the held container with per-request
 * params and an optional callback. A FutureTask runs its Callable at most once, so each request
 * needs a new task.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindInitResult
import it.soltaria.mobile.trialmobilesdk.domain.entities.InitBindParams

import java.util.concurrent.FutureTask

internal class InitBindTaskFactory(
    private val container: Container
) : InitBindTaskFactoryInterface {
    override fun makeInitBindTask(
        params: InitBindParams,
        completion: ((Result<BindInitResult>) -> Unit)?
    ): FutureTask<Result<BindInitResult>> =
        FutureTask(
            InitBindTask(container, params, completion)
        )
}
