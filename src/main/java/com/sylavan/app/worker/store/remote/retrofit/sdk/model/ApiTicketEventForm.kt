/*
 * One entry of a ticket's event form, with its question, type and answer strings, mapped by Gson
 * from JSON keys; a missing key leaves its property null.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiTicketEventForm : ApiObject() {

	@SerializedName("answers")
	var answers: MutableList<String>? = null

	@SerializedName("question")
	var question: String? = null

	@SerializedName("type")
	var type: String? = null

	override fun toString(): String {
		return "\n" +
				"---------- ApiTicketEventForm ----------\n" +
				"answers : $answers\n" +
				"question : $question\n" +
				"type : $type\n" +
				" ---------- End of ApiTicketEventForm ----------\n"
	}
}
