/*
 * Moves ticket data between a local store and a remote API, and renders QR code bitmaps. Reads
 * come straight from the local module. A remote fetch first replaces the cached tickets for that
 * event, then hands the list to the caller. QR rendering runs on its own short-lived background
 * thread and delivers the bitmap through a callback on that thread.
 */
package com.sylavan.app.worker

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.sylavan.app.model.TicketModel
import com.sylavan.app.tools.Injector
import com.sylavan.app.tools.error.ErrorType
import com.sylavan.app.worker.store.locale.LocalTicketModule
import com.sylavan.app.worker.store.remote.RemoteCallback
import com.sylavan.app.worker.store.remote.RemotePaging
import com.sylavan.app.worker.store.remote.RemoteTicketModule
import java.util.concurrent.Executors

object TicketWorker {

    /**
     * Both modules are resolved from Injector on first use, so Injector's stores must be ready
     * before any method here that touches them runs.
     */
    private val localTicketModule: LocalTicketModule by lazy { Injector.localStore.ticketModule }
    private val remoteTicketModule: RemoteTicketModule by lazy { Injector.remoteStore.ticketModule }

    /* ****************************************************************************************** */
    // region Public methods
    /* ****************************************************************************************** */

    fun getTicketsForEvent(eventId: Int): List<TicketModel> {
        // Returns only what was last cached locally and makes no network call; fresh data comes
        // from fetchTicketsForEvent.
        return localTicketModule.getTicketsForEvent(eventId)
    }

    fun fetchTicketsForEvent(eventId: Int, onSuccess: (List<TicketModel>) -> Unit, onFailure: (ErrorType) -> Unit) {
        remoteTicketModule.getTicketsForEvent(eventId, object : RemoteCallback<List<TicketModel>> {
            override fun onResponse(result: List<TicketModel>?, paging: RemotePaging, error: ErrorType?) {
                if (result != null) {
                    // Old tickets for the event are removed before the new list is stored, so
                    // tickets the server no longer returns do not stay in the cache.
                    localTicketModule.subDeleteTicketForEvents(eventId)
                    localTicketModule.setTicketsForEvent(eventId, result)
                    onSuccess(result)
                } else {
                    // A null result that comes with a null error is still reported as a failure,
                    // using ErrorType.DEFAULT.
                    onFailure(error ?: ErrorType.DEFAULT)
                }
            }
        })
    }

    fun getQRCode(token: String, size: Int, action: (Bitmap) -> Unit) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            val bitMatrix = MultiFormatWriter().encode(token, BarcodeFormat.QR_CODE, size, size)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // Pixels are stored row by row. With a 200-pixel matrix the array holds 40,000
            // entries, and module (x=3, y=2) lands at index 2 * 200 + 3 = 403.
            val pixels = IntArray(width * height)

            for (y in 0 until height) {
                for (x in 0 until width) {
                    pixels[y * width + x] = if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

            // The callback runs on the executor's worker thread, not on the caller's thread, so
            // code inside it that touches views has to switch to the main thread.
            action(bitmap)
        }
        // shutdown still lets the already submitted task finish, and then the thread ends, so the
        // executor created for each call does not keep a thread alive.
        executor.shutdown()
    }

    // endregion
    /* ****************************************************************************************** */

}
