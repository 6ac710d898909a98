/*
 * Picks exactly one destination from the splash status.
 */
package com.sylavan.app.contract.splash

class SplashPresenter : SplashContract.Presenter() {

    override fun presentUserStatus(response: SplashContract.Response) {
        val isLogged = response.isLogged
        val hasSeenWT = response.hasSeenWT
        // Branch order matters: a logged-in user goes to main whatever hasSeenWT says, so (true,
        // false) shows main.
        when {
            isLogged -> output.showMain()
            hasSeenWT -> output.showAuth()
            else -> output.showWT()
        }
    }
}
