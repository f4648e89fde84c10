/*
 * A Collector that suspends on downstream.emit for each value and passes it on unchanged.
 */
package collectors

import flow.Collector

// Hands every value on to the downstream collector.
class ForwardingCollector(val downstream: Collector, val kind: Int) : Collector {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}
