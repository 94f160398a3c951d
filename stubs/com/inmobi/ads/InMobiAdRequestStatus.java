package com.inmobi.ads;

/** Stands in for InMobi's request status (com.inmobi.ads.InMobiAdRequestStatus): why a load failed. */
public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
