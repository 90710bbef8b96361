/*
 * Stand-in for ironSource's SDK, a mediation network's SDK that is not served here. It keeps the values it
 * is given and does nothing else. A game brings the real SDK: this class is left out of the library jar.
 */
package com.ironsource.mediationsdk;

public class IronSource {

    private static boolean consent;

    public static void setConsent(boolean hasConsent) {
        consent = hasConsent;
    }
}
