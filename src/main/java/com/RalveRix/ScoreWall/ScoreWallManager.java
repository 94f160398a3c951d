package com.RalveRix.ScoreWall;

public class ScoreWallManager {

	
	private static ScoreWallManager scoreWallManager;


	private static boolean isScoreWallEnabled;
	static { getInstance(); } // runs the probe below; nothing else creates the instance

	private ScoreWallManager() {
		isScoreWallEnabled = false;

		// the score wall is only available when the offer SDK is bundled
		try {
			Class.forName("com.adsmogo.offers.MogoOffer");
			isScoreWallEnabled = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static ScoreWallManager getInstance(){
		if (scoreWallManager == null)
			scoreWallManager = new ScoreWallManager();
		return scoreWallManager;
	}

	public static boolean isScoreWallEnabled() {
		return isScoreWallEnabled;
	}

	public static void setScoreWallEnabled(boolean isScoreWallEnabled) {
		ScoreWallManager.isScoreWallEnabled = isScoreWallEnabled;
	}

}
