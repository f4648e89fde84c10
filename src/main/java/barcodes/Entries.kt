/*
 * Positional value holders with two to fourteen untyped fields. As data classes they get value
 * equality, hashCode, toString and componentN destructuring in field order. Only TextEntry types a
 * field, its second, as Int.
 */
package barcodes

data class CodeEntry(val v1: Any?, val v2: Any?, val v3: Any?, val v4: Any?)
data class DetailsEntry(
    val v1: Any?, val v2: Any?, val v3: Any?, val v4: Any?, val v5: Any?, val v6: Any?, val v7: Any?,
    val v8: Any?, val v9: Any?, val v10: Any?, val v11: Any?, val v12: Any?, val v13: Any?, val v14: Any?
)
data class LinesEntry(val v1: Any?, val v2: Any?)
data class TextEntry(val v1: Any?, val v2: Int)
data class TextPairEntry(val v1: Any?, val v2: Any?)
data class TripleEntry(val v1: Any?, val v2: Any?, val v3: Any?)
data class TypedTextEntry(val v1: Any?, val v2: Any?)
data class ValuePair(val v1: Any?, val v2: Any?)
