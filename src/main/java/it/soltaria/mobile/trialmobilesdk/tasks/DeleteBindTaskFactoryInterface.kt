/*
 * Contract for building delete-bind work as an unstarted FutureTask with a Unit result.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.DeleteBindParams
import java.util.concurrent.FutureTask

interface DeleteBindTaskFactoryInterface {

    fun makeDeleteBindTask(
        params: DeleteBindParams,
        completion:((Result<Unit>) -> Unit)?
    ): FutureTask<Result<Unit>>
}
