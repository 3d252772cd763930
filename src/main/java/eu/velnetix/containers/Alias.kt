/*
 * Short names for string registry keys and the component container.
 */
package eu.velnetix.containers

typealias key = String

typealias SystemContainer = ComponentContainer
