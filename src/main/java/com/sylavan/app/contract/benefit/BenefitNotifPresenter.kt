/*
 * Presenter for the benefit notification screen; it adds nothing to its base.
 */
package com.sylavan.app.contract.benefit

class BenefitNotifPresenter : BenefitNotifContract.Presenter() {
}
