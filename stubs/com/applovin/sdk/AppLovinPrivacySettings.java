/*
 * Stand-in for AppLovin's SDK, a mediation network's SDK that is not served here. It keeps the values it
 * is given and does nothing else. A game brings the real SDK: this class is left out of the library jar.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    private static boolean hasUserConsent;
    private static boolean ageRestrictedUser;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static void setIsAgeRestrictedUser(boolean ageRestricted, Context context) {
        ageRestrictedUser = ageRestricted;
    }
}
