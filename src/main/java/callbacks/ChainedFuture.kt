package callbacks

import futures.ResultCompleter

/**
 * Holds a single mutable ResultCompleter slot that starts as null.
 */
class ChainedFuture { var completer: ResultCompleter? = null }
