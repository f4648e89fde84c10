/*
 * A unit of deferred work, run without arguments.
 */
package tasks

interface PendingTask { fun run() }
