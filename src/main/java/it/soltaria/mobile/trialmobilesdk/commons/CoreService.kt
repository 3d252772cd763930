/*
 * Each public operation logs a debug entry, asks its task factory for a FutureTask, hands that
 * task to a single-thread executor and returns it, so the caller can block on get() for the Result
 * or rely on the completion given to the factory. With one worker thread, operations run one at a
 * time in the order they were submitted. The factories and the executor are created at
 * construction, the factories from the container, and the internal setters can swap them before
 * operations are called. generateTOTP also reads currentTimeUpdater, which must be assigned first.
 */
package it.soltaria.mobile.trialmobilesdk.commons

import eu.velnetix.containers.Container
import eu.velnetix.logger.LogLevel
import eu.velnetix.logger.LogMode
import eu.velnetix.logger.Logger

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
import it.soltaria.mobile.trialmobilesdk.tasks.ActivateBindTaskFactory
import it.soltaria.mobile.trialmobilesdk.tasks.ActivateBindTaskFactoryInterface
import it.soltaria.mobile.trialmobilesdk.tasks.AddBindTaskFactory
import it.soltaria.mobile.trialmobilesdk.tasks.AddBindTaskFactoryInterface
import it.soltaria.mobile.trialmobilesdk.tasks.ConfirmImplicitAuthenticationTaskFactory
import it.soltaria.mobile.trialmobilesdk.tasks.ConfirmImplicitAuthenticationTaskFactoryInterface
import it.soltaria.mobile.trialmobilesdk.tasks.DeleteBindTaskFactory
import it.soltaria.mobile.trialmobilesdk.tasks.DeleteBindTaskFactoryInterface
import it.soltaria.mobile.trialmobilesdk.tasks.GenerateTOTPTaskFactory
import it.soltaria.mobile.trialmobilesdk.tasks.GenerateTOTPTaskFactoryInterface
import it.soltaria.mobile.trialmobilesdk.tasks.GetUserBindsTaskFactory
import it.soltaria.mobile.trialmobilesdk.tasks.GetUserBindsTaskFactoryInterface
import it.soltaria.mobile.trialmobilesdk.tasks.InitBindTaskFactory
import it.soltaria.mobile.trialmobilesdk.tasks.InitBindTaskFactoryInterface

import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

/**
 * Class which implement [CoreServiceInterface]
 *
 */
class CoreService (container: Container) : CoreServiceInterface {

    /**
     * Only generateTOTP reads this, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var currentTimeUpdater: CurrentTimeUpdater

    /**
     * Starts as the shared mainLogger; being an internal var, it can be swapped for another
     * Logger.
     */
    internal var logger: Logger = mainLogger
    /**
     * A single worker thread means a slow task delays every task queued behind it.
     */
    private var executorService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Each factory except the TOTP one receives the container passed to the constructor.
     */
    private var getUserBindsTaskFactory: GetUserBindsTaskFactoryInterface = GetUserBindsTaskFactory(container)
    private var initBindTaskFactory: InitBindTaskFactoryInterface = InitBindTaskFactory(container)
    private var addBindTaskFactory: AddBindTaskFactoryInterface = AddBindTaskFactory(container)
    private var activateBindTaskFactory: ActivateBindTaskFactoryInterface = ActivateBindTaskFactory(container)
    private var deleteBindTaskFactory: DeleteBindTaskFactoryInterface = DeleteBindTaskFactory(container)
    private var confirmImplicitAuthenticationTaskFactory: ConfirmImplicitAuthenticationTaskFactoryInterface = ConfirmImplicitAuthenticationTaskFactory(container)
    private var generateTOTPTaskFactory: GenerateTOTPTaskFactoryInterface = GenerateTOTPTaskFactory()

    // Setters allowing the collaborators to be replaced
    internal fun setExecutorService(value: ExecutorService) {
        // Tasks already handed to the previous executor stay on it; only later calls use the new
        // one.
        executorService = value
    }

    internal fun setGetUserBindsTaskFactory(value: GetUserBindsTaskFactoryInterface) {
        getUserBindsTaskFactory = value
    }

    internal fun setInitBindTaskFactory(value: InitBindTaskFactoryInterface) {
        initBindTaskFactory = value
    }

    internal fun setAddBindTaskFactory(value: AddBindTaskFactoryInterface) {
        addBindTaskFactory = value
    }

    internal fun setActivateBindTaskFactory(value: ActivateBindTaskFactoryInterface) {
        activateBindTaskFactory = value
    }

    internal fun setDeleteBindTaskFactory(value: DeleteBindTaskFactoryInterface) {
        deleteBindTaskFactory = value
    }

    internal fun setConfirmImplicitAuthenticationTaskFactory(value: ConfirmImplicitAuthenticationTaskFactoryInterface) {
        confirmImplicitAuthenticationTaskFactory = value
    }

    internal fun setGenerateTOTPTaskFactory(value: GenerateTOTPTaskFactoryInterface) {
        generateTOTPTaskFactory = value
    }


    override fun getBinds(completion: Completion<ArrayList<BindResult>>?): FutureTask<Result<ArrayList<BindResult>>> {
        logger.log(LogLevel.DEBUG, LogMode.FULL, "CommonService", "get All Bind operation called")

        // The factory result is forced non-null here, so a null from the factory throws
        // NullPointerException on the caller's thread before anything is queued.
        val task = getUserBindsTaskFactory.makeGetUserBindTask(completion)!!
        // The same FutureTask is returned after being queued, so get() on it blocks until the
        // worker thread has run it.
        executorService.execute(task)
        return task
    }

    override fun initBind(params: InitBindParams, completion: Completion<BindInitResult>?): FutureTask<Result<BindInitResult>> {
        // The params object goes to the logger in the extra map under the key "param".
        logger.log(LogLevel.DEBUG, LogMode.FULL, "CommonService", "init Bind operation called", hashMapOf("param" to params))

        val task = initBindTaskFactory.makeInitBindTask(params, completion)!!
        executorService.execute(task)
        return task
    }

    override fun addBind(params: AddBindParams, completion: Completion<BindAddedResult>?): FutureTask<Result<BindAddedResult>> {
        logger.log(LogLevel.DEBUG, LogMode.FULL, "CommonService", "add Bind operation called", hashMapOf("param" to params))

        // No !! is used here, because this factory's return type is not nullable.
        val task = addBindTaskFactory.makeAddBindTask(params, completion)
        executorService.execute(task)
        return task
    }

    override fun activateBind(params: ActivateBindParams, completion: Completion<Unit>?): FutureTask<Result<Unit>> {
        logger.log(LogLevel.DEBUG, LogMode.FULL, "CommonService", "activate Bind operation called", hashMapOf("param" to params))

        val task = activateBindTaskFactory.makeActivateBindTask(params, completion)
        executorService.execute(task)
        return task
    }

    override fun deleteBind(params: DeleteBindParams, completion: Completion<Unit>?): FutureTask<Result<Unit>> {
        logger.log(LogLevel.DEBUG, LogMode.FULL, "CommonService", "delete Bind operation called", hashMapOf("param" to params))

        val task = deleteBindTaskFactory.makeDeleteBindTask(params, completion)
        executorService.execute(task)
        return task
    }

    override fun confirmImplicitAuthentication(params: ConfirmImplicitAuthenticationParams, completion: Completion<Unit>?): FutureTask<Result<Unit>> {
        logger.log(LogLevel.DEBUG, LogMode.FULL, "CommonService", "confirm implicit authentication operation called", hashMapOf("param" to params))

        val task = confirmImplicitAuthenticationTaskFactory.makeConfirmImplicitAuthenticationTask(params, completion)
        executorService.execute(task)
        return task
    }

    override fun generateTOTP(params: GenerateTOTPParams, completion: Completion<TOTPResult>?): FutureTask<Result<TOTPResult>> {
        logger.log(LogLevel.DEBUG, LogMode.FULL, "CommonService", "generate TOTP operation called", hashMapOf("param" to params))

        // This overwrites the caller's params with the stored server-minus-device offset before
        // the task is built, or with 0 if none has been saved yet. For example, a saved delta of
        // 800 is passed on as 800.
        params.delta = currentTimeUpdater.delta
        val task = generateTOTPTaskFactory.makeGenerateTOTPTask(params, completion)
        executorService.execute(task)
        return task
    }
}
