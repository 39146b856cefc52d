/*
 * Lists the feature mode codes, each tied to the single provider it accepts or to none. parse maps
 * a stored string to a constant by exact, case-sensitive name. The predicates group constants for
 * matrix validation, fetch eligibility and predictive models.
 */
package com.sellarel.api.obj.creds;

public enum CredsFeatureModeCode {
    /**
     * The fallback that parse returns for null, empty or unmatched input.
     */
    Unknown(null),
    // LsApi matrix modes
    LsApi_Local(CredsProvider.LsApi),
    LsApi_Google(CredsProvider.Google),
    LsApi_MapBox(CredsProvider.MapBox),
    LsApi_Apple(CredsProvider.Apple),
    LsApi_TomTom(CredsProvider.TomTom),
    LsApi_Bing(CredsProvider.Bing),
    LsApi_NextBillion(CredsProvider.NextBillion),
    LsApi_Pilot(CredsProvider.LsPilot),
    LsApi_NY(CredsProvider.LsNY),

    LsApi_NorthEast(CredsProvider.LsNorthEast),
    LsApi_511NY(CredsProvider.Ls511NY),
    LsApi_DR(CredsProvider.LsDR),

    // JLimo routing modes
    JLimo_Google(CredsProvider.Google),
    JLimo_MapBox(CredsProvider.MapBox),
    JLimo_Apple(CredsProvider.Apple),
    JLimo_TomTom(CredsProvider.TomTom),
    JLimo_Bing(CredsProvider.Bing),
    JLimo_NextBillion(CredsProvider.NextBillion),

    UseBidListEta(null),
    LegacyCredentials(null),
    JLimoFallback(null),

    Predictive_NY(CredsProvider.PredictiveNY), // NY Predictive Model
    Predictive_Kor(CredsProvider.PredictiveKor),   // Korea Predictive Model
    ;

    /**
     * Null for Unknown, UseBidListEta, LegacyCredentials and JLimoFallback; every LsApi_ constant
     * has one.
     */
    private CredsProvider validProvider;

    CredsFeatureModeCode(CredsProvider validProvider) {
        this.validProvider = validProvider;
    }

    public boolean isValidLsApiMatrixMode() {
        // Lists every LsApi_ constant. A new matrix constant needs a case here, or
        // validateLsApiMatrixMode rejects it.
        switch (this) {
            case LsApi_Local:   // local calculator
            case LsApi_Google:
            case LsApi_MapBox:
            case LsApi_Apple:
            case LsApi_TomTom:
            case LsApi_Bing:
            case LsApi_NextBillion:
            case LsApi_Pilot:
            case LsApi_NY:

            case LsApi_NorthEast:
            case LsApi_511NY:
            case LsApi_DR:
                return true;

            default:
                return false;
        }
    }

    public boolean canFetch() {
        // True for six LsApi_ provider modes and JLimoFallback only. LsApi_Local, the other LsApi_
        // modes and all JLimo_ modes return false.
        switch (this) {
            case LsApi_Google:
            case LsApi_MapBox:
            case LsApi_Apple:
            case LsApi_TomTom:
            case LsApi_Bing:
            case LsApi_NextBillion:
            case JLimoFallback:
                return true;

            default:
                return false;
        }
    }

    public CredsProvider getValidProvider() {
        return validProvider;
    }

    public static CredsFeatureModeCode parse(String sFeatureModeCd) {
        // A linear scan over values(); "lsapi_google" matches nothing and yields Unknown, never
        // null.
        if (sFeatureModeCd == null || sFeatureModeCd.isEmpty()) return Unknown;
        for (CredsFeatureModeCode e : values()) {
            if (e.name().equals(sFeatureModeCd)) return e;
        }
        return Unknown;
    }

    public boolean isPredictive() {
        switch (this) {
            case Predictive_NY:
            case Predictive_Kor:
                return true;
            default:
                return false;
        }
    }
}
