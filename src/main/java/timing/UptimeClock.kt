/*
 * Empty clock type, passed to the event store next to the wall clock.
 */
package timing

class UptimeClock
