// Stand-in for an internal CameraX/Flutter holder type: a method call, a view holder, a reply callback and the Firestore serializer.
package androidx.camera.core.impl

import core.Timestamp
import messaging.MessageCodec
import messaging.Reply
import model.FieldPath
import model.ObjectValue
import model.ResourcePath
import mutation.FieldTransform
import mutation.Mutation
import protos.StructuredQueryProto
import protos.TimestampProto
import protos.WriteProto
import query.Query
import query.QueryTarget
import util.Assert

/**
 * Call: b is the method name, c its arguments. Holder: b is the host view; d the shared cursor
 * table. Reply: b is the Reply that a(reply) answers through. Serializer: converts resource
 * names ("projects/p/databases/d/documents/rooms/a") and protos to the model.
 */
class j0_2 @JvmOverloads constructor(@JvmField var b: Any? = null, @JvmField var c: Any? = null) {
    fun a(reply: Any?) = (b as Reply).reply(MessageCodec.INSTANCE.encodeMessage(reply))

    /** The key of a document name. */
    fun u(name: String): ResourcePath = N(ResourcePath.fromString(name))

    fun w(write: WriteProto): Mutation {
        val transforms = write.updateTransforms.map { FieldTransform(FieldPath.fromServerFormat(it.fieldPath), it.increment) }
        val update = write.update
        return when {
            update != null -> Mutation(u(update.getName()), ObjectValue.fromMap(update.getFieldsMap()), write.updateMask?.map(FieldPath::fromServerFormat), transforms)
            write.delete != null -> Mutation(u(write.delete), null, null, transforms)
            else -> throw Assert.fail("Unknown mutation %s", write)
        }
    }

    companion object {
        @JvmField var d: Any? = null

        fun F(timestamp: TimestampProto) = Timestamp(timestamp.y(), timestamp.z())

        /** Whether path names a database: projects/{project}/databases/{database}, maybe more. */
        fun U(path: ResourcePath) = path.segments.size >= 4 && path.segments[0] == "projects" && path.segments[2] == "databases"

        /** The path below a database's "documents" segment. */
        fun N(path: ResourcePath): ResourcePath {
            Assert.hardAssert("Tried to deserialize invalid key %s", U(path) && path.segments.size > 4 && path.segments[4] == "documents", path)
            return ResourcePath(path.segments.drop(5))
        }

        /** The target of a query of structuredQuery's collection under the parent resource name. */
        fun C(parent: String, structuredQuery: StructuredQueryProto): QueryTarget =
            Query(N(ResourcePath.fromString(parent)).append(structuredQuery.getCollectionId()), null, structuredQuery.getLimit()).toTarget()
    }
}
