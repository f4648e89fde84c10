/*
 * An unchecked exception with no message or cause of its own.
 */
package errors

class UnmatchedBranchException : RuntimeException()
