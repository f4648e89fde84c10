// Stand-in for ML Kit's internal barcode value types (not served as a package here).
package com.google.android.gms.internal.mlkit_vision_barcode

import android.graphics.Point

/** A barcode part: zza() reads the first value given, zzb() the second, and so on. */
open class zzvi(private vararg val v: Any?) {
    open fun zza(): Any? = v[0]
    open fun zzb(): Any? = v[1]
    fun zzc() = v[2]; fun zzd() = v[3]; fun zze() = v[4]; fun zzf() = v[5]; fun zzg() = v[6]
    fun zzh() = v[7]; fun zzi() = v[8]; fun zzj() = v[9]; fun zzk() = v[10]; fun zzl() = v[11]
    fun zzm() = v[12]; fun zzn() = v[13]
}
/** A date-time part of eight values; zzg() is its raw text. */
class zzuy(vararg v: Any?) : zzvi(*v)
/** An event part: two date-times, then five values read by zzc() to zzg(). */
class zzvh(val a: zzuy?, val b: zzuy?, vararg v: Any?) : zzvi(a, b, *v) {
    override fun zza() = a
    override fun zzb() = b
}
/** A contact part: name, two values, addresses, emails, phones and urls. */
class zzvg(val a: zzvi?, val b: Any?, val c: Any?, val d: Array<zzvi?>?, val e: Array<zzvi?>?, val f: Array<zzvi?>?, val g: Array<String>) {
    fun zza() = a; fun zzb() = b; fun zzc() = c; fun zzd() = d; fun zze() = e; fun zzf() = f; fun zzg() = g
}
/** A scanned barcode; each getter gives the part of the same letter. */
class zzvj(
    val a: Int, val b: Int, val c: zzvh? = null, val d: zzvg? = null, val e: zzvi? = null, val f: zzvi? = null,
    val g: zzvi? = null, val h: zzvi? = null, val i: zzvi? = null, val j: zzvi? = null, val k: zzvi? = null,
    val l: String? = null, val m: String? = null, val n: ByteArray? = null, val o: Array<Point>? = null
) {
    fun zza() = a; fun zzb() = b; fun zzc() = c; fun zzd() = d; fun zze() = e; fun zzf() = f; fun zzg() = g
    fun zzh() = h; fun zzi() = i; fun zzj() = j; fun zzk() = k; fun zzl() = l; fun zzm() = m; fun zzn() = n
    fun zzo() = o
}
