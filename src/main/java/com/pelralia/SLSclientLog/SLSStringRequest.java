/*
 * Extends Volley's StringRequest so that each delivered response or error also starts a new thread
 * running SLSLogTask for this request. Volley calls parseNetworkResponse before deliverResponse,
 * so the status code and network time it stores are ready when the task is built.
 */
package com.pelralia.SLSclientLog;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

// A request for retrieving a String response body at a given URL.
public class SLSStringRequest extends StringRequest {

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

    public SLSStringRequest(String accessKeyId, String accessKeySecret, String project,
                            String appName, String version, String device, String os,
                            int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.project = project;
        this.appName = appName;
        this.version = version;
        this.device = device;
        this.os = os;
        this.requestUrl = url;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Both values are kept as strings because SLSLogTask takes every field as a String.
        // networkTimeMs is Volley's measured network time in milliseconds.
        this.responseCode = String.valueOf(response.statusCode);
        this.timeCost = String.valueOf(response.networkTimeMs);
        return super.parseNetworkResponse(response);
    }

    @Override
    protected void deliverResponse(String response) {
        // Unix time in whole seconds, for example 12345678 ms becomes "12345".
        this.time = String.valueOf(System.currentTimeMillis() / 1000);
        // A fresh thread per response keeps the task's DNS lookup and log post off the delivery
        // path.
        Thread thread = new Thread(new SLSLogTask(accessKeyId, accessKeySecret, project, appName,
                version, device, os, responseCode, time, timeCost, requestUrl));
        thread.start();
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // Errors are logged with response code "000" and the time of the error. timeCost keeps
        // whatever value was set before.
        this.time = String.valueOf(System.currentTimeMillis() / 1000);
        Thread thread = new Thread(new SLSLogTask(accessKeyId, accessKeySecret, project, appName,
                version, device, os, "000", time, timeCost, requestUrl));
        thread.start();
        super.deliverError(error);
    }

}
