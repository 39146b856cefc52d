/*
 * Builds the file name of a car's map marker icon from its car class, with separate names when the
 * app runs in delux mode.
 */
package com.sellarel.jlimomapprototype.utils.anim.carmarker;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;

public class AnimationItemUtils {

    private AnimationItemUtils() {
    }

    /**
     * "SD" gives car_marker.png and any other class is appended, e.g. "SUV" gives
     * car_marker_SUV.png.
     */
    public static String getCarClassIconName(String carClass) {
        return "car_marker"
                + ("SD".equals(carClass) ? "" : "_" + carClass) + ".png";
    }
    
    
    public static String getCarClassIconName(String carClass, Context context) {
        // In delux mode TC and MKT get their own icons and every other class gets the LX icon;
        // carClass must not be null here.
        if (AppState.getInitParameters(context).isDelux()) {
            // Delux
            String iconName = "car_marker_LX.png";
            if (carClass.equalsIgnoreCase("TXI")) {
            }
            if (carClass.equalsIgnoreCase("TC")) {
                iconName = "car_marker_S7TC.png";
            }
            
            if (carClass.equalsIgnoreCase("MKT")) {
                iconName = "car_marker_S7SV.png";
            }
            
            if (carClass.equalsIgnoreCase("SUV")) {
                iconName = "car_marker_LX.png";
            }
            
            return iconName;
        } else {
            return "car_marker"
                    + ("SD".equals(carClass) ? "" : "_" + carClass) + ".png";
        }
    }
}
