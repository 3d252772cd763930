/*
 * Registers one ready instance and one factory in a ComponentContainer. It then checks three
 * things: the instance comes back as given, each resolve of the factory type builds a fresh
 * object, and resolving a type never registered throws ContainerError.ComponentNotFound.
 */
package eu.velnetix.containers

import eu.velnetix.networking.NetworkEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertThrows
import org.junit.Test

class ContainerTest {
    @Test
    fun resolvesInstancesAndFactories() {
        val container: Container = ComponentContainer()
        container.register(NetworkEnvironment::class, NetworkEnvironment("local", "http://127.0.0.1"))
        container.register(Progress::class) { Progress(2) {} }

        assertEquals("http://127.0.0.1", container.resolve(NetworkEnvironment::class).host)
        // a factory makes a new component on every resolve
        assertNotSame(container.resolve(Progress::class), container.resolve(Progress::class))
        assertThrows(ContainerError.ComponentNotFound::class.java) { container.resolve(String::class) }
    }
}
