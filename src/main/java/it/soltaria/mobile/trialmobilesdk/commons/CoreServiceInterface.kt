/*
 * Declares the SDK's asynchronous bind and authentication operations. Each one takes an optional
 * completion callback and returns a FutureTask whose value is a Result. A caller can therefore
 * wait with get() or react in the callback.
 */
package it.soltaria.mobile.trialmobilesdk.commons

import it.soltaria.mobile.trialmobilesdk.domain.entities.ActivateBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.AddBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindAddedResult
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindInitResult
import it.soltaria.mobile.trialmobilesdk.domain.entities.BindResult
import it.soltaria.mobile.trialmobilesdk.domain.entities.ConfirmImplicitAuthenticationParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.DeleteBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.GenerateTOTPParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.InitBindParams
import it.soltaria.mobile.trialmobilesdk.domain.entities.TOTPResult

import java.util.ArrayList
import java.util.concurrent.FutureTask

interface CoreServiceInterface {

    /**
     * getBinds needs no parameters and yields the list of binds as an ArrayList of BindResult.
     */
    fun getBinds(completion: Completion<ArrayList<BindResult>>?): FutureTask<Result<ArrayList<BindResult>>>
    fun initBind(params: InitBindParams, completion: Completion<BindInitResult>?): FutureTask<Result<BindInitResult>>
    fun addBind(params: AddBindParams, completion: Completion<BindAddedResult>?): FutureTask<Result<BindAddedResult>>
    /**
     * activateBind, deleteBind and confirmImplicitAuthentication yield Result<Unit>, so only
     * success or failure carries information.
     */
    fun activateBind(params: ActivateBindParams, completion: Completion<Unit>?): FutureTask<Result<Unit>>
    fun deleteBind(params: DeleteBindParams, completion: Completion<Unit>?): FutureTask<Result<Unit>>
    fun confirmImplicitAuthentication(params: ConfirmImplicitAuthenticationParams, completion: Completion<Unit>?): FutureTask<Result<Unit>>
    /**
     * The implementation overwrites params.delta before the task is built, so any delta the caller
     * sets is replaced.
     */
    fun generateTOTP(params: GenerateTOTPParams, completion: Completion<TOTPResult>?): FutureTask<Result<TOTPResult>>
}
