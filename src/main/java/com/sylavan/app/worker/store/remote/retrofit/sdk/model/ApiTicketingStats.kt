/*
 * Summary ticketing figures that Gson maps from one JSON object, with every key bound through
 * @SerializedName. Ticket and invitation counts are Int, and all money totals are Float. Every
 * scalar is marked @Required, yet each still starts at null until Gson fills it. The optional
 * typeTickets list holds one ApiTicketingStatsTypeTicket per JSON array element, and toString
 * dumps the whole object as a labelled block.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

class ApiTicketingStats : ApiObject() {

	/**
	 * Float keeps about seven significant digits, so a balance of 1234567.89 is held as
	 * 1234567.875 and prints as 1234567.9. The same applies to every Float total in this class.
	 */
	@SerializedName("total_balance_online")
	@Required
	var totalBalanceOnline: Float? = null

	@SerializedName("total_com_host")
	@Required
	var totalComHost: Float? = null

	@SerializedName("total_com_store_online")
	@Required
	var totalComStoreOnline: Float? = null

	@SerializedName("total_com_ticketing")
	@Required
	var totalComTicketing: Float? = null

	@SerializedName("total_invitation")
	@Required
	var totalInvitation: Int? = null

	@SerializedName("total_payment_offline")
	@Required
	var totalPaymentOffline: Float? = null

	@SerializedName("total_payment_online")
	@Required
	var totalPaymentOnline: Float? = null

	@SerializedName("total_payment_refund")
	@Required
	var totalPaymentRefund: Float? = null

	@SerializedName("total_pre_refund")
	@Required
	var totalPreRefund: Float? = null

	@SerializedName("total_sell")
	@Required
	var totalSell: Float? = null

	@SerializedName("total_sell_offline")
	@Required
	var totalSellOffline: Float? = null

	@SerializedName("total_sell_online")
	@Required
	var totalSellOnline: Float? = null

	@SerializedName("total_store_online")
	@Required
	var totalStoreOnline: Float? = null

	@SerializedName("total_ticket")
	@Required
	var totalTicket: Int? = null

	@SerializedName("total_ticket_cancel")
	@Required
	var totalTicketCancel: Int? = null

	@SerializedName("total_ticket_offline")
	@Required
	var totalTicketOffline: Int? = null

	@SerializedName("total_ticket_online")
	@Required
	var totalTicketOnline: Int? = null

	@SerializedName("total_ticketing")
	@Required
	var totalTicketing: Float? = null

	@SerializedName("total_ticketing_offline")
	@Required
	var totalTicketingOffline: Float? = null

	@SerializedName("total_ticketing_online")
	@Required
	var totalTicketingOnline: Float? = null

	@SerializedName("type_tickets")
	var typeTickets: MutableList<ApiTicketingStatsTypeTicket>? = null

	override fun toString(): String {
		// Output follows a grouped order rather than the declaration order. Ticket and invitation
		// counts come first, then the ticketing, store, payment and sell totals, then the com and
		// refund totals. It ends with the online balance and the typeTickets list, whose elements
		// print through their own toString.
		return "\n" +
				"---------- ApiTicketingStats ----------\n" +
				"totalTicket : $totalTicket\n" +
				"totalTicketOnline : $totalTicketOnline\n" +
				"totalTicketOffline : $totalTicketOffline\n" +
				"totalTicketCancel : $totalTicketCancel\n" +
				"totalInvitation : $totalInvitation\n" +
				"totalTicketingOnline : $totalTicketingOnline\n" +
				"totalTicketingOffline : $totalTicketingOffline\n" +
				"totalTicketing : $totalTicketing\n" +
				"totalStoreOnline : $totalStoreOnline\n" +
				"totalPaymentOnline : $totalPaymentOnline\n" +
				"totalPaymentOffline : $totalPaymentOffline\n" +
				"totalPaymentRefund : $totalPaymentRefund\n" +
				"totalSellOffline : $totalSellOffline\n" +
				"totalSellOnline : $totalSellOnline\n" +
				"totalSell : $totalSell\n" +
				"totalComTicketing : $totalComTicketing\n" +
				"totalComStoreOnline : $totalComStoreOnline\n" +
				"totalPreRefund : $totalPreRefund\n" +
				"totalComHost : $totalComHost\n" +
				"totalBalanceOnline : $totalBalanceOnline\n" +
				"typeTickets : $typeTickets\n" +
				" ---------- End of ApiTicketingStats ----------\n"
	}
}
