/*
 * A counter contract with one operation, increment(), which takes no arguments.
 */
package metrics

interface Counter { fun increment() }
