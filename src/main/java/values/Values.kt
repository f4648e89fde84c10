/*
 * Seven-slot data record compared by value, and a no-argument value supplier.
 */
package values

data class DetailRecord(val v1: Any?, val v2: Any?, val v3: Any?, val v4: Any?, val v5: Any?, val v6: Any?, val v7: Any?)
interface ValueSupplier { fun get(): Any? }
