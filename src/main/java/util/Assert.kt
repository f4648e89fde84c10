/*
 * Assertion helpers that throw AssertionError with a fixed prefix and a String.format message.
 */
package util

object Assert {
    /** Always throws; the return type lets a caller end a branch with `throw Assert.fail(...)`. */
    fun fail(format: String, vararg args: Any?): AssertionError =
        throw AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, *args))

    /**
     * The arguments are formatted only when the condition is false. For example,
     * hardAssert("n=%d", false, 3) throws with a message ending in n=3.
     */
    fun hardAssert(format: String, condition: Boolean, vararg args: Any?) {
        if (!condition) fail(format, *args)
    }
}
