/*
 * Stand-in for InMobi's SDK, a mediation network's SDK that is not served here. It keeps the values it
 * is given and does nothing else. A game brings the real SDK: this class is left out of the library jar.
 */
package com.inmobi.sdk;

public class InMobiSdk {

    public enum AgeGroup {
        BELOW_18
    }

    private static AgeGroup ageGroup;

    public static void setAgeGroup(AgeGroup group) {
        ageGroup = group;
    }
}
