/*
 * Describes one way of serving a feature: mode code, provider and URLs, API key and key metadata,
 * priority, traffic and ETA options, plus company- or group-scoped tweaks. Codes stay raw strings
 * and become enums only through the parse methods, so unrecognized text is stored without error.
 * validateLsApiMatrixMode checks the mode and provider pairing for a matrix request.
 * parseEffectiveTweaks reduces the tweak list to one winning entry per code.
 */
package com.sellarel.api.obj.creds;

import com.sellarel.api.redis.entity.EtaDisplayType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class CredsFeatureMode {
    private String featureModeCd;
    private String providerCd;
    private String providerPrimaryUrl;
    private String providerSecondaryUrl;
    private Integer providerKeyId;
    private String providerApiKey;  // nullable
    private String providerKeyNickname;
    private String keySource;
    private Integer priority;
    private String trafficMode;
    private String etaDisplayType;
    private List<CredsFeatureTweak> tweaks;
    private Long trafficAdjPolicyId;

    private boolean isMetricUnits = false;
    private String providerClientId;
    private String providerChannel;

    public CredsFeatureMode() {
    }

    /**
     * Copies everything except providerApiKey, providerClientId and providerChannel. Tweaks are
     * copied one by one, so editing the copy's list leaves the original alone. A null tweak list
     * stays null, and a null fmOrig throws NullPointerException.
     */
    public CredsFeatureMode(CredsFeatureMode fmOrig) {
        setFeatureModeCd(fmOrig.getFeatureModeCd());
        setProviderCd(fmOrig.getProviderCd());
        setProviderPrimaryUrl(fmOrig.getProviderPrimaryUrl());
        setProviderSecondaryUrl(fmOrig.getProviderSecondaryUrl());
        setTrafficMode(fmOrig.getTrafficMode());
        setMetricUnits(fmOrig.isMetricUnits());
        setEtaDisplayType(fmOrig.getEtaDisplayType());
        setTrafficAdjPolicyId(fmOrig.getTrafficAdjPolicyId());
        setProviderKeyId(fmOrig.getProviderKeyId());
        setKeySource(fmOrig.getKeySource());
        setProviderKeyNickname(fmOrig.getProviderKeyNickname());
        setPriority(fmOrig.getPriority());
        if (fmOrig.getTweaks() != null) {
            for (CredsFeatureTweak ft : fmOrig.getTweaks()) {
                addTweak(new CredsFeatureTweak(ft));
            }
        }
    }

    public CredsFeatureMode(String featureModeCd) {
        this.featureModeCd = featureModeCd;
    }

    public String getFeatureModeCd() {
        return featureModeCd;
    }

    public void setFeatureModeCd(String featureModeCd) {
        this.featureModeCd = featureModeCd;
    }

    public String getProviderCd() {
        return providerCd;
    }

    public void setProviderCd(String providerCd) {
        this.providerCd = providerCd;
    }

    public String getProviderPrimaryUrl() {
        return providerPrimaryUrl;
    }

    public void setProviderPrimaryUrl(String providerPrimaryUrl) {
        this.providerPrimaryUrl = providerPrimaryUrl;
    }

    public String getProviderSecondaryUrl() {
        return providerSecondaryUrl;
    }

    public void setProviderSecondaryUrl(String providerSecondaryUrl) {
        this.providerSecondaryUrl = providerSecondaryUrl;
    }

    public Integer getProviderKeyId() {
        return providerKeyId;
    }

    public void setProviderKeyId(Integer providerKeyId) {
        this.providerKeyId = providerKeyId;
    }

    public String getProviderApiKey() {
        return providerApiKey;
    }

    public void setProviderApiKey(String providerApiKey) {
        this.providerApiKey = providerApiKey;
    }

    public String getProviderKeyNickname() {
        return providerKeyNickname;
    }

    public void setProviderKeyNickname(String providerKeyNickname) {
        this.providerKeyNickname = providerKeyNickname;
    }

    public String getKeySource() {
        return keySource;
    }

    public void setKeySource(String keySource) {
        this.keySource = keySource;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getTrafficMode() {
        return trafficMode;
    }

    public void setTrafficMode(String trafficMode) {
        this.trafficMode = trafficMode;
    }

    public CredsTrafficMode parseTrafficMode() {
        // Mode codes fall back to Unknown rather than null when the string is null, empty or
        // unmatched.
        return CredsTrafficMode.parse(this.trafficMode);
    }

    public CredsFeatureModeCode parseFeatureModeCd() {
        return CredsFeatureModeCode.parse(this.featureModeCd);
    }

    public String getEtaDisplayType() {
        return etaDisplayType;
    }

    public void setEtaDisplayType(String etaDisplayType) {
        this.etaDisplayType = etaDisplayType;
    }

    public CredsProvider parseProvider() {
        return CredsProvider.parse(providerCd);
    }

    public EtaDisplayType parseEtaDisplayType() {
        return EtaDisplayType.parse(this.etaDisplayType);
    }

    public void validateLsApiMatrixMode() throws Exception {
        // parseFeatureModeCd never returns null; an unknown code becomes Unknown and fails the
        // matrix test below.
        CredsFeatureModeCode fmCd = this.parseFeatureModeCd();
        if (fmCd.isValidLsApiMatrixMode()) {
            // validate provider
            CredsProvider provider = this.parseProvider();
            if (provider == null) throw new Exception("missing provider for featureMode[" + this.featureModeCd + "]");
            // Every matrix mode names a provider, so the match is enforced: LsApi_Google with
            // Google passes, LsApi_Google with MapBox throws.
            if (fmCd.getValidProvider() != null && fmCd.getValidProvider() != provider)
                throw new Exception("invalid provider[" + provider + "] for featureMode[" + this.featureModeCd + "]");
        } else {
            throw new Exception("featureMode[" + this.featureModeCd + "] is not valid for LsApi Matrix request");
        }
    }

    public boolean isMetricUnits() {
        return isMetricUnits;
    }

    public void setMetricUnits(boolean metricUnits) {
        isMetricUnits = metricUnits;
    }

    public String getProviderClientId() {
        return providerClientId;
    }

    public void setProviderClientId(String providerClientId) {
        this.providerClientId = providerClientId;
    }

    public String getProviderChannel() {
        return providerChannel;
    }

    public void setProviderChannel(String providerChannel) {
        this.providerChannel = providerChannel;
    }

    public Long getTrafficAdjPolicyId() {
        return trafficAdjPolicyId;
    }

    public void setTrafficAdjPolicyId(Long trafficAdjPolicyId) {
        this.trafficAdjPolicyId = trafficAdjPolicyId;
    }

    public void addTweak(CredsFeatureModeCode credsFeatureModeCd, String tweakCode, Integer credsCompId, Integer credsGrpId, String tweakStatusCd, String method) {
        // A null or empty code is dropped silently; the list is created on the first accepted add.
        if (tweakCode != null && !tweakCode.isEmpty()) {
            if (this.tweaks == null) this.tweaks = new ArrayList<>();
            this.tweaks.add(new CredsFeatureTweak(credsFeatureModeCd, tweakCode, credsCompId, credsGrpId, tweakStatusCd, method));
        }
    }

    public void addTweak(CredsFeatureModeCode credsFeatureModeCd, CredsFeatureTweakCode tweakCode, Integer credsCompId, Integer credsGrpId, String tweakStatusCd, String method) {
        if (tweakCode != null) {
            // Stores the enum's name, so CredsFeatureTweakCode.parse can map it back later.
            addTweak(credsFeatureModeCd, tweakCode.name(), credsCompId, credsGrpId, tweakStatusCd, method);
        }
    }

    /**
     * No checks here: a null tweak is appended as is.
     */
    public void addTweak(CredsFeatureTweak tweak) {
        if (this.tweaks == null) this.tweaks = new ArrayList<>();
        this.tweaks.add(tweak);
    }

    public List<CredsFeatureTweak> getTweaks() {
        return tweaks;
    }

    public void setTweaks(List<CredsFeatureTweak> tweaks) {
        this.tweaks = tweaks;
    }

    /**
     * Company-level entries are processed first. Their A entries go straight into the map and
     * their D codes block the code outright. Group-level A entries then fill only codes still
     * absent and not blocked. Example: company D for X plus group A for X leaves X out; company A
     * and group A for Y keep the company entry.
     */
    public Hashtable<CredsFeatureTweakCode, CredsFeatureTweak> parseEffectiveTweaks() {
        Hashtable<CredsFeatureTweakCode, CredsFeatureTweak> effectiveTweaks = new Hashtable<>();
        if (tweaks != null && !tweaks.isEmpty()) {
            // build set of modes that are "De-activated" at the company-level. These take precedence over group-level settings
            HashSet<CredsFeatureTweakCode> deactivatedModes = new HashSet<>();
            for (CredsFeatureTweak ft : tweaks) {
                // Any entry with a company id counts as company-level, even if it also has a group
                // id.
                if (ft.getCredsCompId() == null) continue;
                CredsFeatureTweakCode tc = CredsFeatureTweakCode.parse(ft.getTweakCode());
                if (tc == null) continue;

                // Among company A entries for one code, the last in the list wins. Statuses other
                // than A and D are ignored.
                if ("A".equals(ft.getTweakStatusCd())) {
                    effectiveTweaks.put(tc, ft);
                } else if ("D".equals(ft.getTweakStatusCd()))
                    deactivatedModes.add(tc);
            }

            // apply the group-level settings that aren't deactivated
            // company-level entries already in the map win, so grpId's go last
            for (CredsFeatureTweak ft : tweaks) {
                if (ft.getCredsGrpId() == null) continue;
                CredsFeatureTweakCode tc = CredsFeatureTweakCode.parse(ft.getTweakCode());
                if (tc == null || deactivatedModes.contains(tc)) continue;  // skip unknown codes or those that are deactivated

                // Among group A entries for one code, the first in the list wins, because
                // containsKey blocks later ones.
                if ("A".equals(ft.getTweakStatusCd()) && !effectiveTweaks.containsKey(tc)) {
                    effectiveTweaks.put(tc, ft);
                }
            }
        } // if tweaks

        // Never null; with no tweaks the map is empty.
        return effectiveTweaks;
    }
}
