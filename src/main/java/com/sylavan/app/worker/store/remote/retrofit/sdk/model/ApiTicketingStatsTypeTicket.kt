/*
 * Holds one entry of ticketing statistics as Gson maps it from JSON: an id and name, an amount,
 * and ticket counts split by payment method and by whether a promo applied. It also holds three
 * overall counts and float sums, with online and offline each split by promo. Every property is a
 * nullable var that starts at null, so a key missing from the payload leaves its value null rather
 * than zero. The @SerializedName strings, not the Kotlin names, decide which JSON field fills each
 * property, so a property can be renamed without changing what is read, but editing a key string
 * changes it. toString is the only behaviour, and it only reads the fields.
 */
package com.sylavan.app.worker.store.remote.retrofit.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * API object for Ticketing stats type ticket.
 *
 *
 */
class ApiTicketingStatsTypeTicket : ApiObject() {

    // "amount" : Int
    @SerializedName("amount") @Required var amount: Int? = null

    // "count_cheque_with_promo" : Int
    @SerializedName("count_cheque_with_promo") @Required var countChequeWithPromo: Int? = null

    // "count_cheque_without_promo" : Int
    @SerializedName("count_cheque_without_promo") @Required var countChequeWithoutPromo: Int? = null

    // "count_credit_card_alt_with_promo" : Int
    @SerializedName("count_credit_card_alt_with_promo") @Required var countCreditCardAltWithPromo: Int? = null

    // "count_credit_card_alt_without_promo" : Int
    @SerializedName("count_credit_card_alt_without_promo") @Required var countCreditCardAltWithoutPromo: Int? = null

    // "count_credit_card_with_promo" : Int
    @SerializedName("count_credit_card_with_promo") @Required var countCreditCardWithPromo: Int? = null

    // "count_credit_card_without_promo" : Int
    @SerializedName("count_credit_card_without_promo") @Required var countCreditCardWithoutPromo: Int? = null

    // "count_money_with_promo" : Int
    @SerializedName("count_money_with_promo") @Required var countMoneyWithPromo: Int? = null

    // "count_money_without_promo" : Int
    @SerializedName("count_money_without_promo") @Required var countMoneyWithoutPromo: Int? = null

    // "count_paypal_with_promo" : Int
    @SerializedName("count_paypal_with_promo") @Required var countPaypalWithPromo: Int? = null

    // "count_paypal_without_promo" : Int
    @SerializedName("count_paypal_without_promo") @Required var countPaypalWithoutPromo: Int? = null

    // "count_present_with_promo" : Int
    @SerializedName("count_present_with_promo") @Required var countPresentWithPromo: Int? = null

    // "count_present_without_promo" : Int
    @SerializedName("count_present_without_promo") @Required var countPresentWithoutPromo: Int? = null

    // "count_stocks_with_promo" : Int
    @SerializedName("count_stocks_with_promo") @Required var countStocksWithPromo: Int? = null

    // "count_stocks_without_promo" : Int
    @SerializedName("count_stocks_without_promo") @Required var countStocksWithoutPromo: Int? = null

    // "count_ticketoffice_with_promo" : Int
    @SerializedName("count_ticketoffice_with_promo") @Required var countTicketofficeWithPromo: Int? = null

    // "count_ticketoffice_without_promo" : Int
    @SerializedName("count_ticketoffice_without_promo") @Required var countTicketofficeWithoutPromo: Int? = null

    // "count_total" : Int
    @SerializedName("count_total") @Required var countTotal: Int? = null

    // "count_total_with_promo" : Int
    @SerializedName("count_total_with_promo") @Required var countTotalWithPromo: Int? = null

    // "count_total_without_promo" : Int
    @SerializedName("count_total_without_promo") @Required var countTotalWithoutPromo: Int? = null

    // "id" : Int
    @SerializedName("id") @Required var id: Int? = null

    // "name" : String
    @SerializedName("name") @Required var name: String? = null

    // "sum_total" : Float
    @SerializedName("sum_total") @Required var sumTotal: Float? = null

    // "sum_total_offline_with_promo" : Float
    @SerializedName("sum_total_offline_with_promo") @Required var sumTotalOfflineWithPromo: Float? = null

    // "sum_total_offline_without_promo" : Float
    @SerializedName("sum_total_offline_without_promo") @Required var sumTotalOfflineWithoutPromo: Float? = null

    // "sum_total_online_with_promo" : Float
    @SerializedName("sum_total_online_with_promo") @Required var sumTotalOnlineWithPromo: Float? = null

    // "sum_total_online_without_promo" : Float
    @SerializedName("sum_total_online_without_promo") @Required var sumTotalOnlineWithoutPromo: Float? = null

    /**
     * Lists all 27 properties one per line as "label : value", in a different order from the
     * declarations. The id, name and amount come first. Next comes each payment method, with its
     * without-promo count before its with-promo count. The three count totals follow, then
     * sumTotal, then the online sums before the offline ones. Nothing derives this list from the
     * fields, so a new property needs its line added here by hand.
     */
    override fun toString(): String {
        // Each piece is joined with String.plus, which turns a null property into the text "null",
        // so an unfilled field does not make this throw. Example: id = 7, name unset and amount =
        // 2 start the body with "id : 7\nname : null\namount : 2\n". Floats print in Kotlin's
        // default form, so sumTotal = 12.5f shows as "12.5". The result opens with a newline
        // before the header, and the closing banner starts with a space.
        return "\n---------- ApiTicketingStatsTypeTicket ----------\n" +
            "id : " + id + "\n" +
            "name : " + name + "\n" +
            "amount : " + amount + "\n" +
            "countCreditCardWithoutPromo : " + countCreditCardWithoutPromo + "\n" +
            "countCreditCardWithPromo : " + countCreditCardWithPromo + "\n" +
            "countPaypalWithoutPromo : " + countPaypalWithoutPromo + "\n" +
            "countPaypalWithPromo : " + countPaypalWithPromo + "\n" +
            "countCreditCardAltWithoutPromo : " + countCreditCardAltWithoutPromo + "\n" +
            "countCreditCardAltWithPromo : " + countCreditCardAltWithPromo + "\n" +
            "countChequeWithoutPromo : " + countChequeWithoutPromo + "\n" +
            "countChequeWithPromo : " + countChequeWithPromo + "\n" +
            "countMoneyWithoutPromo : " + countMoneyWithoutPromo + "\n" +
            "countMoneyWithPromo : " + countMoneyWithPromo + "\n" +
            "countStocksWithoutPromo : " + countStocksWithoutPromo + "\n" +
            "countStocksWithPromo : " + countStocksWithPromo + "\n" +
            "countPresentWithoutPromo : " + countPresentWithoutPromo + "\n" +
            "countPresentWithPromo : " + countPresentWithPromo + "\n" +
            "countTicketofficeWithoutPromo : " + countTicketofficeWithoutPromo + "\n" +
            "countTicketofficeWithPromo : " + countTicketofficeWithPromo + "\n" +
            "countTotal : " + countTotal + "\n" +
            "countTotalWithoutPromo : " + countTotalWithoutPromo + "\n" +
            "countTotalWithPromo : " + countTotalWithPromo + "\n" +
            "sumTotal : " + sumTotal + "\n" +
            "sumTotalOnlineWithoutPromo : " + sumTotalOnlineWithoutPromo + "\n" +
            "sumTotalOnlineWithPromo : " + sumTotalOnlineWithPromo + "\n" +
            "sumTotalOfflineWithoutPromo : " + sumTotalOfflineWithoutPromo + "\n" +
            "sumTotalOfflineWithPromo : " + sumTotalOfflineWithPromo + "\n" +
            " ---------- End of ApiTicketingStatsTypeTicket ----------\n"
    }

}
