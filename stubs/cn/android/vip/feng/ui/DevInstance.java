// Stand-in for the "feitian" ad SDK's entry (cn.android.vip.feng.ui.DevInstance): one instance
// that is initialized with the app's uid, takes its settings, and loads its banner, a
// plain placeholder block with the word AD, into a layout once initialized; finalize ends it.
package cn.android.vip.feng.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.LinearLayout;

import standin.OldSdkPlaceholder;

public class DevInstance {
	private static DevInstance instance;

	private String uid;

	public static synchronized DevInstance getInstance() {
		if (instance == null)
			instance = new DevInstance();
		return instance;
	}

	public void initialize(Context context, String uid, String pid) {
		this.uid = uid;
	}

	public void setDownProgressStyle(int style) {
	}

	public void setTestMode(boolean testMode) {
	}

	public void setScoreRemind(boolean scoreRemind) {
	}

	/** Loads the banner into layout; type and position are taken as given. */
	public void loadInterDev(int type, int position, LinearLayout layout) {
		if (uid == null) {
			Log.e("DevInstance", "loadInterDev before initialize");
			return;
		}
		layout.addView(OldSdkPlaceholder.make(layout.getContext(), Color.rgb(128, 0, 128)));
	}

	public void finalize(Context context) {
		uid = null;
	}
}
