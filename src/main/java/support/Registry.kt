/*
 * Dependency holder grouping four factories with an integer kind.
 */
package support

import inject.Factory

class Registry(val executor: Factory, val store: Factory, val scheduler: Factory, val guard: Factory, val kind: Int)
