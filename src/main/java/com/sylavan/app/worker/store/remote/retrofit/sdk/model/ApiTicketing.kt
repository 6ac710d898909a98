/*
 * Ticketing settings mapped by Gson from JSON: two @Required flags for active and closed state,
 * and an optional minimum amount that stays null when the payload omits it.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiTicketing : ApiObject() {

	@SerializedName("is_active")
	@Required
	var isActive: Boolean? = null

	@SerializedName("is_closed")
	@Required
	var isClosed: Boolean? = null

	@SerializedName("min_amount")
	var minAmount: Float? = null

	override fun toString(): String {
		return "\n" +
				"---------- ApiTicketing ----------\n" +
				"isActive : $isActive\n" +
				"isClosed : $isClosed\n" +
				"minAmount : $minAmount\n" +
				" ---------- End of ApiTicketing ----------\n"
	}
}
