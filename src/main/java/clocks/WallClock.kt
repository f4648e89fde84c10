/*
 * Declares WallClock, a class with no members or constructor arguments.
 */
package clocks

class WallClock
