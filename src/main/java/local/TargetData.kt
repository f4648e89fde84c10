/*
 * Holds one query target's local record: target, id, sequence number, purpose, both snapshot
 * versions, resume token and an optional expected count.
 */
package local

import core.Timestamp
import query.QueryTarget

enum class QueryPurpose { LISTEN }

class TargetData(
    val target: QueryTarget, val targetId: Int, val sequenceNumber: Long, val purpose: QueryPurpose,
    val snapshotVersion: Timestamp, val lastLimboFreeSnapshotVersion: Timestamp, val resumeToken: ByteArray, val expectedCount: Int?
)
