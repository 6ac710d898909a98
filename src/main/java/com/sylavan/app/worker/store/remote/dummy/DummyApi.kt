/*
 * Holds fixed sample users, sessions, tickets, events and organisers that stand in for remote
 * responses. Property initializers run top to bottom, so tickets and plannings must stay above
 * events: each event reads its ticket count and two presence flags from those maps while it is
 * being built. Event times are offsets from a single timestamp taken once, so the set spans past,
 * ongoing and upcoming events relative to first use. Events name organiser ids 1 and 2 with the
 * same names as the matching orgas entries.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.EventModel
import com.sylavan.app.model.OrgaModel
import com.sylavan.app.model.SessionModel
import com.sylavan.app.model.TagModel
import com.sylavan.app.model.TicketModel
import com.sylavan.app.model.UserModel

object DummyApi {

    /**
     * A single user whose category list holds ids 13 and 4, the same category ids that events 4
     * and 2 use.
     */
    val users = listOf(
        UserModel(1, "Issou", "Risitas", null, "user@mail.example", "Lyon", UserModel.Gender.MALE, 755091000000, mutableListOf(TagModel()), mutableListOf(CategoryModel(13, "Festival"), CategoryModel(4, "Concert")), true)
    )

    /**
     * Keyed by event id; only key 3 exists, so event 3 is the only one whose plannings.any check
     * yields true.
     */
    val plannings = hashMapOf(
            3 to listOf(SessionModel(1, "The Workshop You Need", "The Room You Need", 1507053604000L, 1507057204000L))
    )

    /**
     * The third element lists 1, the id of the only session under plannings[3].
     */
    val ticketPlannings = listOf(
            Triple(3, 3, listOf(1))
    )

    /**
     * Keyed by event id, and each event's count argument is the size of its entry, so event 2 gets
     * 5 and an absent key would give 0 through the elvis fallback.
     */
    val tickets = hashMapOf(
            1 to listOf(TicketModel(1, false, "Jean", "Bobby", "Early Bird", 50.00, "1234567890")),
            2 to listOf(
                    TicketModel(2, false, "Paul", "Martin", "Early Bird", 23.00, "0987654321", "C", "23", "A"),
                    TicketModel(7, false, "Luc", "Durand", "Early Bird", 23.00, "0987654321", "D", "18", "A"),
                    TicketModel(8, false, "Marc", "Petit", "Early Bird", 23.00, "0987654321"),
                    TicketModel(9, false, "Jean", "Bobby", "Early Bird", 23.00, "0987654321"),
                    TicketModel(10, false, "Bobby", "Jean", "Early Eagle", 23.00, "0987654321")
            ),
            3 to listOf(TicketModel(3, false, "Jean", "Bobby", "Gratuit", 0.00, "1029384756")),
            4 to listOf(TicketModel(4, false, "Jean-Edouard", "Bobby", "Backslash", 12.50, "0192837465")),
            5 to listOf(TicketModel(5, false, "Jean-Edouard", "Bobby", "Cupcake", 12.50, "0192837465")),
            6 to listOf(TicketModel(6, false, "Jean-Edouard", "Bobby", "Cupcake", 12.50, "0192837465")),
            7 to listOf(TicketModel(7, false, "Jean-Edouard", "Bobby", "Cupcake", 12.50, "0192837465"))
    )

    /**
     * Lazy and read during object initialization, so every event shares one reference time that
     * does not advance for the rest of the process.
     */
    private val now by lazy { System.currentTimeMillis() }

    /**
     * 3,600,000 ms as an Int; the largest product used, 55 * HOUR = 198,000,000, still fits before
     * it is added to the Long now.
     */
    private val HOUR = 60 * 60 * 1000

    /**
     * Example: event 3 starts at now + 3,600,000 and ends at now + 7,200,000, while event 1 ended
     * an hour before now. Events 4 to 7 pass a literal false where the first three query
     * plannings, and events 5 to 7 add a trailing true.
     */
    val events = listOf(
            EventModel(1, "Fini depuis un petit moment", "",
                    now - 5 * HOUR,
                    now - 1 * HOUR,
                    "http://oregoneclipse2017.com/wp-content/uploads/2016/10/Symbiosis-Festival.jpg",
                    EventModel.Place("Transbordeur", "", "69003", "Lyon"),
                    21, "Business",
                    tickets[1]?.size ?: 0, 1, "Eventia", "", "", false, 0.0, false, "", "",
                    false, plannings.any { it.key == 1 }, false, tickets.any { it.key == 1 }),
            EventModel(2, "En cours", "",
                    now - 1 * HOUR,
                    now + 5 * HOUR,
                    "http://img.over-blog-kiwi.com/1/95/13/16/20160221/ob_32233d_chiant.jpg",
                    EventModel.Place("Transbordeur", "", "69003", "Lyon"),
                    4, "Concert",
                    tickets[2]?.size ?: 0, 1, "Eventia", "", "", false, 0.0, false, "", "",
                    false, plannings.any { it.key == 2 }, false, tickets.any { it.key == 2 }),
            EventModel(3, "Dans une heure", "",
                    now + 1 * HOUR,
                    now + 2 * HOUR,
                    "https://steamuserimages-a.akamaihd.net/ugc/538502649182076069/FAB2C63151A3845F3AEFD700B9A18300F2F2F902/",
                    EventModel.Place("Transbordeur", "", "69003", "Lyon"),
                    4, "Concert",
                    tickets[3]?.size ?: 0, 1, "Eventia", "", "", false, 0.0, false, "", "",
                    false, plannings.any { it.key == 3 }, false, tickets.any { it.key == 3 }),
            EventModel(4, "Dans un jour", "",
                    now + 24 * HOUR,
                    now + 55 * HOUR,
                    "https://masters.inseec.com/actu-msc-mba/wp-content/uploads/2017/06/LeSport-un-secteur-en-plein-developpement-en-France.jpg",
                    EventModel.Place("Transbordeur", "", "69003", "Lyon"),
                    13, "Festival",
                    tickets[4]?.size ?: 0, 1, "Eventia", "", "", false, 0.0, false, "", "",
                    false, false, false, tickets.any { it.key == 4 }),
            EventModel(5, "Dans un jour et 2 heures", "",
                    now + 26 * HOUR,
                    now + 28 * HOUR,
                    "https://image.afcdn.com/recipe/20160624/568_w1024h768c1cx1500cy2248.jpg",
                    EventModel.Place("Transbordeur", "", "69003", "Lyon"),
                    23, "Salon",
                    tickets[5]?.size ?: 0, 2, "Maité", "", "", false, 0.0, false, "", "",
                    false, false, false, tickets.any { it.key == 5 }, true),
            EventModel(6, "Dans 2 jours", "",
                    now + 2 * 24 * HOUR,
                    now + 2 * 24 * HOUR + 2 * HOUR,
                    "https://urban.empirefestivallimoges.fr/wp-content/uploads/sites/9/2017/03/festival-limoges-urban-people-musique-limousin.jpg",
                    EventModel.Place("Transbordeur", "", "69003", "Lyon"),
                    23, "Salon",
                    tickets[6]?.size ?: 0, 2, "Maité", "", "", false, 0.0, false, "", "",
                    false, false, false, tickets.any { it.key == 6 }, true),
            EventModel(7, "Dans longtemps (à peu près 3 jours)", "",
                    now + 3 * 24 * HOUR,
                    now + 3 * 24 * HOUR + 3 * HOUR,
                    "https://insider.coupons/wp-content/uploads/2017/07/top_5_festival-5.jpg",
                    EventModel.Place("Finistère", "", "29200", "Brest"),
                    23, "Salon",
                    tickets[7]?.size ?: 0, 2, "Maité", "", "", false, 0.0, false, "", "",
                    false, false, false, tickets.any { it.key == 7 }, true)
    )

    /**
     * Ids 1 and 2 are referenced by events; id 3 is not used by any event here.
     */
    val orgas = listOf(
        OrgaModel(1, "Eventia", "C'est notre projet !", "Organisateur d'évènements", "Lyon", "", "https://eventia.example/img/fb-share.png", "", "", 0, 0, true),
        OrgaModel(2, "Maité", "Chez nous, on aime bien savoir ce qu'on mange", "Cuisine", "Marseille", "", "http://s3-eu-west-1.amazonaws.com/images-ca-1-0-1-eu/dossier_photos/original/106/Courgettes_40517482_S.jpg", "", "", 0, 0, false),
        OrgaModel(3, "GL ces bon gros casse couille - Lille", "Alors en fait on avait une question, c'est comment on fait pour vous faire rager ?", "Casse Couille - PRO", "Lille", "", "https://i.ytimg.com/vi/RaJB0aNl8iI/maxresdefault.jpg", "", "", 0, 0, false)
    )
}
