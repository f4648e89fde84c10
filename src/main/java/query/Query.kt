/*
 * Query names the documents to read, and toTarget turns it into a QueryTarget with the same path,
 * group and limit. Because QueryTarget is a data class, targets built from equal queries compare
 * equal.
 */
package query

import model.ResourcePath

/** The documents under path (or, with collectionGroup, in every collection of that id), up to limit when it is not -1. */
class Query(val path: ResourcePath, val collectionGroup: String?, val limit: Long = -1) {
    fun toTarget() = QueryTarget(path, collectionGroup, limit)
}

data class QueryTarget(val path: ResourcePath, val collectionGroup: String?, val limit: Long)
