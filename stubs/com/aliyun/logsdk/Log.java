package com.aliyun.logsdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the Aliyun log service SDK's record (com.aliyun.logsdk.Log): one log record, its
 * key/value contents in the order they were put.
 */
public class Log {
    final Map<String, String> contents = new LinkedHashMap<String, String>();

    public void PutContent(String key, String value) {
        contents.put(key, value);
    }
}
