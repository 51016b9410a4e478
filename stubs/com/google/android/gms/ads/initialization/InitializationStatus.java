package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob's start-up status. */
public interface InitializationStatus {
}
