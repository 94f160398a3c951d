package com.telnenor.config;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Stands in for the ad SDK's side of a plug-in (com.telnenor.config.MMUConfigInterface): the
 * activity the ad is for and the slot's container the plug-in's view is added to.
 */
public interface MMUConfigInterface {
    Activity getActivity();

    void addMogoView(View adView, RelativeLayout.LayoutParams params);
}
