/*
 * Runs block on a non-null receiver, then wraps it for a following or.
 */
package com.sylavan.app.tools.extensions

fun <T> T?.unwrap(block: T.() -> Unit): Unwrapper<T> {
    this?.apply(block)
    return Unwrapper(this)
}
