/*
 * Single-value enum used as the completion value of a finished flow.
 */
package results

enum class Completion { INSTANCE }
