/*
 * Holds one ticket's holder name, type, amount, token and seat location, and derives display text
 * from them. Both derived properties are recomputed from the mutable fields on every read, so they
 * always reflect the latest values.
 */
package com.sylavan.app.model

data class TicketModel (
    var id: Int = 0,

    val ticketSent: Boolean = false,
    var firstName: String = "",
    var lastName: String = "",
    var type: String = "",
    var amount: Double = 0.0,
    var token: String = "",
    var row: String = "",
    var seat: String = "",
    var section: String = ""

) {
    val fullName: String
        get() {
            // Unlike placement, this never returns null and keeps whitespace-only names, since it
            // checks length rather than blankness; "Ana" and "" gives "Ana", and two empty names
            // give "".
            val pieces = mutableListOf<String>()

            if (firstName.count() > 0)
                pieces.add(firstName)

            if (lastName.count() > 0)
                pieces.add(lastName)

            return pieces.joinToString(" ")
        }

    // Non-blank section, row and seat joined with " - ", or null when all are blank
    val placement: String?
        get() {
            val pieces = mutableListOf<String>()

            if (section.isNotBlank())
                pieces.add(section)

            if (row.isNotBlank())
                pieces.add(row)

            if (seat.isNotBlank())
                pieces.add(seat)

            if (pieces.isEmpty())
                return null

            return pieces.joinToString(" - ")
        }
}
