package com.aliyun.logsdk;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the Aliyun log service SDK's record group (com.aliyun.logsdk.LogGroup): the records posted together. */
public class LogGroup {
    final List<Log> logs = new ArrayList<Log>();

    public void PutLog(Log log) {
        logs.add(log);
    }
}
