package com.sellarel.api.obj.creds;

/**
 * Feature codes of a creds feature.
 */
public enum CredsFeatureCode {
    /**
     * The stored feature code must equal this name exactly. Renaming the constant stops stored
     * codes from parsing.
     */
    ETA_BID;

    /**
     * Exact, case-sensitive match on the enum name. Null, empty or unknown input returns null.
     */
    public static CredsFeatureCode parse(String sFeatureCd) {
        for (CredsFeatureCode e : values()) {
            if (e.name().equals(sFeatureCd)) return e;
        }
        return null;
    }
}
