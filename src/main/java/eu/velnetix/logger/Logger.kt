/*
 * Holds logging settings such as the minimum level, categories, mode and log file, plus log entry
 * points that subclasses can override.
 */
package eu.velnetix.logger

import android.net.Uri

open class Logger(var TAG: String = "LOGGER_TAG") {

    var logFile: Uri? = null
    var level: LogLevel = LogLevel.VERBOSE
    var categories = ArrayList<String>()
    var defaultMode = LogMode.LONG
    var defaultCategory: String = "Log"
    var excludedCategories = ArrayList<String>()
    var logDayPeriod = 3

    open fun log(level: LogLevel, mode: LogMode = defaultMode, category: String? = defaultCategory, text: String = "", params: HashMap<String, Any> = hashMapOf()) {

    }

    /**
     * Forwards to the open log with defaultMode, so overriding that one covers both.
     */
    fun log(level: LogLevel, tag: String? = defaultCategory, message: String = "", extra: HashMap<String, Any> = hashMapOf()) {
        log(level, defaultMode, tag, message, extra)
    }

    @JvmName("changeLevel")
    fun setLevel(level: LogLevel) {
        this.level = level
    }
}
