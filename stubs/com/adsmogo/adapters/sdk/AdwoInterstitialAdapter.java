// Stand-in for the AdsMogo SDK's Adwo interstitial adapter: only the display form and type
// settings an app makes before its interstitial loads, which the stand-in takes and ignores.
package com.adsmogo.adapters.sdk;

public class AdwoInterstitialAdapter {
	public enum ADWODesireAdForm {
		ADWO_FS_INTERCEPT
	}

	public enum ADWODesireAdTYPE {
		ADWO_FS_TYPE_APP_FUN
	}

	public static void setAdwoDisplayerForm(ADWODesireAdForm form) {
	}

	public static void setAdwoDisplayerType(ADWODesireAdTYPE type) {
	}
}
