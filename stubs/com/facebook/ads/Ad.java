package com.facebook.ads;

/** Stand-in for an Audience Network ad, as its listeners receive it. */
public interface Ad {
}
