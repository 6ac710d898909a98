/*
 * Describes a ticket type as Gson reads it: an amount, active and free flags, a name, two
 * timestamps, and two nested objects, a seat constraint and a form, each mapped to its own class
 * and left null when absent.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * API object for a type ticket.
 *
 *
 */
class ApiTypeTicket : ApiObject() {

	// "amount" : Float
	@SerializedName("amount") @Required var amount: Float? = null

	// "created_at" : Long
	@SerializedName("created_at") var createdAt: Long? = null

	// "id" : Int
	@SerializedName("id") @Required var id: Int? = null

	// "is_active" : Boolean
	@SerializedName("is_active") @Required var isActive: Boolean? = null

	// "is_free" : Boolean
	@SerializedName("is_free") @Required var isFree: Boolean? = null

	// "name" : String
	@SerializedName("name") @Required var name: String? = null

	// "updated_at" : Long
	@SerializedName("updated_at") var updatedAt: Long? = null

	// "constraints" : ApiTypeTicketConstraints
	@SerializedName("constraints") var constraints: ApiTypeTicketConstraints? = null

	// "form" : ApiTypeTicketForm
	@SerializedName("form") var form: ApiTypeTicketForm? = null

	/**
	 * Prints the nine fields in declaration order, and constraints and form are rendered by their
	 * own toString. For example, seat = 2 adds "constraints : \n----------
	 * ApiTypeTicketConstraints ----------\nseat : 2\n ---------- End of ApiTypeTicketConstraints
	 * ----------\n", while an absent one prints "null".
	 */
	override fun toString(): String {
		return "\n---------- ApiTypeTicket ----------" +
			"\namount : ${this.amount}" +
			"\ncreatedAt : ${this.createdAt}" +
			"\nid : ${this.id}" +
			"\nisActive : ${this.isActive}" +
			"\nisFree : ${this.isFree}" +
			"\nname : ${this.name}" +
			"\nupdatedAt : ${this.updatedAt}" +
			"\nconstraints : ${this.constraints}" +
			"\nform : ${this.form}" +
			"\n ---------- End of ApiTypeTicket ----------\n"
	}

}
