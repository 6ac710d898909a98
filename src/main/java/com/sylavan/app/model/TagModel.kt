/*
 * Immutable tag record that pairs a numeric id with a name.
 */
package com.sylavan.app.model

/**
 * The properties are val, so changed tags are made with copy(), and the defaults give id 0 with an
 * empty name.
 */
data class TagModel (
    val id: Int = 0,
    val name: String = ""
)
