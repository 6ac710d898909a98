/*
 * Holds one ticket record that Gson maps to and from JSON, with each property bound to its
 * snake_case key through @SerializedName. Every property is nullable and starts at null, so a key
 * missing from the payload leaves that property null instead of failing the parse. @Required marks
 * some properties, but what it does is decided elsewhere. Nested values (checking entries, event
 * form entries, payment and ticket type) map to their own model classes in the same way, and
 * toString prints the whole record as a labelled block.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiTicket : ApiObject() {

	@SerializedName("buy_date")
	@Required
	var buyDate: Long? = null

	@SerializedName("checking_informations")
	var checkingInformations: MutableList<ApiChecking>? = null

	@SerializedName("count_checked")
	var countChecked: Int? = null

	@SerializedName("count_checked_out")
	var countCheckedOut: Int? = null

	@SerializedName("created_at")
	var createdAt: Long? = null

	@SerializedName("event_form")
	var eventForm: MutableList<ApiTicketEventForm>? = null

	@SerializedName("first_name")
	var firstName: String? = null

	@SerializedName("id")
	@Required
	var id: Int? = null

	@SerializedName("last_checked_date")
	var lastCheckedDate: Long? = null

	@SerializedName("last_name")
	var lastName: String? = null

	@SerializedName("payment")
	var payment: ApiPayment? = null

	@SerializedName("row")
	var row: String? = null

	@SerializedName("seat")
	var seat: String? = null

	@SerializedName("section")
	var section: String? = null

	@SerializedName("status")
	@Required
	var status: Int? = null

	@SerializedName("ticket_sent")
	@Required
	var ticketSent: Boolean? = null

	@SerializedName("token")
	var token: String? = null

	@SerializedName("total")
	@Required
	var total: Float? = null

	@SerializedName("type_ticket")
	@Required
	var typeTicket: ApiTypeTicket? = null

	@SerializedName("updated_at")
	var updatedAt: Long? = null

	@SerializedName("user_id")
	var userId: Int? = null

	override fun toString(): String {
		// Fields print in a fixed order that puts ticketSent first and otherwise follows the
		// declarations. Nested lists and objects print through their own toString, so each
		// ApiTicketEventForm entry shows up as its own framed block inside the list brackets.
		return "\n" +
				"---------- ApiTicket ----------\n" +
				"ticketSent : $ticketSent\n" +
				"buyDate : $buyDate\n" +
				"checkingInformations : $checkingInformations\n" +
				"countChecked : $countChecked\n" +
				"countCheckedOut : $countCheckedOut\n" +
				"createdAt : $createdAt\n" +
				"eventForm : $eventForm\n" +
				"firstName : $firstName\n" +
				"id : $id\n" +
				"lastCheckedDate : $lastCheckedDate\n" +
				"lastName : $lastName\n" +
				"payment : $payment\n" +
				"row : $row\n" +
				"seat : $seat\n" +
				"section : $section\n" +
				"status : $status\n" +
				"token : $token\n" +
				"total : $total\n" +
				"typeTicket : $typeTicket\n" +
				"updatedAt : $updatedAt\n" +
				"userId : $userId\n" +
				" ---------- End of ApiTicket ----------\n"
	}
}
