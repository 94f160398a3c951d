package com.RalveRix.ScoreWall;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScoreWallManagerTest {
	@Test
	public void flagFollowsTheSdkProbeUntilSet() {
		assertTrue(ScoreWallManager.isScoreWallEnabled());
		ScoreWallManager.setScoreWallEnabled(false);
		assertFalse(ScoreWallManager.isScoreWallEnabled());
	}
}
