/*
 * Stand-in for Tapjoy's SDK, a mediation network's SDK that is not served here. It keeps the values it
 * is given and does nothing else. A game brings the real SDK: this class is left out of the library jar.
 */
package com.tapjoy;

public class Tapjoy {

    private static String userConsent;

    public static void setUserConsent(String consent) {
        userConsent = consent;
    }
}
