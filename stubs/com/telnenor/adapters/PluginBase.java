package com.telnenor.adapters;

import com.taobao.newxp.network.SDKEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the ad-SDK stand-in: what the three plug-in bases share, the plug-in's ration, the
 * reports it sent (kept in sent for a caller to read) and the request timer that calls
 * requestTimeOut.
 */
public abstract class PluginBase {
    private final SDKEntity.Ration ration;
    public final List<SentResult> sent = Collections.synchronizedList(new ArrayList<SentResult>());
    final AdapterTimer timer = new AdapterTimer();

    PluginBase(SDKEntity.Ration ration) {
        this.ration = ration;
    }

    public SDKEntity.Ration getRation() {
        return ration;
    }

    void startTimeout(long millis) {
        timer.start(millis, new Runnable() {
            @Override
            public void run() {
                requestTimeOut();
            }
        });
    }

    public abstract void requestTimeOut();
}
