/*
 * Stores instances and factories in one map, keyed by a class's qualified name or by a
 * caller-given string. Resolving returns the stored value directly when it already matches the
 * requested type; otherwise it treats the value as a factory and calls it with this container.
 */
package eu.velnetix.containers

import kotlin.reflect.KClass

class ComponentContainer : Container {
    private var components: HashMap<key, Any> = hashMapOf()

    /**
     * Registering again under the same key replaces the earlier entry, and class keys and string
     * keys share one map.
     */
    override fun <T: Any> register(type: KClass<T>, instance: T) {
        components[type.qualifiedName!!] = instance
    }

    override fun <T: Any> register(type: KClass<T>, factory: (Container) -> T) {
        components[type.qualifiedName!!] = factory
    }

    override fun <T: Any> register(key: key, instance: T) {
        components[key] = instance
    }

    override fun <T: Any> resolve(type: KClass<T>): T {
        val key = type.qualifiedName!!
        val component = this.components[key] ?: throw ContainerError.ComponentNotFound()

        // A registered factory is invoked on every resolve
        return if (type.isInstance(component))
             component as T
        else ((component as? (Container) -> T)
            ?: throw ContainerError.ComponentNotFound())(this)
    }

    override fun <T: Any> resolve(key: key, type: KClass<T>): T {
        val component = this.components[key] ?: throw ContainerError.ComponentNotFound()

        return if (type.isInstance(component))
            component as T
        else ((component as? (Container) -> T)
            ?: throw ContainerError.ComponentNotFound())(this)
    }
}
