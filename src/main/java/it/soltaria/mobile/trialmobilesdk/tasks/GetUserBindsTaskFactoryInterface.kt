/*
 * Declares how a user-binds FutureTask is created; the nullable return type means callers must be
 * ready for an implementation to return no task.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import it.soltaria.mobile.trialmobilesdk.commons.Result
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindResult

import java.util.ArrayList
import java.util.concurrent.FutureTask

interface GetUserBindsTaskFactoryInterface {
    fun makeGetUserBindTask(completion: ((Result<ArrayList<BindResult>>) -> Unit)?): FutureTask<Result<ArrayList<BindResult>>>?
}
