/*
 * Event-details presenter, adding nothing to the contract's base presenter.
 */
package com.sylavan.app.contract.event.details

class EventDetailsPresenter : EventDetailsContract.Presenter() {
}
