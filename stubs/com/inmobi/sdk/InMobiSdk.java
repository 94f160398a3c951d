package com.inmobi.sdk;

import android.content.Context;

/**
 * Stands in for the InMobi SDK's entry point (com.inmobi.sdk.InMobiSdk), which can't be had:
 * init keeps the account id; the stand-in's ads load only after it.
 */
public class InMobiSdk {
    public enum LogLevel {
        DEBUG
    }

    private static String accountId;

    public static void setLogLevel(LogLevel level) {
    }

    public static void init(Context context, String account) {
        accountId = account;
    }

    /** The account init was given, or null before init. */
    public static String getAccountId() {
        return accountId;
    }
}
