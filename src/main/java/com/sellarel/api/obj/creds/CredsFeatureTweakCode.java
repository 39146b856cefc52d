package com.sellarel.api.obj.creds;

import com.sellarel.api.obj.traffic.PredictiveEtaReq.PredictiveEtaFallbackMethod;

/**
 * Tweak codes of a feature mode, stored as their name in CredsFeatureTweak.tweakCode.
 */
public enum CredsFeatureTweakCode {
    /**
     * The stored tweak code is matched against this name case-sensitively.
     */
    PredictiveFallback;     // method: comma-separated PredictiveEtaFallbackMethod names, e.g. "MapBox,NxtBln"

    /**
     * Exact, case-sensitive match on the enum name. Null, empty or unknown input returns null.
     */
    public static CredsFeatureTweakCode parse(String sTweakCode) {
        for (CredsFeatureTweakCode e : values()) {
            if (e.name().equals(sTweakCode)) return e;
        }
        return null;
    }

    /**
     * Returns the part of method that is valid for this tweak under the given mode, or null when
     * the tweak does not apply to the mode. PredictiveFallback applies to predictive modes only and
     * keeps the known fallback names, in their order.
     */
    public String validateMethod(CredsFeatureModeCode credsFeatureModeCd, String method) {
        switch (this) {
            case PredictiveFallback:
                // Any non-predictive mode, a null mode or a null method gives null. That is
                // different from an empty string.
                if (credsFeatureModeCd == null || !credsFeatureModeCd.isPredictive() || method == null) return null;
                String validated = "";
                // Each entry is trimmed before matching. The result is joined with bare commas and
                // keeps the input order, so " MapBox , NxtBln" becomes "MapBox,NxtBln".
                for (String sMethod : method.split(",")) {
                    PredictiveEtaFallbackMethod fm = PredictiveEtaFallbackMethod.parse(sMethod.trim());
                    if (fm.name().equals(sMethod.trim())) validated += (validated.isEmpty() ? "" : ",") + fm.name();
                }
                // Can be empty when no entry matched.
                return validated;
            default:
                return null;
        }
    }
}
