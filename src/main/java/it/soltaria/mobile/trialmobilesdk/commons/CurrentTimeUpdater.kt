/*
 * Keeps the offset between the server clock and the device clock. start queues a time request on
 * this class's own single-thread executor. On success it stores the server time minus
 * System.currentTimeMillis in the "TRIAL" shared preferences under "delta". A failure is only
 * logged and leaves any earlier delta in place. Reads go to the preferences each time, so the
 * value outlives this instance and stays 0 until a request first succeeds.
 */
package it.soltaria.mobile.trialmobilesdk.commons

import android.content.Context

import eu.velnetix.containers.Container
import eu.velnetix.logger.LogLevel
import eu.velnetix.logger.LogMode

import it.soltaria.mobile.trialmobilesdk.tasks.GetTimeTaskFactory
import it.soltaria.mobile.trialmobilesdk.tasks.GetTimeTaskFactoryInterface

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The time source is the Date header of the API server in the SDK's container (its environment
 * as it stands when the request is made).
 */
class CurrentTimeUpdater(private val context: Context, container: Container) {

    private var executorService: ExecutorService = Executors.newSingleThreadExecutor()
    private var getTimeTaskFactory : GetTimeTaskFactoryInterface = GetTimeTaskFactory(container)

    internal fun setExecutorService(value: ExecutorService) {
        executorService = value
    }

    internal fun setGetAndSetDeltaTaskFactory(value: GetTimeTaskFactoryInterface) {
        getTimeTaskFactory = value
    }

    fun start() {
        val task = getTimeTaskFactory.makeGetTimeTask {
            when(it) {
                is Success -> {
                    mainLogger.log(LogLevel.DEBUG, LogMode.FULL, "TIMER", "Time updated with server time ${it.data}")
                    // Example: a server time of 10000 and a device time of 9200 give a delta of
                    // 800, while a device clock running ahead gives a negative delta.
                    delta = it.data.toLong() - System.currentTimeMillis()
                    mainLogger.log(LogLevel.DEBUG, LogMode.FULL, "TIMER", "Delta is $delta")
                }
                is Failure -> {
                    mainLogger.log(LogLevel.WARNING, LogMode.LONG, null, "No time get from server", hashMapOf("error" to it.error))
                }
            }
        }
        executorService.execute(task)
    }

    var delta : Long
        get() { return context.getSharedPreferences("TRIAL", Context.MODE_PRIVATE).getLong("delta", 0 ) }
        set(value) { context.getSharedPreferences("TRIAL", Context.MODE_PRIVATE).edit().putLong("delta", value).apply() }

}
