package com.sellarel.jlimomapprototype.appdata.misccharges;

import android.content.Context;

import com.sellarel.ws.obj.Ws_Value;

/**
 * One extra (misc charge) offered for a ride, as the extras grid shows it: its code and data type
 * ("INT" or "BOOL"), name, icon, the count range it can take and the value chosen.
 */
public class MiscChargeSettingDetails {

    private String type;
    private String code;
    private String name;
    private String icon;
    /**
     * The count range of the extra, kept exactly as received; nothing here keeps min and max in
     * order.
     */
    private int min;
    private int max;
    /**
     * Stored as given, like min and max.
     */
    private int step;
    private String description;
    private String valueDescription;
    private Ws_Value value;

    /**
     * The context is the screen's; the details keep nothing from it.
     */
    public MiscChargeSettingDetails(Context context) {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * File name of the icon (see IconUtils).
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setValueDescription(String valueDescription) {
        this.valueDescription = valueDescription;
    }

    /**
     * null when the extra is not chosen.
     */
    public Ws_Value getValue() {
        return value;
    }

    public void setValue(Ws_Value value) {
        this.value = value;
    }
}
