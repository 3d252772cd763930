/*
 * Builds an ActivateBindTask around the shared container and wraps it in a FutureTask, so nothing
 * is sent until the caller runs the task, for example on an executor.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.ActivateBindParams

import java.util.concurrent.FutureTask

class ActivateBindTaskFactory(
        private val container: Container
) : ActivateBindTaskFactoryInterface {
    override fun makeActivateBindTask(
            params: ActivateBindParams,
            completion: ((Result<Unit>) -> Unit)?
    ): FutureTask<Result<Unit>> = FutureTask(ActivateBindTask(container, params, completion))
}
