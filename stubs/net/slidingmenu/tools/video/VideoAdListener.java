// Stand-in for the Youmi SDK's video play listener interface.
package net.slidingmenu.tools.video;

public interface VideoAdListener {
	void onVideoPlayFail();

	void onVideoPlayComplete();

	void onVideoCallback(boolean completeEffect);

	void onVideoPlayInterrupt();
}
