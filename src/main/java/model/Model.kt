/*
 * Document model values: slash-separated resource paths, dot-separated field paths, index
 * segments, field maps and documents. A MutableDocument starts INVALID at version 0 with an empty
 * value and is turned in place into a found or missing document. DocumentSnapshot pairs a key with
 * nullable data.
 */
package model

import core.Timestamp

data class ResourcePath(val segments: List<String>) {
    /**
     * Returns a new path and leaves this one unchanged.
     */
    fun append(segment: String) = ResourcePath(segments + segment)
    override fun toString() = segments.joinToString("/")

    companion object {
        val EMPTY = ResourcePath(emptyList())
        // Empty segments are dropped, so "/rooms//a/" gives [rooms, a], and toString turns that
        // back into "rooms/a".
        fun fromString(path: String) = ResourcePath(path.split('/').filter { it.isNotEmpty() })
    }
}

data class FieldPath(val segments: List<String>) {
    companion object {
        /** Splits at dots outside backticks; a backslash escapes the next character. */
        fun fromServerFormat(path: String): FieldPath {
            val segments = ArrayList<String>()
            val current = StringBuilder()
            var quoted = false
            var index = 0
            while (index < path.length) {
                val c = path[index++]
                when {
                    // The character after a backslash is kept literally, even a dot or a backtick.
                    c == '\\' -> current.append(path[index++])
                    // Backticks only toggle quoting and are never kept: "a.`b.c`" gives [a, b.c].
                    c == '`' -> quoted = !quoted
                    c == '.' && !quoted -> { segments.add(current.toString()); current.clear() }
                    else -> current.append(c)
                }
            }
            // The last segment is always added, so "" gives one empty segment and "a." gives [a,
            // ""].
            segments.add(current.toString())
            return FieldPath(segments)
        }
    }
}

enum class SegmentKind { CONTAINS, ASCENDING, DESCENDING }

data class IndexSegment(val fieldPath: FieldPath, val kind: SegmentKind)

data class ObjectValue(val fields: Map<String, Any?> = emptyMap()) {
    companion object {
        /**
         * Copies into a LinkedHashMap, which keeps the source's iteration order and is not
         * affected by later changes to the source map itself.
         */
        fun fromMap(map: Map<String, Any?>) = ObjectValue(LinkedHashMap(map))
    }
}

enum class DocumentType { INVALID, FOUND_DOCUMENT, NO_DOCUMENT, UNKNOWN_DOCUMENT }

enum class DocumentState { SYNCED, HAS_COMMITTED_MUTATIONS }

class MutableDocument(val key: ResourcePath) {
    var documentType = DocumentType.INVALID
    /**
     * Timestamp takes nanoseconds first and seconds second.
     */
    var version = Timestamp(0, 0)
    var value = ObjectValue()
    var documentState = DocumentState.SYNCED

    /**
     * Returns this for chaining, and resets the state to SYNCED.
     */
    fun convertToFoundDocument(version: Timestamp, value: ObjectValue): MutableDocument {
        this.version = version
        this.value = value
        documentType = DocumentType.FOUND_DOCUMENT
        documentState = DocumentState.SYNCED
        return this
    }

    companion object {
        /**
         * Keeps the empty value and SYNCED state and sets only the version and the NO_DOCUMENT
         * type.
         */
        fun newNoDocument(key: ResourcePath, version: Timestamp) =
            MutableDocument(key).also { it.version = version; it.documentType = DocumentType.NO_DOCUMENT }
    }
}

/** A read document: data is null when it does not exist. */
class DocumentSnapshot(val key: ResourcePath, val data: Map<String, Any?>?, private val fromCache: Boolean) {
    fun exists() = data != null
    fun isFromCache() = fromCache
}
