/*
 * Base presenter; its lateinit output controller must be set before use.
 */
package com.sylavan.app.contract

abstract class BasePresenter<C : BaseController> {
    lateinit var output: C
}
