/*
 * Log severities numbered 1 to 6, each mapped by tag to its own fixed escaped string.
 */
package eu.velnetix.logger

enum class LogLevel(val value: Int) {
    ERROR(1),
    WARNING(2),
    SEVERE(3),
    DEBUG(4),
    INFO(5),
    VERBOSE(6),
    ;
    
    fun tag(): String {
        return when(this) {
            ERROR -> "\u203C\uFE0F"
            WARNING -> "\u26A0\uFE0F"
            SEVERE -> "\uD83D\uDD25"
            DEBUG -> "\uD83D\uDCAC"
            INFO -> "\u2139\uFE0F"
            VERBOSE -> "\uD83D\uDD2C"
        }
    }
    
}
