/*
 * Builds a ConfirmImplicitAuthenticationTask from the container held by this factory plus the
 * per-call params and callback. It wraps the task in a FutureTask that does no work until it is
 * run or submitted to an executor.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import eu.velnetix.containers.Container
import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.ConfirmImplicitAuthenticationParams
import java.util.concurrent.FutureTask

class ConfirmImplicitAuthenticationTaskFactory(private val container: Container) : ConfirmImplicitAuthenticationTaskFactoryInterface {

    override fun makeConfirmImplicitAuthenticationTask(
        params: ConfirmImplicitAuthenticationParams,
        completion: ((Result<Unit>) -> Unit)?
    ): FutureTask<Result<Unit>> {
        return FutureTask(
            ConfirmImplicitAuthenticationTask(
                container,
                params,
                completion
            )
        )
    }
}
