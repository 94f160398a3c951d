package com.telnenor.config;

import com.telnenor.listener.MMUAdInfoStateReporter;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stands in for the ad SDK's native-ad record (com.telnenor.config.MMUAdInfo): the content a
 * plug-in mapped from its network's ad, and the reporter the app's view, click and destroy go to.
 */
public class MMUAdInfo {
    public String rtid;
    private HashMap<String, Object> content = new HashMap<String, Object>();
    private MMUAdInfoStateReporter stateReporter;
    /** The content as one JSON node, built by buildNetsetNode. */
    public JSONObject netsetNode;

    public void setContent(HashMap<String, Object> content) {
        this.content = content;
    }

    public Object getContentValue(String key) {
        return content.get(key);
    }

    public void setStateReporter(MMUAdInfoStateReporter stateReporter) {
        this.stateReporter = stateReporter;
    }

    public MMUAdInfoStateReporter getStateReporter() {
        return stateReporter;
    }

    public void buildNetsetNode() {
        netsetNode = new JSONObject(content);
    }

    @Override
    public String toString() {
        return "MMUAdInfo" + (netsetNode != null ? netsetNode : new JSONObject(content));
    }
}
