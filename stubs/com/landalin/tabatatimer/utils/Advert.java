/*
 * Stand-in for the ad service (AdMob banner and interstitial ads): ads are not rebuilt, so it
 * loads and shows none.
 */
package com.landalin.tabatatimer.utils;

import android.app.Activity;

public class Advert {

    public Advert(Activity activity) {
    }

    public void initAdmob() {
    }

    public void initAdmobBanner() {
    }

    public void initAdmobInterstitial() {
    }

    public void showAdmob() {
    }

    public void resumeAdmob() {
    }

    public void destroyAdmob() {
    }
}
