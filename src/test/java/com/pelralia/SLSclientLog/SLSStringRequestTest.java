/*
 * Sends two SLSStringRequests through a Volley RequestQueue, one to a URL that answers and one to
 * a URL that does not. It checks that each request posts a log record, which StandInServer
 * captures. The app name given to each request marks its record, and the quoted status code
 * separates delivery (200) from failure (000).
 */
package com.pelralia.SLSclientLog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SLSStringRequestTest {

    @Test
    public void deliveryAndErrorPostTheirLogRecordsToTheLogService() throws Exception {
        StandInServer.start();
        // With NoCache, both requests go to the network rather than being served from a cache.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        queue.add(request("delivered34", "https://api.example/matrix_common/api/recipe/mainbook?appname=x"));
        queue.add(request("failed34", "https://api.example/no/such/page"));
        List<String> logs = new ArrayList<String>();
        // Loops for up to 20 seconds until two matching records exist. Each pass idles the main
        // looper, where Volley posts delivery and error callbacks, then rebuilds the list from
        // scratch so that no record is counted twice.
        for (long end = System.currentTimeMillis() + 20000; logs.size() < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            logs.clear();
            for (String r : StandInServer.received()) {
                // Only records sent to the log service's host that contain 34 count, and both app
                // names carry 34.
                if (r.startsWith("cn-hangzhou.sls.aliyuncs.com") && r.contains("34")) {
                    logs.add(r);
                }
            }
        }
        assertTrue(logs.toString(), has(logs, "delivered34", "200"));
        assertTrue(logs.toString(), has(logs, "failed34", "000"));
    }

    /**
     * Both listeners do nothing, since the test looks only at what the request itself logs.
     */
    private static SLSStringRequest request(String appName, String url) {
        Response.Listener<String> ok = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
            }
        };
        return new SLSStringRequest("key", "secret", "project", appName, "1.0", "robolectric", "android",
                Request.Method.GET, url, ok, error);
    }

    private static boolean has(List<String> logs, String appName, String code) {
        for (String r : logs) {
            // The code is matched with its quotes, so that 200 or 000 appearing inside some other
            // value does not count.
            if (r.contains(appName) && r.contains("\"" + code + "\"")) {
                return true;
            }
        }
        return false;
    }
}
