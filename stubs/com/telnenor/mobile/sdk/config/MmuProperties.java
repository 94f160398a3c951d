package com.telnenor.mobile.sdk.config;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stands in for the ad SDK's slot properties base (com.telnenor.mobile.sdk.config.MmuProperties):
 * the activity and slot id of one ad slot; MMUSDK.attach runs the slot.
 */
public abstract class MmuProperties {
    /** How the slot's account service is offered; the stand-in only records it. */
    public enum ACCT {
        VIEW
    }

    protected final Activity activity;
    protected final String slotId;
    protected ACCT acct;

    protected MmuProperties(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void setAcct(ACCT acct) {
        this.acct = acct;
    }

    /** Shows the slot's placeholder ad and reports it to the slot's listener. */
    public abstract void attach();

    /** The plain placeholder ad: a solid grey block with the word AD. */
    static TextView placeholder(Activity activity) {
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setGravity(Gravity.CENTER);
        return ad;
    }

    static int dp(Activity activity, int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }
}
