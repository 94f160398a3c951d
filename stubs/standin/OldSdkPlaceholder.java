// Stand-in for the ad content the older ad SDKs in stubs/ (AdsMogo, Baidu appx, com.fw.bn,
// DevInstance, Zmedia, the Youmi video, the offer walls) would draw: a plain solid block with the
// word AD, in a colour that tells the SDKs apart and keeps the word readable.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class OldSdkPlaceholder {
	private OldSdkPlaceholder() {
	}

	public static void style(TextView view, int color) {
		view.setText("AD");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(color);
		view.setGravity(Gravity.CENTER);
		view.setMinHeight((int) (50 * view.getResources().getDisplayMetrics().density));
	}

	public static TextView make(Context context, int color) {
		TextView view = new TextView(context);
		style(view, color);
		return view;
	}
}
