// Stand-in for the AdsMogo offer wall's points callback: it gets the points total.
package com.adsmogo.offers;

public interface MogoOfferPointCallBack {
	void updatePoint(long point);
}
