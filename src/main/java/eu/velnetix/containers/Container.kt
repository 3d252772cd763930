/*
 * Contract for registering instances or container-taking factories under a class or string key,
 * then resolving by type.
 */
package eu.velnetix.containers

import kotlin.reflect.KClass

interface Container {
    fun <T: Any> register(type: KClass<T>, instance: T)
    fun <T: Any> register(type: KClass<T>, factory: (Container) -> T)
    fun <T: Any> register(key: key, instance: T)
    fun <T: Any> resolve(type: KClass<T>): T
    fun <T: Any> resolve(key: key, type: KClass<T>): T
}
