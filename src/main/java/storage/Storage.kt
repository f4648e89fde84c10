/*
 * Event store wiring: two clocks, a configuration with a shared default, and a Context-bound
 * schema manager.
 */
package storage

import android.content.Context
import clocks.WallClock
import timing.UptimeClock

class EventStore(val wallClock: WallClock, val uptimeClock: UptimeClock, val config: StoreConfig, val schema: SchemaManager)

class SchemaManager(val context: Context)

class StoreConfig {
    companion object { val DEFAULT = StoreConfig() }
}
