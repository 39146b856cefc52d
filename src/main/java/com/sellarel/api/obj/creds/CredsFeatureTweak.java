/*
 * Holds one tweak setting for a feature mode, scoped to a company or a group, with a status code
 * and a method string. The six-argument constructor also derives validatedMethod by running the
 * method through the tweak code's own validation for the given mode. The no-argument constructor
 * leaves validatedMethod null.
 */
package com.sellarel.api.obj.creds;

public class CredsFeatureTweak {
    private String tweakCode;
    private Integer credsCompId;
    private Integer credsGrpId;
    private String tweakStatusCd;
    private String method;
    private String validatedMethod;

    public CredsFeatureTweak() {
    }

    public CredsFeatureTweak(CredsFeatureModeCode credsFeatureModeCd, String tweakCode, Integer credsCompId, Integer credsGrpId, String tweakStatusCd, String method) {
        this.tweakCode = tweakCode;
        this.credsCompId = credsCompId;
        this.credsGrpId = credsGrpId;
        this.tweakStatusCd = tweakStatusCd;
        this.method = method;

        // Must follow the assignments above, since calcValidatedMethod reads tweakCode and method
        // from the fields.
        this.validatedMethod = calcValidatedMethod(credsFeatureModeCd);
    }

    /**
     * Copies validatedMethod rather than recomputing it, because no mode code is available here.
     */
    public CredsFeatureTweak(CredsFeatureTweak ftOrig) {
        setTweakCode(ftOrig.getTweakCode());
        setCredsCompId(ftOrig.getCredsCompId());
        setCredsGrpId(ftOrig.getCredsGrpId());
        setTweakStatusCd(ftOrig.getTweakStatusCd());
        setMethod(ftOrig.getMethod());
        setValidatedMethod(ftOrig.getValidatedMethod());
    }

    /**
     * Three cases give an empty string: a null method, an unrecognized tweak code, or a
     * validateMethod result of null. Otherwise the tweak code's own result is returned.
     */
    public String calcValidatedMethod(CredsFeatureModeCode credsFeatureModeCd) {
        String validatedMethod = null;
        if (this.method != null) {
            CredsFeatureTweakCode tc = CredsFeatureTweakCode.parse(this.tweakCode);
            validatedMethod = tc == null ? "" : tc.validateMethod(credsFeatureModeCd, this.method);
        }
        return validatedMethod == null ? "" : validatedMethod;
    }

    public String getTweakCode() {
        return tweakCode;
    }

    public void setTweakCode(String tweakCode) {
        this.tweakCode = tweakCode;
    }

    public Integer getCredsCompId() {
        return credsCompId;
    }

    public void setCredsCompId(Integer credsCompId) {
        this.credsCompId = credsCompId;
    }

    public Integer getCredsGrpId() {
        return credsGrpId;
    }

    public void setCredsGrpId(Integer credsGrpId) {
        this.credsGrpId = credsGrpId;
    }

    public String getTweakStatusCd() {
        return tweakStatusCd;
    }

    public void setTweakStatusCd(String tweakStatusCd) {
        this.tweakStatusCd = tweakStatusCd;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getValidatedMethod() {
        return validatedMethod;
    }

    public void setValidatedMethod(String validatedMethod) {
        this.validatedMethod = validatedMethod;
    }
}
