/*
 * Stand-in for Fyber's Marketplace SDK, a mediation network's SDK that is not served here. It keeps the values it
 * is given and does nothing else. A game brings the real SDK: this class is left out of the library jar.
 */
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {

    private static boolean gdprConsent;
    private static int logLevel;

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
