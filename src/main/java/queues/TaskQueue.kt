/*
 * EngineMessenger.send runs a queued channel handler on this executor.
 */
package queues

class TaskQueue(val executor: java.util.concurrent.Executor)
