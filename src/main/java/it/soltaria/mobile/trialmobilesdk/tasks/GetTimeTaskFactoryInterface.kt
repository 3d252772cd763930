/*
 * Declares how a time FutureTask is made; the nullable return type allows an implementation to
 * return no task.
 */
package it.soltaria.mobile.trialmobilesdk.tasks

import it.soltaria.mobile.trialmobilesdk.commons.Result

import java.util.concurrent.FutureTask

interface GetTimeTaskFactoryInterface {
    fun makeGetTimeTask(completion: ((Result<Long>) -> Unit)?): FutureTask<Result<Long>>?
}
