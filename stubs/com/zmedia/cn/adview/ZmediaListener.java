// Stand-in for the Zmedia SDK's banner listener interface.
package com.zmedia.cn.adview;

public interface ZmediaListener {
	void onRequestAd();

	void onImpressionAd();

	void onImpressionFailed();

	void onClickAd();
}
