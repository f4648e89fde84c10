/*
 * A HashMap from String keys to Int values, presized to the given initial capacity.
 */
package collections

class KeyedMap(capacity: Int) : HashMap<String, Int>(capacity)
