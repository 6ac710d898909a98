/*
 * Runs the or block only when the wrapped value is null.
 */
package com.sylavan.app.tools.extensions

class Unwrapper<T>(val variable: T?) {
    fun or(block: () -> Unit) {
        if (variable == null) block()
    }
}
