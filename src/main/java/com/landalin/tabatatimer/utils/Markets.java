package com.landalin.tabatatimer.utils;

/**
 * Store identifiers held as plain ints and compared by value.
 */
public class Markets {
    // Google Play Market
    public static final int GOOGLE = 100;
    // Amazon Store
    public static final int AMAZON = 101;
    // Huawei App Store
    public static final int HUAWEI = 101;

    public static final int SAMSUNG = 102;

}
