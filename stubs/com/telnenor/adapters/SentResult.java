package com.telnenor.adapters;

/**
 * Part of the ad-SDK stand-in: one report a plug-in sent to the SDK (its name, success, the ad
 * or value it carried, the message), kept by the plug-in bases for a caller to read.
 */
public class SentResult {
    public final String name;
    public final boolean success;
    public final Object value;
    public final String message;

    SentResult(String name, boolean success, Object value, String message) {
        this.name = name;
        this.success = success;
        this.value = value;
        this.message = message;
    }

    @Override
    public String toString() {
        return name + " success=" + success
                + (value != null ? " value=" + value : "")
                + (message != null ? " message=" + message : "");
    }
}
