/*
 * Wire messages for timestamps, documents, transforms, writes and queries. WriteProto is a data
 * class so its Builder can copy it. copyOnWrite makes one copy before the first edit. build()
 * returns the instance and marks it shared, so the next copyOnWrite copies again.
 */
package protos

class TimestampProto(private val seconds: Long, private val nanos: Int) {
    fun getSeconds() = seconds
    fun getNanos() = nanos
}

class DocumentProto(private val name: String, private val fields: Map<String, Any?>, private val updateTime: TimestampProto) {
    fun getName() = name
    fun getFieldsMap() = fields
    fun getUpdateTime() = updateTime
}

data class FieldTransformProto(val fieldPath: String, val increment: Any?)

class DocumentTransformProto(private val document: String, private val fieldTransforms: List<FieldTransformProto>) {
    fun getDocument() = document
    fun getFieldTransforms() = fieldTransforms
}

/** One write: an update (masked by updateMask when set), a delete, or a transform of an earlier write's document. */
data class WriteProto(
    val update: DocumentProto? = null, val delete: String? = null, @JvmField val transform: DocumentTransformProto? = null,
    val updateMask: List<String>? = null, var updateTransforms: List<FieldTransformProto> = emptyList()
) {
    fun hasUpdate() = update != null
    fun hasTransform() = transform != null
    /**
     * Throws NullPointerException when there is no transform, so check hasTransform() first.
     */
    fun getTransform() = transform!!

    /** Changes a copy: copyOnWrite() copies the message before the first change after newBuilder or build(). */
    class Builder(@JvmField var instance: WriteProto) {
        private var shared = true
        fun copyOnWrite() {
            // copy() is shallow: the copy shares its lists and nested messages with the original.
            if (shared) instance = instance.copy()
            shared = false
        }
        fun build(): WriteProto {
            // Marking the instance shared means a later copyOnWrite leaves the built message
            // untouched.
            shared = true
            return instance
        }
    }

    companion object {
        fun newBuilder(write: WriteProto) = Builder(write)
        fun addTransform(write: WriteProto, transform: FieldTransformProto) {
            // Replaces the write's list with a new one ending in transform; a copy made earlier
            // keeps its old list.
            write.updateTransforms += transform
        }
    }
}

class StructuredQueryProto(private val collectionId: String, private val limit: Long) {
    fun getCollectionId() = collectionId
    fun getLimit() = limit
}
