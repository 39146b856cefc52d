/*
 * Keeps the session access token in one mutable in-memory property that callers read and
 * overwrite.
 */
package com.sellarel.jlimomapprototype.data.remote

import javax.inject.Inject

class JlimoSessionManager @Inject constructor() : IJlimoSessionManager {

    override var accessToken: String = ""
}
