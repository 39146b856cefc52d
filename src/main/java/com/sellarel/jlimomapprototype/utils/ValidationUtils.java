package com.sellarel.jlimomapprototype.utils;

import android.util.Patterns;

public class ValidationUtils {

    private ValidationUtils() {
    }

    public static boolean isEmailValid(String email) {
        // Surrounding spaces are ignored. null is invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
