/*
 * Client side of a Binder call. A caller takes a parcel from zaa(), which already holds the
 * interface token, and writes its arguments. zad then sends the parcel synchronously with a
 * transaction code and recycles both parcels.
 */
package gmsclient

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/** A client of a remote service: getService() gives a proxy over its binder. */
class ApiClient(private val binder: IBinder, private val descriptor: String) {
    fun getService(): IInterface = ApiService(binder, descriptor)
}

/** Proxy to a remote service: zaa() starts a call's parcel, zad(code, parcel) sends it. */
class ApiService(private val binder: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder() = binder
    fun zaa(): Parcel {
        val data = Parcel.obtain()
        data.writeInterfaceToken(descriptor)
        return data
    }
    fun zad(code: Int, data: Parcel) {
        val reply = Parcel.obtain()
        try {
            binder.transact(code, data, reply, 0)
            // Rethrows an exception the remote side wrote into the reply.
            reply.readException()
        } finally {
            // The data parcel is recycled here, so it cannot be used again after zad.
            data.recycle()
            reply.recycle()
        }
    }
}
