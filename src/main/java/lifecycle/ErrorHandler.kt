/*
 * close receives a Throwable, or null.
 */
package lifecycle

interface ErrorHandler { fun close(error: Throwable?) }
