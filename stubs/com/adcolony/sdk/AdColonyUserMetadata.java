/*
 * Stand-in for AdColony's SDK, a mediation network's SDK that is not served here. It keeps the values it
 * is given and does nothing else. A game brings the real SDK: this class is left out of the library jar.
 */
package com.adcolony.sdk;

public class AdColonyUserMetadata {

    private int userAge;

    public AdColonyUserMetadata setUserAge(int userAge) {
        this.userAge = userAge;
        return this;
    }
}
