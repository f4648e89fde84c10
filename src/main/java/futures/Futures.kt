/*
 * Future-related callback contracts, a bare ResultCompleter, and immediateFuture, which always
 * wraps its value in a completed FutureResult.
 */
package futures

import concurrent.FutureResult

interface AsyncTransform { fun apply(input: Any?): FutureResult? }

interface CompleterResolver { fun attach(completer: ResultCompleter): Any }

interface ResultCallback { fun onSuccess(result: Any?) }

class ResultCompleter

object FutureUtils {
    fun immediateFuture(value: Any?): FutureResult? = FutureResult(value)
}
