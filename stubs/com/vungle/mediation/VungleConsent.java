/*
 * Stand-in for AdMob's Vungle mediation adapter, a mediation network's SDK that is not served here. It keeps the values it
 * is given and does nothing else. A game brings the real SDK: this class is left out of the library jar.
 */
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public class VungleConsent {

    private static Vungle.Consent consent;
    private static String consentMessageVersion;

    public static void updateConsentStatus(Vungle.Consent consentStatus, String messageVersion) {
        consent = consentStatus;
        consentMessageVersion = messageVersion;
    }
}
