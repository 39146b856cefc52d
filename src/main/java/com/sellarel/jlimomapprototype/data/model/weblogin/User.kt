/*
 * Login id and user type of the user returned by web login.
 */
package com.sellarel.jlimomapprototype.data.model.weblogin

data class User(
    val loginId: String,
    val userType: String
)
