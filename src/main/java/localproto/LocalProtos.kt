/*
 * Local storage messages for documents, targets and write batches, read through protobuf-style
 * getters. MaybeDocumentProto and TargetProto each hold one untyped payload plus a case enum.
 * Readers check the case before calling the matching getter, because the other getters cast the
 * same payload and fail. WriteBatchProto exposes its two write lists by count and index.
 */
package localproto

import protos.DocumentProto
import protos.StructuredQueryProto
import protos.TimestampProto
import protos.WriteProto

enum class DocumentTypeCase { NO_DOCUMENT, DOCUMENT, UNKNOWN_DOCUMENT, DOCUMENTTYPE_NOT_SET }

class NoDocumentProto(private val name: String, private val readTime: TimestampProto) {
    fun getName() = name
    fun getReadTime() = readTime
}

class UnknownDocumentProto(private val name: String, private val version: TimestampProto) {
    fun getName() = name
    fun getVersion() = version
}

/** document is the DocumentProto, NoDocumentProto or UnknownDocumentProto that typeCase names. */
class MaybeDocumentProto(private val typeCase: DocumentTypeCase, private val committed: Boolean, private val document: Any?) {
    fun getDocumentTypeCase() = typeCase
    fun getHasCommittedMutations() = committed
    /**
     * Each getter casts the one payload. A NO_DOCUMENT entry makes getDocument() throw
     * ClassCastException, and a null payload makes all three throw.
     */
    fun getDocument() = document as DocumentProto
    fun getNoDocument() = document as NoDocumentProto
    fun getUnknownDocument() = document as UnknownDocumentProto
}

enum class TargetTypeCase { QUERY, DOCUMENTS, TARGETTYPE_NOT_SET }

class DocumentsTargetProto(private val documents: List<String>) {
    fun getDocumentsCount() = documents.size
    /**
     * Only the first document name is returned. An empty list throws IndexOutOfBoundsException, so
     * check getDocumentsCount first.
     */
    fun getDocument() = documents[0]
}

class QueryTargetProto(private val parent: String, private val structuredQuery: StructuredQueryProto) {
    fun getParent() = parent
    fun getStructuredQuery() = structuredQuery
}

/** target is the DocumentsTargetProto or QueryTargetProto that typeCase names. */
class TargetProto(
    private val targetId: Int, private val typeCase: TargetTypeCase, private val target: Any?, private val snapshotVersion: TimestampProto,
    private val lastLimboFreeSnapshotVersion: TimestampProto, private val resumeToken: ByteArray, private val lastListenSequenceNumber: Long
) {
    fun getTargetId() = targetId
    fun getTargetTypeCase() = typeCase
    /**
     * Both getters cast the same payload: a QUERY target throws from getDocuments(), and a
     * DOCUMENTS target throws from getQuery().
     */
    fun getDocuments() = target as DocumentsTargetProto
    fun getQuery() = target as QueryTargetProto
    fun getSnapshotVersion() = snapshotVersion
    fun getLastLimboFreeSnapshotVersion() = lastLimboFreeSnapshotVersion
    /**
     * Returns the stored array itself, so changes to it show in this object.
     */
    fun getResumeToken() = resumeToken
    fun getLastListenSequenceNumber() = lastListenSequenceNumber
}

class WriteBatchProto(private val batchId: Int, private val localWriteTime: TimestampProto, private val baseWrites: List<WriteProto>, private val writes: List<WriteProto>) {
    fun getBatchId() = batchId
    fun getLocalWriteTime() = localWriteTime
    fun getBaseWritesCount() = baseWrites.size
    /**
     * Indexes run from 0 to getBaseWritesCount() - 1. Outside that range the list throws
     * IndexOutOfBoundsException; getWrites works the same way.
     */
    fun getBaseWrites(index: Int) = baseWrites[index]
    fun getWritesCount() = writes.size
    fun getWrites(index: Int) = writes[index]
}
