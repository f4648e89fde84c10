/*
 * Gives a read-only view of one scanned barcode: its format and value type, raw and display
 * values, its position as a bounding box and corner points, and typed payloads such as email,
 * phone, Wi-Fi or contact details. Every payload getter is nullable, so a barcode without that
 * part can return null.
 */
package scanning

import android.graphics.Point
import android.graphics.Rect
import barcodes.CodeEntry
import barcodes.DetailsEntry
import barcodes.TextPairEntry
import barcodes.TripleEntry
import barcodes.TypedTextEntry
import barcodes.ValuePair
import values.DetailRecord

interface BarcodeSource {
    fun getEmail(): CodeEntry?
    fun getFormat(): Int
    fun getValueType(): Int
    fun getCornerPoints(): Array<Point>?
    fun getPhone(): TypedTextEntry?
    fun getGeoPoint(): ValuePair?
    fun getUrl(): TextPairEntry?
    fun getDriverLicense(): DetailsEntry?
    fun getSms(): TextPairEntry?
    fun getRawValue(): String?
    fun getWifi(): TripleEntry?
    fun getContactInfo(): DetailRecord?
    fun getBoundingBox(): Rect?
    fun getRawBytes(): ByteArray?
    fun getDisplayValue(): String?
    fun getCalendarEvent(): DetailRecord?
}
