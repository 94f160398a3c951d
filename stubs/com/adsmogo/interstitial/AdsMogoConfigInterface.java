// Stand-in for the AdsMogo SDK's config interface, what a custom adapter is built with: the
// activity, the container its ad view goes into, and where its request result is reported.
package com.adsmogo.interstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.adsmogo.model.obj.Ration;

public interface AdsMogoConfigInterface {
	Activity getActivity();

	ViewGroup getAdContainer();

	void onCustomAdResult(Ration ration, boolean success);
}
