/*
 * Stand-in for Chartboost's SDK, a mediation network's SDK that is not served here. It keeps the values it
 * is given and does nothing else. A game brings the real SDK: this class is left out of the library jar.
 */
package com.chartboost.sdk;

import android.content.Context;

public class Chartboost {

    /**
     * Chartboost's own CBPIDataUseConsent also has UNKNOWN; this stub has only these two values.
     */
    public enum CBPIDataUseConsent {
        YES_BEHAVIORAL,
        NO_BEHAVIORAL
    }

    private static CBPIDataUseConsent piDataUseConsent;

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
        piDataUseConsent = consent;
    }
}
