/*
 * Envelope that Gson fills from each API reply: the payload under results, optional error fields,
 * and paging data with cursor links. Count and total fall back to the payload when the server
 * omits them, and hasNext reads the next cursor's href.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.result

import com.google.gson.annotations.SerializedName

class Result<T> {
    val results: T? = null
    private var count: Int? = null

    /**
     * Example: with no count, a three-item list gives 3, and a null or single-object payload gives
     * 1.
     */
    fun getCount(): Int {
        return count
            ?: when (results) {
                is List<*> -> results.size
                else -> 1
            }
    }

    @SerializedName("error_code")
    val errorCode: String? = null
    val message: String? = null
    val server: String? = null
    val status: Int? = null

    private var paging: Paging? = null

    val total: Int get() {
        return paging?.total
            ?: when (results) {
                is List<*> -> results.size
                else -> 1
            }
    }

    fun hasNext(): Boolean {
        return paging?.next != null
    }

    class Paging {
        val total: Int? = null
        @SerializedName("nb_per_page")
        val pageCount: Int? = null
        private val cursors: Cursors? = null

        val next: String?
            get() = cursors?.next?.href

        class Cursors {
            var prev: Cursor? = null
            var current: Cursor? = null
            var next: Cursor? = null
        }

        class Cursor {
            var href: String? = null
            var method: String? = null
        }
    }
}
