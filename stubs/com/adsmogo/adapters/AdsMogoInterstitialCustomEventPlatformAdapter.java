// Stand-in for the AdsMogo SDK's base of an app's custom interstitial adapter. The project only
// names it as the type its listeners may hand back (and hands back none), so it holds nothing.
package com.adsmogo.adapters;

public abstract class AdsMogoInterstitialCustomEventPlatformAdapter {
}
