/*
 * Declares how an InitBindTask future is built from params and a callback; its nullable return
 * type allows an implementation to return no task, which callers must handle.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindInitResult
import it.soltaria.mobile.trialmobilesdk.domain.entities.InitBindParams

import java.util.concurrent.FutureTask

interface InitBindTaskFactoryInterface {
    fun makeInitBindTask(
        params: InitBindParams,
        completion: ((Result<BindInitResult>) -> Unit)?
    ): FutureTask<Result<BindInitResult>>?
}
