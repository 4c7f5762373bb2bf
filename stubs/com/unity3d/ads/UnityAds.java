/*
 * Stand-in for Unity Ads: the two types MainActivity names. Ads are not rebuilt, so no ad ever
 * finishes or fails.
 */
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState {
    }

    public enum UnityAdsError {
    }
}
