package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.inmobi.sdk.InMobiSdk;

/**
 * Part of the InMobi stand-in: the plain placeholder ad (a solid grey block with the word AD), the
 * main-looper handler that delivers load results later as a network answer would, and the
 * failure a load meets before InMobiSdk.init.
 */
class Placeholders {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    static TextView ad(Context context) {
        TextView ad = new TextView(context);
        ad.setText("AD");
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setGravity(Gravity.CENTER);
        return ad;
    }

    /** Null when a load can go ahead. */
    static InMobiAdRequestStatus loadFailure() {
        return InMobiSdk.getAccountId() == null
                ? new InMobiAdRequestStatus("InMobiSdk.init has not been called") : null;
    }
}
