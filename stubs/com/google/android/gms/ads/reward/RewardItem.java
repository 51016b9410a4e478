package com.google.android.gms.ads.reward;

/** Stand-in for the reward an AdMob video grants. */
public interface RewardItem {
}
