/*
 * Stand-in for Facebook's Audience Network SDK, a mediation network's SDK that is not served here. It keeps the values it
 * is given and does nothing else. A game brings the real SDK: this class is left out of the library jar.
 */
package com.facebook.ads;

public class AdSettings {

    private static boolean childDirected;

    public static void setIsChildDirected(boolean isChildDirected) {
        childDirected = isChildDirected;
    }
}
