/*
 * Holds one reservation setting: its code, its display text, the values it may take, the value
 * currently chosen, and two icons that the constructor loads once from paths the code supplies.
 * Callers set or reset the chosen value and call isSet to learn whether it counts as active.
 * Equality and hashing depend only on the code, so two instances with different names or values
 * are equal when their codes match.
 */
package com.sellarel.jlimomapprototype.appdata.reservation;

import android.content.Context;
import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.ws.obj.Ws_Value;

import java.util.ArrayList;
import java.util.List;

public class ReservationSettingDetails {

    private Context context;
    private ReservationSettingCode code;
    private String name;
    private String description;
    private Bitmap icon= null;
    private Bitmap iconSelected = null;
    private List<Ws_Value> availableValues = new ArrayList<>();
    private Ws_Value value = null;
    private final Ws_Value.ValueType targetType;
    private int priority;

    public ReservationSettingDetails(
            Context context,
            ReservationSettingCode code,
            String name,
            String description,
            Ws_Value.ValueType targetType,
            List<Ws_Value> availableValues,
            int priority) {
        this.context = context;
        setCode(code);
        setName(name);
        setDescription(description);
        setAvailableValues(availableValues);
        this.targetType = targetType;
        setPriority(priority);
        // code must be non-null here, since the icon paths, and later the background colors, are
        // read from it; the icons are loaded only here, so a later setCode does not change them.
        icon = IconUtils.loadIcon(getContext(), code.getIconPath());
        iconSelected = IconUtils.loadIcon(getContext(), code.getIconSelectedPath());
    }

    protected Context getContext() {
        return context;
    }

    public ReservationSettingCode getCode() {
        return code;
    }

    public void setCode(ReservationSettingCode code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Ws_Value> getAvailableValues() {
        return availableValues;
    }

    /**
     * The list is stored and later returned as the same reference, so a change made through either
     * the caller's reference or the getter is seen by this object.
     */
    public void setAvailableValues(List<Ws_Value> availableValues) {
        this.availableValues = availableValues;
    }

    public int getBackgroundColor() {
        return code.getBackgroundColor();
    }

    public int getBackgroundColorSelected() {
        return code.getBackgroundColorSelected();
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setValue(Ws_Value value) {
        this.value = value;
    }

    public Ws_Value getValue() {
        return value;
    }

    /**
     * A missing value is not set, and a BOOLEAN value counts only when it is true. A value of any
     * other type counts as set as soon as it is present. For example, a BOOLEAN false reads as not
     * set, while a value of any other type reads as set whatever its content.
     */
    public boolean isSet() {
        if (value == null) {
            return false;
        }

        if (value.getType() == Ws_Value.ValueType.BOOLEAN) {
            return value.getBoolean();
        }

        return true;
    }

    public void reset() {
        value = null;
    }

    public Ws_Value.ValueType getTargetType() {
        return targetType;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ReservationSettingDetails)) {
            return false;
        }
        ReservationSettingDetails otherDetails = (ReservationSettingDetails) other;
        // Codes are compared with ==, so by reference, which matches hashCode below, since that
        // also uses only the code.
        return otherDetails.getCode() == getCode();
    }

    @Override
    public int hashCode() {
        return getCode().hashCode();
    }

    public Bitmap getIconSelected() {
        return iconSelected;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
