/*
 * Builds a DeleteBindTask from this factory's container and the per-call params and callback. It
 * returns the task wrapped in a FutureTask that has not started yet.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container
import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.DeleteBindParams
import java.util.concurrent.FutureTask

class DeleteBindTaskFactory(private val container: Container) : DeleteBindTaskFactoryInterface {

    override fun makeDeleteBindTask(
        params: DeleteBindParams,
        completion:((Result<Unit>) -> Unit)?
    ): FutureTask<Result<Unit>> {
        return FutureTask(
            DeleteBindTask(
                container,
                params,
                completion
            )
        )
    }
}
