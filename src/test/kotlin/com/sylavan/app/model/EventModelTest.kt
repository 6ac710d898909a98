package com.sylavan.app.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EventModelTest {

    @Test
    fun placeNamesSkipEmptyParts() {
        val place = EventModel.Place(name = "Hall", zipcode = "69001", city = "Lyon")
        assertEquals("Hall, Lyon", place.simpleName)
        assertEquals("69001, LYON", place.fullCity)
        assertEquals("Lyon", place.copy(name = "").simpleName)
        assertEquals("", EventModel.Place().fullCity)
    }
}
