/*
 * Holds one process-wide score-wall switch. The singleton constructor turns the switch on only if
 * the MogoOffer SDK class can be loaded, and setScoreWallEnabled can override it later.
 */
package com.RalveRix.mogooffer;

public class MogoOfferManager {
	private static boolean isScoreWallEnabled = false;
	private static MogoOfferManager mogoOfferManager;
	static { getInstance(); } // runs the probe below; nothing else creates the instance

	private MogoOfferManager() {
		isScoreWallEnabled = false;
		try {
			// Without the SDK this throws ClassNotFoundException, which is caught below and leaves
			// the switch off.
			Class.forName("com.adsmogo.offers.MogoOffer");
			isScoreWallEnabled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static MogoOfferManager getInstance() {
		if (mogoOfferManager == null) {
			mogoOfferManager = new MogoOfferManager();
		}
		return mogoOfferManager;
	}

	/**
	 * 积分墙启用开关
	 * 
	 * @param b 是否启用
	 */
	public static void setScoreWallEnabled(boolean b) {
		isScoreWallEnabled = b;
	}

	public static boolean isScoreWallEnabled() {
		return isScoreWallEnabled;
	}
}
