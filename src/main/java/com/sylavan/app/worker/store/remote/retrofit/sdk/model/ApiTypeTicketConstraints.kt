package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * API object for a type ticket constraints.
 *
 *
 */
class ApiTypeTicketConstraints : ApiObject() {

	// "seat" : Int
	@SerializedName("seat") var seat: Int? = null

	/**
	 * Lines start with a newline, matching ApiTypeTicket's dump style. An unset seat prints as
	 * "null".
	 */
	override fun toString(): String {
		return "\n---------- ApiTypeTicketConstraints ----------" +
			"\nseat : ${this.seat}" +
			"\n ---------- End of ApiTypeTicketConstraints ----------\n"
	}

}
