/*
 * Contract for producing a service object from a container.
 */
package services

import container.Container

interface ServiceProvider {
    fun getService(container: Container): Any?
}
