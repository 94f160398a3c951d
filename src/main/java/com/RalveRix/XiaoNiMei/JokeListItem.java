/*
 * Wraps one JokeData with a favourite id, the time it was added, and an enjoyed flag, through
 * plain fields and accessors.
 */
package com.RalveRix.XiaoNiMei;

public class JokeListItem {
	private JokeData jokeData = null;
	public int favID = 0;
	public long favAddTime = 0;
	private boolean enjoyed = false;
	public JokeData getJokeData() {
		return jokeData;
	}
	public void setJokeData(JokeData jokeData) {
		this.jokeData = jokeData;
	}
	public boolean isEnjoyed() {
		return enjoyed;
	}
	public void setEnjoyed(boolean enjoyed) {
		this.enjoyed = enjoyed;
	}
}
