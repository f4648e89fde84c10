/*
 * Write model: a Mutation targets one document key with an optional value, an optional field mask
 * and field transforms. A MutationBatch groups writes under one id and one local write time.
 */
package mutation

import core.Timestamp
import model.FieldPath
import model.ObjectValue
import model.ResourcePath

data class FieldTransform(val fieldPath: FieldPath, val increment: Any?)

/** A write to key: value null deletes it, mask null sets the whole value, else patches the masked fields. */
data class Mutation(val key: ResourcePath, val value: ObjectValue?, val mask: List<FieldPath>?, val transforms: List<FieldTransform>)

class MutationBatch(val batchId: Int, val localWriteTime: Timestamp, val baseMutations: List<Any?>, val mutations: List<Any?>)
