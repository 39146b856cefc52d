/*
 * Holds the resolved credentials and request options for one matrix call, plus the direct provider
 * settings chosen from the credentials' feature modes. One constructor picks the mode whose code
 * equals a given code and copies request options from another params object. The other picks the
 * first valid matrix mode, redirecting a local live-heatmap mode to the first valid mode of
 * heatmapFetchCreds. The static getHeatmapProvider repeats that redirection for a single mode
 * without building an object, and isUseTraffic and isUseFetch read the chosen trafficMode and
 * provider.
 */
package com.sellarel.api.obj.creds.matrix;

import com.sellarel.api.obj.creds.CredsFeature;
import com.sellarel.api.obj.creds.CredsFeatureCode;
import com.sellarel.api.obj.creds.CredsFeatureMode;
import com.sellarel.api.obj.creds.CredsFeatureModeCode;
import com.sellarel.api.obj.creds.CredsProvider;
import com.sellarel.api.obj.creds.CredsSet;
import com.sellarel.api.obj.creds.CredsTrafficMode;
import com.sellarel.api.redis.entity.EtaDisplayType;
import com.sellarel.driver.utils.ShareParams;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.List;

/** Params for Matrix service call using creds
 */
public class CredsMatrixParams {

    public ShareParams shareParams;

    public CredsFeature creds;                  // resolved creds

    public boolean noCache = false;
    public boolean isMetricUnits = false;
    public LocalDateTime departDtm;
    public EtaDisplayType etaDisplayType;
    public List<String> waypoints;
    public boolean avoidHighways = false;
    public boolean details = false;
    public Integer maxMiles;                    // distance in miles max from origin

    public CredsMatrixParams() {
    }

    // Copies the request options of cParams and takes the provider from the feature mode matching modeCd
    public CredsMatrixParams(CredsFeatureModeCode modeCd, CredsSet cSet, CredsMatrixParams cParams) {
        // cSet and its creds must be non-null, since the loop reads creds.getFeatureModes()
        // directly. The first mode whose parsed code equals modeCd wins; if none matches, the
        // provider fields and trafficMode stay null.
        creds = cSet.creds;
        for (CredsFeatureMode cfMode: creds.getFeatureModes()) {
            CredsFeatureModeCode cd = cfMode.parseFeatureModeCd();
            if (modeCd==cd) {
                provider = cfMode.parseProvider();
                providerApiKey = cfMode.getProviderApiKey();
                providerClientId = cfMode.getProviderClientId();
                providerChannel = cfMode.getProviderChannel();

                trafficMode = CredsTrafficMode.parse(cfMode.getTrafficMode());
                break;
            }
        }
        // Only these options are copied from cParams; waypoints, shareParams, trafficModel and
        // heatmapFetchCreds keep their defaults.
        credsApiKey = cSet.credsApiKey;
        departDtm = cParams.departDtm;
        noCache = cParams.noCache;
        isMetricUnits = cParams.isMetricUnits;
        etaDisplayType = cParams.etaDisplayType;
        avoidHighways = cParams.avoidHighways;
        details = cParams.details;
        maxMiles = cParams.maxMiles;
        skipAdjustment = cParams.skipAdjustment;
        usedForVerification = cParams.usedForVerification;
    }

    /**
     * Unlike the mode-code constructor, this one fills only the provider fields, leaving
     * trafficMode null and the request options at their defaults.
     */
    public CredsMatrixParams(String credsApiKey, CredsFeature creds, CredsFeature heatmapFetchCreds) {
        this.credsApiKey = credsApiKey;
        this.creds = creds;
        this.heatmapFetchCreds = heatmapFetchCreds;
        initProviderFromCreds();
    }
    //
    // Provider comes from the first valid matrix feature mode.
    // A local heatmap mode takes it from the first valid mode of heatmapFetchCreds instead.
    //
    private void initProviderFromCreds() {
        // Example: with modes [invalid, local live-heatmap, any valid], the first is skipped, the
        // scan stops at the second and the provider comes from heatmapFetchCreds. The third mode
        // is never read.
        if (this.creds==null || this.creds.getFeatureModes()==null) {
            return;
        }
        CredsFeatureMode oMode;
        CredsFeatureModeCode eMode;
        CredsFeatureMode resMode = null;
        for (Iterator<CredsFeatureMode> mit = creds.getFeatureModes().iterator(); mit.hasNext(); ) {
            oMode = mit.next();
            eMode = oMode.parseFeatureModeCd();
            if (eMode==null || !eMode.isValidLsApiMatrixMode()) {
                continue;
            }
            if (eMode==CredsFeatureModeCode.LsApi_Local && oMode.parseTrafficMode()==CredsTrafficMode.LiveHeatmanager) {
                //
                // FEEDBACK: from the provider defined for:
                //
                if (heatmapFetchCreds==null || heatmapFetchCreds.getFeatureModes()==null)  {
                    // resMode is still null here, so the provider fields stay unset rather than
                    // falling back to this local mode's own provider, which is what
                    // getHeatmapProvider does.
                    break;
                }
                // identify first valid API to use:
                for (Iterator<CredsFeatureMode> fit = heatmapFetchCreds.getFeatureModes().iterator(); fit.hasNext(); ) {
                    CredsFeatureMode fMode = fit.next();
                    CredsFeatureModeCode fCode = fMode.parseFeatureModeCd();
                    if (fCode==null || !fCode.isValidLsApiMatrixMode()) {
                        continue;
                    }
                    resMode = fMode;
                    break;
                }
                // The outer scan ends here even when no fetch mode was valid, again leaving
                // resMode null.
                break;
            }
            resMode = oMode;
            break;
        }
        if (resMode!=null) {
            provider = resMode.parseProvider();
            providerApiKey = resMode.getProviderApiKey();
            providerClientId = resMode.getProviderClientId();
            providerChannel = resMode.getProviderChannel();
        }
    }
    //
    // UTILITY: provider a matrix call with this feature mode would use
    //
    public static CredsProvider getHeatmapProvider(CredsFeatureMode cfMode, CredsFeature heatmapFetchCreds) {
        // Returns null when the given mode is not itself a valid matrix mode.
        CredsFeatureModeCode cd = cfMode.parseFeatureModeCd();
        if (cd==null || !cd.isValidLsApiMatrixMode()) {
            return null;
        }
        // Any mode other than local with LiveHeatmanager keeps its own provider.
        if (cd!=CredsFeatureModeCode.LsApi_Local || (cfMode.parseTrafficMode()!=CredsTrafficMode.LiveHeatmanager)) {
            return cfMode.parseProvider();
        }
        // Without usable fetch creds, the local mode falls back to its own provider.
        if (heatmapFetchCreds==null || heatmapFetchCreds.getFeatureModes()==null) {
            return cfMode.parseProvider();
        }
        // ii) Find first valid feedback fetch provider:
        for (Iterator<CredsFeatureMode> fit = heatmapFetchCreds.getFeatureModes().iterator(); fit.hasNext(); ) {
            CredsFeatureMode oMode = fit.next();
            CredsFeatureModeCode eMode = oMode.parseFeatureModeCd();
            if (eMode==null || !eMode.isValidLsApiMatrixMode()) {
                continue;
            }
            // Reassigning the parameter lets the single return below serve both cases. If no fetch
            // mode is valid, cfMode is still the local mode and its own provider is returned.
            cfMode = oMode;
            break;
        }
        return cfMode.parseProvider();
    }

    public boolean isUsedForBid() {
        // Requires creds to be non-null. Returns true only for the ETA_BID feature code.
        CredsFeatureCode et = creds.parseFeatureCode();
        return et==CredsFeatureCode.ETA_BID;
    }
    public boolean isUseTraffic() {
        if (trafficMode == null) {
            return false;
        }
        return trafficMode.isWithTraffic();
    }

    // Whether traffic is fetched, based on trafficMode, otherwise on provider.
    public boolean isUseFetch() {

        // trafficMode must be non-null, because a switch on a null enum throws
        // NullPointerException. Any mode not named in either case group falls through to the
        // provider check.
        switch (trafficMode) {

        case LiveFromProvider:
        case LsTraffic:
        case OneYearHack:
            return true;
        case LiveHeatmanager:
            // LiveHeatmanager traffic info is feedback (from other providers)
            return false;
        default:
            break;
        }

        // provider must likewise be non-null when reached. The six listed providers count as
        // fetching, and any other yields false.
        switch (provider) {

        case Apple:
        case Bing:
        case Google:
        case MapBox:
        case NextBillion:
        case TomTom:
            return true;
        default:
            break;
        }

        return false;
    }

    /**
     * Set by both credential constructors, from cSet or from the argument.
     */
    public String credsApiKey;
    // Direct providers:
    public CredsProvider provider;              // direct access to provider
    public String providerApiKey;
    public String providerClientId;
    public String providerChannel;

    //
    // Traffic settings and verification.
    //
    public String trafficModel;
    public CredsTrafficMode trafficMode;
    /**
     * Both flags are copied by the mode-code constructor from the source params.
     */
    public boolean skipAdjustment;  // verification
    public boolean usedForVerification;

    //
    // Fetch creds for heatmap feedback mode.
    //
    public CredsFeature heatmapFetchCreds;

}// end CredsMatrixParams
