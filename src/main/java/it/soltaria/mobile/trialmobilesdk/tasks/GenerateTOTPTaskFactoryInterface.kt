/*
 * Contract for building TOTP generation work as an unstarted FutureTask. The completion callback
 * may be null.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.GenerateTOTPParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.TOTPResult
import java.util.concurrent.FutureTask

interface GenerateTOTPTaskFactoryInterface {

    fun makeGenerateTOTPTask(
        params: GenerateTOTPParams,
        completion: ((Result<TOTPResult>) -> Unit)?
    ): FutureTask<Result<TOTPResult>>
}
