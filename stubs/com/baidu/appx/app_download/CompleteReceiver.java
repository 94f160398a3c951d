// Stand-in for the Baidu appx SDK's download-complete receiver. The project registers its own
// subclass for download and package broadcasts; the SDK's part (installing what it downloaded)
// has no counterpart here, so it receives and does nothing.
package com.baidu.appx.app_download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CompleteReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
