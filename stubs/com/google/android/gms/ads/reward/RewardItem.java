/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
 * served here. A game brings the real SDK: this class is left out of the library jar.
 */
package com.google.android.gms.ads.reward;

/**
 * What a rewarded video gives the player: a type of currency and an amount.
 */
public class RewardItem {

    private final String type;
    private final int amount;

    /**
     * This stub has a public constructor, unlike the real RewardItem, which is an interface.
     */
    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }
}
