package com.sellarel.api.obj.creds;

/**
 * Providers of a feature mode, stored as their name in providerCd.
 */
public enum CredsProvider {
    /**
     * Stored providerCd text is matched case-sensitively against these names. Renaming a constant
     * stops matching text that was stored under the old name.
     */
    Apple,
    Bing,
    Google,
    LsApi,
    MapBox,
    NextBillion,
    TomTom,
    LsPilot,
    LsNY,
    LsNorthEast,
    Ls511NY,
    LsDR,
    PredictiveNY,
    PredictiveKor;

    /**
     * Exact, case-sensitive match on the enum name. Null, empty or unknown input returns null.
     */
    public static CredsProvider parse(String sProvider) {
        for (CredsProvider e : values()) {
            if (e.name().equals(sProvider)) return e;
        }
        return null;
    }
}
