/*
 * Holds scheduler dependencies: factories plus a kind for work, and plain values for events.
 */
package scheduling

import inject.Factory

class WorkScheduler(val executor: Factory, val backends: Factory, val scheduler: Factory, val store: Factory, val guard: Factory, val kind: Int)

class EventScheduler(val context: Any?, val store: Any?, val config: Any?)
