/*
 * Groups the container error types; resolve throws ComponentNotFound for missing or unusable
 * entries.
 */
package eu.velnetix.containers

class ContainerError {
    class ComponentNotFound: Error()
    class CantCreateComponent: Error()
}
