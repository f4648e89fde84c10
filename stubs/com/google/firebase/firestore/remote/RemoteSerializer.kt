// Stand-in for Firestore's remote serializer (not served as a package here).
package com.google.firebase.firestore.remote

import core.Timestamp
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

/** Converts resource names ("projects/p/databases/d/documents/rooms/a") and protos to the model. */
class RemoteSerializer {
    /** The key of a document name. */
    fun decodeKey(name: String): ResourcePath = extractLocalPathFromResourceName(ResourcePath.fromString(name))

    fun decodeMutation(write: WriteProto): Mutation {
        val transforms = write.updateTransforms.map { FieldTransform(FieldPath.fromServerFormat(it.fieldPath), it.increment) }
        val update = write.update
        return when {
            update != null -> Mutation(decodeKey(update.getName()), ObjectValue.fromMap(update.getFieldsMap()), write.updateMask?.map(FieldPath::fromServerFormat), transforms)
            write.delete != null -> Mutation(decodeKey(write.delete), null, null, transforms)
            else -> throw Assert.fail("Unknown mutation %s", write)
        }
    }

    /**
     * decodeQueryTarget here keeps only the collection id and the limit, while real Firestore also
     * decodes the query's filters, ordering and cursors.
     */
    companion object {
        fun decodeVersion(timestamp: TimestampProto) = Timestamp(timestamp.getNanos(), timestamp.getSeconds())

        /** Whether path names a database: projects/{project}/databases/{database}, maybe more. */
        fun isValidResourceName(path: ResourcePath) = path.segments.size >= 4 && path.segments[0] == "projects" && path.segments[2] == "databases"

        /** The path below a database's "documents" segment. */
        fun extractLocalPathFromResourceName(path: ResourcePath): ResourcePath {
            Assert.hardAssert("Tried to deserialize invalid key %s", isValidResourceName(path) && path.segments.size > 4 && path.segments[4] == "documents", path)
            return ResourcePath(path.segments.drop(5))
        }

        /** The target of a query of structuredQuery's collection under the parent resource name. */
        fun decodeQueryTarget(parent: String, structuredQuery: StructuredQueryProto): QueryTarget =
            Query(extractLocalPathFromResourceName(ResourcePath.fromString(parent)).append(structuredQuery.getCollectionId()), null, structuredQuery.getLimit()).toTarget()
    }
}
