/*
 * Holds a category's numeric id and its name, each with a default.
 */
package com.sylavan.app.model

data class CategoryModel(
        var id: Int = 0,
        var name: String = ""
)
