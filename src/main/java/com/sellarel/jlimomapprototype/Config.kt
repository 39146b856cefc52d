package com.sellarel.jlimomapprototype

/**
 * Build settings: the backend addresses, the auth token, the company id and the log switches.
 *
 * No host is fixed here: every address is built from the server URL setting, the system property
 * "jlimo.server.url" (for example "http://localhost:8080") that a run or a test sets. Without it
 * the addresses are null and every call fails as "no connection".
 */
object Config {

    /**
     * These are the system property names read at each call. Values are not cached, so a later
     * System.setProperty takes effect.
     */
    const val SERVER_URL_PROPERTY = "jlimo.server.url"
    const val AUTH_TOKEN_PROPERTY = "jlimo.auth.token"
    const val COMPANY_ID_PROPERTY = "jlimo.company.id"
    const val COMPANY_NAME_PROPERTY = "jlimo.company.name"
    const val GOOGLE_MAPS_URL_PROPERTY = "jlimo.google.maps.url"
    const val GOOGLE_API_KEY_PROPERTY = "jlimo.google.api.key"

    /** Path of the JSON-RPC servlet inside the JlimoWSJson web application. */
    const val SERVLET_PATH = "JlimoWSJson/ws"

    @JvmField
    var ENABLE_LOGS = true

    @JvmField
    var WRITE_LOG_TO_FILE = false

    /** Server root without a trailing slash, or null when no setting gives it. */
    private fun serverRoot(): String? =
        System.getProperty(SERVER_URL_PROPERTY)?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /**
     * Empty string, never null, when the property is unset.
     */
    @JvmStatic
    val authToken: String
        get() = System.getProperty(AUTH_TOKEN_PROPERTY, "")

    @JvmStatic
    fun getCompanyId(): String = System.getProperty(COMPANY_ID_PROPERTY, "")

    @JvmStatic
    fun getCompName(): String = System.getProperty(COMPANY_NAME_PROPERTY, "")

    /** Base of the WSJson web services; ends with "/" as Retrofit requires. */
    @JvmStatic
    fun getBaseUrl(): String? = serverRoot()?.let { "$it/" }

    @JvmStatic
    fun getServletUrl(): String? = getBaseUrl()?.let { it + SERVLET_PATH }

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getServletUrl function
     * above, which has the same signature.
     */
    @JvmStatic
    @get:JvmName("servletUrl")
    val servletUrl: String?
        get() = getServletUrl()

    /** Root of the JLimo REST API; callers append "/JLimoApi/...". */
    @JvmStatic
    fun getJlimoAPIUrl(): String? = serverRoot()

    @JvmStatic
    fun getTermsFileUrl(): String? = getBaseUrl()?.let { it + "terms.html" }

    @JvmStatic
    fun getAboutFileUrl(): String? = getBaseUrl()?.let { it + "about.html" }

    @JvmStatic
    fun getPricingPolicyUrl(): String? = getBaseUrl()?.let { it + "pricing.html" }

    @JvmStatic
    val payrixBaseUrl: String?
        get() = getBaseUrl()?.let { it + "payrix" }

    /** Root of the Google Maps web services (".../maps/api"), or null when not set. */
    @JvmStatic
    fun getGoogleMapsApiUrl(): String? =
        System.getProperty(GOOGLE_MAPS_URL_PROPERTY)?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /**
     * Empty string when unset, so callers cannot tell an unset key from null.
     */
    @JvmStatic
    fun getGoogleApiKey(): String = System.getProperty(GOOGLE_API_KEY_PROPERTY, "")

    /** The company-account (ETG) login flow belongs to other builds. */
    @JvmStatic
    fun getIsAccountETGLogic(): Boolean = false

    @JvmStatic
    fun getNewRideText(): String = "Do you want to start a new ride?"
}
