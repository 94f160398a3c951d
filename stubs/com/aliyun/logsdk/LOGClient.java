package com.aliyun.logsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the Aliyun log service SDK's client (com.aliyun.logsdk.LOGClient), which no
 * registry here serves. PostLog sends one request per group:
 *
 *   POST http://<endPoint>/logstores/<logStore>
 *   Content-Type: application/json; charset=utf-8
 *   x-log-project: <project>
 *   Authorization: LOG <accessKeyId>:<Base64 of HMAC-SHA1(accessKeySecret, body)>
 *   body: {"project":"<project>","logstore":"<logStore>","logs":[{"<key>":"<value>",...},...]}
 *
 * one object in "logs" per record, its contents in the order they were put. A status other than
 * 2xx, or no answer, is thrown as an IOException.
 */
public class LOGClient {
    private final String endPoint;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String project;

    public LOGClient(String endPoint, String accessKeyId, String accessKeySecret, String project) {
        this.endPoint = endPoint;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.project = project;
    }

    public void PostLog(LogGroup logGroup, String logStore) throws IOException {
        byte[] body;
        try {
            JSONArray logs = new JSONArray();
            for (Log log : logGroup.logs) {
                JSONObject record = new JSONObject();
                for (Map.Entry<String, String> e : log.contents.entrySet()) {
                    record.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
                }
                logs.put(record);
            }
            JSONObject group = new JSONObject();
            group.put("project", project);
            group.put("logstore", logStore);
            group.put("logs", logs);
            body = group.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(
                "http://" + endPoint + "/logstores/" + logStore).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("x-log-project", project);
            conn.setRequestProperty("Authorization", "LOG " + accessKeyId + ":" + sign(body));
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new IOException("log service answered " + status);
            }
            InputStream in = conn.getInputStream();
            while (in.read() != -1) {
                // drain the answer so the connection can be reused
            }
            in.close();
        } finally {
            conn.disconnect();
        }
    }

    private String sign(byte[] body) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(accessKeySecret).getBytes(StandardCharsets.UTF_8),
                    "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(body));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
