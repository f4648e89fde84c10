/*
 * Read-only index definitions. An index is an ordered field list, and each field has a path, a
 * value-mode case and a sort order, all exposed through getters.
 */
package indexproto

enum class IndexOrder { ASCENDING, DESCENDING }

enum class ValueModeCase { ORDER, ARRAY_CONFIG }

class IndexFieldProto(private val fieldPath: String, private val valueModeCase: ValueModeCase, private val order: IndexOrder) {
    fun getFieldPath() = fieldPath
    fun getValueModeCase() = valueModeCase
    fun getOrder() = order
}

class IndexProto(private val fields: List<IndexFieldProto>) {
    fun getFieldsList() = fields
}
