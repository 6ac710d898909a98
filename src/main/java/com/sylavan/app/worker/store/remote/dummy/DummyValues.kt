/*
 * Builds fixed sample data for the dummy remote layer. It maps category lists from the event and
 * organizer type tables, picks tag lists by category id, and generates notifications from their
 * index. Each getter returns a new mutable list, so callers can change it without altering the
 * tables. Notification fields are derived from the id, which gives a predictable mix of read and
 * unread entries linked to events, organizers or users.
 */
package com.sylavan.app.worker.store.remote.dummy

import com.sylavan.app.model.CategoryModel
import com.sylavan.app.model.NotifModel
import com.sylavan.app.model.TagModel

object DummyValues {

    fun getDummyCategories(): MutableList<CategoryModel> {
        return EVENT_TYPES.map { CategoryModel(it.id, it.name) }.toMutableList()
    }

    fun getDummyOrgaType(): MutableList<CategoryModel> {
        return ORGA_TYPES.map { CategoryModel(it.id, it.name) }.toMutableList()
    }

    /**
     * Category ids without a branch, including event types such as 14 or 30, get the else list. No
     * tag id appears in more than one branch.
     */
    fun getDummyTags(catId: Int): MutableList<TagModel> {
        val list = when (catId) {

            4 -> listOf(TagModel(9, "Rock"), TagModel(10, "Pop"))
            13 -> listOf(TagModel(0, "Electro-Pop"), TagModel(1, "Rock Tour"))
            26 -> listOf(TagModel(17, "Bal de promo"), TagModel(18, "Enterrement de vie de jeune fille"))
            21 -> listOf(TagModel(20, "Accrobranche"), TagModel(21, "Karting"), TagModel(22, "Wakeboard"),
                         TagModel(23, "Equitation"), TagModel(24, "Week end SProtif"), TagModel(25, "Skateboard"))
            22 -> listOf(TagModel(5, "Cosmologie"), TagModel(6, "Scientologie"), TagModel(7, "Tech"), TagModel(8, "Littérature"))
            23 -> listOf(TagModel(2, "salon Geek"), TagModel(3, "Exposition"), TagModel(4, "Environement"))
            28 -> listOf(TagModel(26, "On se"), TagModel(27, "Bourre la"), TagModel(28, "Gueule"))
            29 -> listOf(TagModel(15, "Musée"), TagModel(16, "Théatre"))

            else -> listOf(TagModel(11, "Comique"), TagModel(12, "Critique"), TagModel(13, "One Man Show"), TagModel(14, "Musical"))
        }

        return list.toMutableList()
    }

    fun getDummyNotif(notifId: Int): NotifModel {
        return NotifModel().apply {
            this.id = notifId
            this.message = "Notif $notifId"
            // one day in milliseconds per notification index
            this.date = System.currentTimeMillis() + 86400000L * notifId
            this.type = "Type $notifId"

            // Ids divisible by 3 are unread and carry eventId equal to twice the id, for example 6
            // gives event 12. Other ids are read: even ids get orgaId equal to three times the id
            // (4 gives orga 12), and odd ids get userId equal to the id (5 gives user 5).
            this.isRead = when (notifId % 3) {
                0 -> {
                    this.eventId = notifId * 2
                    false
                }

                else -> {
                    when (notifId % 2) {
                        0 -> this.orgaId = notifId * 3
                        else -> this.userId = notifId
                    }
                    true
                }
            }
        }
    }

    fun getDummyNotifs(begin: Int = 1, count: Int = 10): MutableList<NotifModel> {
        // The range covers count consecutive ids starting at begin; the defaults give ids 1
        // through 10. A count of 0 or less makes the range, and so the list, empty.
        return (begin..(begin + count - 1)).map { getDummyNotif(it) }.toMutableList()
    }

    //event types
    val EVENT_TYPES = listOf(
            Type(4, "Concert"), Type(13, "Festival"), Type(14, "Clubbing"), Type(20, "Culturel"), Type(21, "Business"),
            Type(22, "Conference"), Type(23, "Salon"), Type(24, "Workshops"), Type(25, "eSport"), Type(26, "Gala"),
            Type(27, "Soirée à thème"), Type(28, "Soirée étudiante"), Type(29, "Tourisme"), Type(30, "Gastronomie"),
            Type(31, "Loisirs"), Type(32, "Sport"))


    /**
     * Source for getDummyOrgaType. Its id 4 also appears in EVENT_TYPES, so an id alone does not
     * tell which table it came from.
     */
    val ORGA_TYPES = listOf(
            Type(1, "Association"), Type(2, "Etudiants (BDE)"), Type(3, "Entreprise"), Type(4, "Boite De Nuit"),
            Type(5, "Agence évènementielle"), Type(6, "Artiste"), Type(7, "Bar"), Type(8, "Organisateur particulier"),
            Type(9, "Producteur / Agent / Manager"), Type(10, "Relation presse"), Type(11, "Salle"))


    /**
     * Shared id and name pair for both tables; the getters convert it to CategoryModel.
     */
    class Type(val id: Int, val name: String)
}
