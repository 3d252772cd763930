/*
 * Declares how activate-bind tasks are created, so callers get a FutureTask that has not yet run
 * and depend only on this interface.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.ActivateBindParams

import java.util.concurrent.FutureTask

interface ActivateBindTaskFactoryInterface {
    fun makeActivateBindTask(
            params: ActivateBindParams,
            completion: ((Result<Unit>) -> Unit)?
    ): FutureTask<Result<Unit>>
}
