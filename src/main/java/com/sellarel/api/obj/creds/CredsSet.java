package com.sellarel.api.obj.creds;

/**
 * Resolved creds together with the api key they were resolved for.
 */
public class CredsSet {
    /**
     * Both are public fields that start null. Nothing here keeps them in step.
     */
    public CredsFeature creds;
    public String credsApiKey;
}
