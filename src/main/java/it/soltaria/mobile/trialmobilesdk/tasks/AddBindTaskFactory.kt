/*
 * Wraps a new AddBindTask in a FutureTask. The task gets the container held by this factory plus
 * the caller's params and optional completion. Nothing runs until the caller runs the returned
 * task or submits it to an executor.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container
import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.AddBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindAddedResult
import java.util.concurrent.FutureTask

class AddBindTaskFactory(private val container: Container) : AddBindTaskFactoryInterface {

    override fun makeAddBindTask(
        params: AddBindParams,
        completion: ((Result<BindAddedResult>) -> Unit)?
    ): FutureTask<Result<BindAddedResult>> {
        return FutureTask(
            AddBindTask(
                container,
                params,
                completion
            )
        )
    }
}
