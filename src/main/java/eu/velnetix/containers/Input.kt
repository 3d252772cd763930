/*
 * Carries a value with its container and optional progress; make swaps the value but keeps both.
 */
package eu.velnetix.containers

open class Input<Value>(val value: Value, val container: Container, val progress: Progress? = null) {

    fun withoutProgress(): Input<Value> {
        return Input(value, container, null)
    }

    fun <V> make(newValue: V): Input<V> {
        return Input(newValue, container, progress)
    }
}
