// Stand-in for the com.fw.bn (Anzhi ad union) SDK's banner listener interface.
package com.fw.bn;

public interface RecevieAdListener {
	void onSucessedRecevieAd(AdBanner adView);

	void onFailedToRecevieAd(AdBanner adView);
}
