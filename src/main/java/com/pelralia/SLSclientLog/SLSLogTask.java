/*
 * Builds one log record about a finished HTTP request and posts it through LOGClient, as a
 * Runnable meant for its own thread. The constructor only stores values. run() derives the
 * protocol, host, server IP and path from requestUrl through the three private helpers, then puts
 * them with the stored fields into a one-log group. Any exception, such as a failed host lookup,
 * ends run() without posting.
 */
package com.pelralia.SLSclientLog;

import com.aliyun.logsdk.LOGClient;
import com.aliyun.logsdk.Log;
import com.aliyun.logsdk.LogGroup;

import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SLSLogTask implements Runnable {

    private String accessKeyId;
    private String accessKeySecret;
    private String project;

    private String requestUrl;

    private String appName;
    private String version;
    private String device;
    private String os;
    private String responseCode;
    private String time;
    private String timeCost;

    public SLSLogTask(String accessKeyId, String accessKeySecret, String project,
                      String appName, String version, String device, String os,
                      String responseCode, String time, String timeCost, String requestUrl) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.project = project;
        this.appName = appName;
        this.version = version;
        this.device = device;
        this.os = os;
        this.responseCode = responseCode;
        this.time = time;
        this.timeCost = timeCost;
        this.requestUrl = requestUrl;
    }

    @Override
    public void run() {
        try {
            String endPoint = "cn-hangzhou.sls.aliyuncs.com";
            String logStore = "request";
            String logVersion = "c1.0";
            String protocol = this.getUrlProtocol();
            String domain = this.getUrlDomain();
            // This is a blocking DNS lookup. An unknown host throws, and the catch below drops the
            // record.
            String serverIp = InetAddress.getByName(domain).getHostAddress();
            String url = this.getRequestInterface(domain);

            LOGClient client = new LOGClient(endPoint, accessKeyId, accessKeySecret, project);
            LogGroup logGroup = new LogGroup();
            Log logItem = new Log();
            logItem.PutContent("os", os);
            logItem.PutContent("dev", device);
            logItem.PutContent("v", version);
            logItem.PutContent("an", appName);
            logItem.PutContent("lv", logVersion);
            logItem.PutContent("sip", serverIp);
            logItem.PutContent("pt", protocol);
            logItem.PutContent("dm", domain);
            logItem.PutContent("u", url);
            logItem.PutContent("tc", timeCost);
            logItem.PutContent("tm", time);
            logItem.PutContent("rc", responseCode);
            logGroup.PutLog(logItem);
            client.PostLog(logGroup, logStore);
        } catch (Exception e) {

        }
    }

    // 获取请求的协议
    private String getUrlProtocol() {
        // The scheme check ignores case. Any URL not starting with https, including a non-HTTP
        // one, is reported as HTTP.
        return (this.requestUrl.toUpperCase().startsWith("HTTPS") ? "HTTPS" : "HTTP");
    }

    // 获取请求的域名
    private String getUrlDomain() {
        String domain;
        Pattern p = Pattern.compile(
                "^https?://([a-zA-Z0-9\\-_\\.]+)",
                Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

        Matcher m = p.matcher(requestUrl);

        if (m.find())
            domain = m.group(1);
        else
            domain = null;

        return domain;
    }

    // 获取请求的接口
    private String getRequestInterface(String domain) {
        String requestInterface = "/";
        if (!this.requestUrl.endsWith(domain)) {
            requestInterface = this.requestUrl.substring(this.requestUrl.indexOf(domain) + domain.length());
        }
        if (requestInterface.startsWith("?")) {
            requestInterface = "/" + requestInterface;
        }
        return requestInterface;
    }
}
