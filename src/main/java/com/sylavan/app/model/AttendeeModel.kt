/*
 * Holds one attendee's data in mutable fields with empty defaults, plus two strings rebuilt on
 * each read.
 */
package com.sylavan.app.model

data class AttendeeModel (
        var id: Int = 0,
        var firstName: String = "",
        var lastName: String = "",
        var country: String = "",
        var job: String = "",
        var company: String = "",
        var jobArea: String = "",
        var approached: Boolean = false,
        var completed: Boolean = false,
        var activated: Boolean = false,
        var imageUrl: String = ""
) {
    /**
     * Joins the non-blank names with a space: first "Ann" with a blank last name gives "Ann".
     */
    val displayName get() = arrayListOf<String>().apply {
        if(!firstName.isBlank()) this.add(firstName)
        if(!lastName.isBlank()) this.add(lastName)
    }.joinToString(" ")

    /**
     * Uses the same rule with " - ": job "Chef" and company "Inn" give "Chef - Inn", and a blank
     * part is dropped along with its separator.
     */
    val desc get() = arrayListOf<String>().apply {
        if(!job.isBlank()) this.add(job)
        if(!company.isBlank()) this.add(company)
    }.joinToString(" - ")
}
