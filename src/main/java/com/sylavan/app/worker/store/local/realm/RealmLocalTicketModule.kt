/*
 * Caches tickets per event in Realm, converting between TicketModel and RealmTicket on the way in
 * and out. Deletion happens in two steps. subDeleteTicketForEvents only sets isDeleted on tickets,
 * and every read goes through validTicketQuery, so flagged rows are skipped. clean later removes
 * the flagged rows permanently, while drop removes every ticket.
 */
package com.sylavan.app.worker.store.local.realm

import com.sylavan.app.model.TicketModel
import com.sylavan.app.worker.store.local.realm.model.RealmTicket
import com.sylavan.app.worker.store.locale.LocalTicketModule

import io.realm.Realm
import io.realm.RealmQuery

class RealmLocalTicketModule(
    val realm: Realm = Realm.getDefaultInstance()
) : LocalTicketModule {

    /**
     * Takes the Realm as a parameter so that code inside a transaction can query through the
     * instance it was handed.
     */
    internal fun validTicketQuery(realm: Realm = this.realm): RealmQuery<RealmTicket> {
        return realm.where(RealmTicket::class.java)
            .equalTo(RealmTicket.IS_DELETED, false)
    }

    ////////////// Insert ////////////////

    override fun setTicketsForEvent(eventId: Int, tickets: List<TicketModel>) {
        // copyToRealmOrUpdate inserts or updates by primary key, so tickets already stored for
        // this event but absent from the list are kept, not removed.
        realm.executeTransaction { realm ->
            realm.copyToRealmOrUpdate(tickets.map {
                toRealm(it, eventId)
            })
        }
    }

    override fun clean() {
        realm.executeTransaction { realm ->
            realm
                .where(RealmTicket::class.java)
                .equalTo(RealmTicket.IS_DELETED, true)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    override fun drop() {
        realm.executeTransaction { realm ->
            realm
                .where(RealmTicket::class.java)
                .findAll()
                .deleteAllFromRealm()
        }
    }

    ////////////// Update ////////////////

    override fun subDeleteTicketForEvents(vararg eventIds: Int) {
        eventIds.forEach {
            // Each event id gets its own transaction, so if one fails, the ids handled before it
            // stay flagged; calling with no ids does nothing.
            realm.executeTransaction { realm ->
                val results = validTicketQuery(realm)
                    .equalTo(RealmTicket.EVENT_ID, it)
                    .findAll()
                results.forEach { ticket ->
                    ticket.isDeleted = true
                }
            }
        }
    }

    ////////////// Select ////////////////

    override fun getTicketsForEvent(eventId: Int): List<TicketModel> {
        val results = validTicketQuery()
            .equalTo(RealmTicket.EVENT_ID, eventId)
            .findAll()
        // Converting every result into a new TicketModel returns plain objects that are not tied
        // to the Realm instance.
        return results.map { fromRealm(it) }
    }

    ////////////// Realm converter ////////////////

    private fun toRealm(model: TicketModel, eventId: Int): RealmTicket {
        return RealmTicket().apply {
            id = model.id
            ticketSent = model.ticketSent
            firstName = model.firstName
            lastName = model.lastName
            type = model.type
            amount = model.amount
            token = model.token
            section = model.section
            row = model.row
            seat = model.seat
            // The event id comes from the caller, not from the model, and it is what
            // getTicketsForEvent later filters on to find these rows.
            this.eventId = eventId
        }
    }

    private fun fromRealm(ticket: RealmTicket): TicketModel {
        return TicketModel(
            ticket.id,
            ticket.ticketSent,
            ticket.firstName,
            ticket.lastName,
            ticket.type,
            ticket.amount,
            ticket.token,
            ticket.row,
            ticket.seat,
            ticket.section
        )
    }
}
