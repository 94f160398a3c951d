// Stand-in for the Youmi SDK's video request listener interface.
package net.slidingmenu.tools.video;

public interface VideoAdRequestListener {
	void onRequestSucceed();

	void onRequestFail(int errorCode);
}
