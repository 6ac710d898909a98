/*
 * Declares AuthContract, an empty class with no members.
 */
package com.sylavan.app.contract.auth

class AuthContract {
}
