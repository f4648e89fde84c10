/*
 * Two small contracts: Observer takes a Disposable to ignore, and Provider returns a value.
 */
package components

import mapping.Disposable

interface Observer {
    fun ignore(disposable: Disposable)
}

interface Provider {
    fun get(): Any?
}
