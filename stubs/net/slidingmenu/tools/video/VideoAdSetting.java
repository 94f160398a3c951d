// Stand-in for the Youmi SDK's video settings: the tip asked before a video is quit unfinished.
package net.slidingmenu.tools.video;

public class VideoAdSetting {
	private String interruptsTips;

	public void setInterruptsTips(String tips) {
		interruptsTips = tips;
	}

	public String getInterruptsTips() {
		return interruptsTips;
	}
}
