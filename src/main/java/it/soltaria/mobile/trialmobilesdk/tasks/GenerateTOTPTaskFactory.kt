/*
 * Builds a GenerateTOTPTask wrapped in an unstarted FutureTask. It needs no container, because the
 * work is done locally without a network call.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.GenerateTOTPParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.TOTPResult
import java.util.concurrent.FutureTask

class GenerateTOTPTaskFactory : GenerateTOTPTaskFactoryInterface {

    override fun makeGenerateTOTPTask(
        params: GenerateTOTPParams,
        completion: ((Result<TOTPResult>) -> Unit)?
    ): FutureTask<Result<TOTPResult>> {
        return FutureTask(
            GenerateTOTPTask(
                params,
                completion
            )
        )
    }
}
