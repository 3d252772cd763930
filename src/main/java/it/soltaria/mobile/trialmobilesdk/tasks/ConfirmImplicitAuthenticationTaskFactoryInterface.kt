/*
 * Contract for building confirm-implicit-authentication work as an unstarted FutureTask whose
 * result has no payload. The completion callback may be null.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.ConfirmImplicitAuthenticationParams
import java.util.concurrent.FutureTask

interface ConfirmImplicitAuthenticationTaskFactoryInterface {

    fun makeConfirmImplicitAuthenticationTask(
        params: ConfirmImplicitAuthenticationParams,
        completion: ((Result<Unit>) -> Unit)?
    ): FutureTask<Result<Unit>>
}
