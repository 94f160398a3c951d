// Stand-in for the AdsMogo SDK's Adwo interstitial adapter: only the display form and type
// settings an app makes before its interstitial loads, kept for the interstitial to read.
package com.adsmogo.adapters.sdk;

public class AdwoInterstitialAdapter {
	public enum ADWODesireAdForm {
		ADWO_FS_INTERCEPT
	}

	public enum ADWODesireAdTYPE {
		ADWO_FS_TYPE_APP_FUN
	}

	private static ADWODesireAdForm displayerForm;
	private static ADWODesireAdTYPE displayerType;

	public static void setAdwoDisplayerForm(ADWODesireAdForm form) {
		displayerForm = form;
	}

	public static void setAdwoDisplayerType(ADWODesireAdTYPE type) {
		displayerType = type;
	}

	public static ADWODesireAdForm getAdwoDisplayerForm() {
		return displayerForm;
	}

	public static ADWODesireAdTYPE getAdwoDisplayerType() {
		return displayerType;
	}
}
