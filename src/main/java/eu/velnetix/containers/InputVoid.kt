/*
 * An Input whose value is null, carrying only the container and progress.
 */
package eu.velnetix.containers

class InputVoid(container: Container, progress: Progress? = null): Input<Nothing?>(null, container, progress)
