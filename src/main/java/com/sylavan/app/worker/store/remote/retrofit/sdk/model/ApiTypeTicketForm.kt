package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * API object for a type ticket form.
 *
 *
 */
class ApiTypeTicketForm : ApiObject() {

	// "id" : Int
	@SerializedName("id") var id: Int? = null

	// "name" : String
	@SerializedName("name") var name: String? = null

	/**
	 * Appears nested in ApiTypeTicket's dump. Only id and name are printed, and an unset one shows
	 * as "null".
	 */
	override fun toString(): String {
		return "\n---------- ApiTypeTicketForm ----------" +
			"\nid : ${this.id}" +
			"\nname : ${this.name}" +
			"\n ---------- End of ApiTypeTicketForm ----------\n"
	}

}
