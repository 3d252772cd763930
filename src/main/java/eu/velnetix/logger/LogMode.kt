/*
 * Log output formats; all four entries leave value null.
 */
package eu.velnetix.logger

enum class LogMode(val value: String? = null) {
    FULL, LONG, SHORT, CUSTOM
}
