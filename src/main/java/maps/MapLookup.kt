/*
 * require casts map to a String-keyed Map. It throws ClassCastException for a non-map and
 * NoSuchElementException when the key is absent.
 */
package maps

object MapLookup { fun require(map: Any?, key: String): Any? = (map as Map<String, Any?>).getValue(key) }
