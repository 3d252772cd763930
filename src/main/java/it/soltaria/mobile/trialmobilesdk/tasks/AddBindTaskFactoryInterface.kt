/*
 * Contract for building add-bind work as an unstarted FutureTask. Callers can depend on it instead
 * of the concrete factory, and the completion callback may be null.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.AddBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindAddedResult
import java.util.concurrent.FutureTask

interface AddBindTaskFactoryInterface {

    fun makeAddBindTask(
        params: AddBindParams,
        completion: ((Result<BindAddedResult>) -> Unit)?
    ): FutureTask<Result<BindAddedResult>>
}
