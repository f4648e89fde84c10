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
    fun getCodeInfo(): CodeEntry?
    fun getFormat(): Int
    fun getHeight(): Int
    fun getCornerPoints(): Array<Point>?
    fun getPosition(): TypedTextEntry?
    fun getSize(): ValuePair?
    fun getBounds(): TextPairEntry?
    fun getDetails(): DetailsEntry?
    fun getLocation(): TextPairEntry?
    fun getRawValue(): String?
    fun getContactInfo(): TripleEntry?
    fun getBarcodeData(): DetailRecord?
    fun getBoundingBox(): Rect?
    fun getRawBytes(): ByteArray?
    fun getDisplayValue(): String?
    fun getWifiInfo(): DetailRecord?
}
