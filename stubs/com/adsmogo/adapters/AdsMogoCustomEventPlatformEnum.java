// Stand-in for the AdsMogo SDK's custom event platform enum (com.adsmogo.adapters), which no
// registry serves: the platform slot an app's custom banner or interstitial adapter fills.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
	AdsMogoCustomEventPlatform_1
}
