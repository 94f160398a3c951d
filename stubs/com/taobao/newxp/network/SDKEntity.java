package com.taobao.newxp.network;

/**
 * Stands in for the ad SDK's entity holder (com.taobao.newxp.network.SDKEntity): a Ration is one
 * ad network's entry in a slot's config, its netset the network's settings (a JSON string).
 */
public class SDKEntity {
    public static class Ration {
        public String netset;
    }
}
