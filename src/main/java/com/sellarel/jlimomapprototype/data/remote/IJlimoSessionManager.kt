/*
 * Exposes one readable and writable access token for the session.
 */
package com.sellarel.jlimomapprototype.data.remote

interface IJlimoSessionManager {
    var accessToken: String
}
