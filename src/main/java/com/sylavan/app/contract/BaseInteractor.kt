/*
 * Base interactor; its lateinit output presenter must be set before use.
 */
package com.sylavan.app.contract

abstract class BaseInteractor<P : BasePresenter<*>> {
    lateinit var output: P
}
