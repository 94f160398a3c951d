/*
 * Checks that ScoreWallManager reports the score wall as enabled.
 */
package com.RalveRix.ScoreWall;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScoreWallManagerTest {
	@Test
	public void flagIsSetByTheSdkProbe() {
		assertTrue(ScoreWallManager.isScoreWallEnabled());
	}
}
