// Stand-in for the receiver the AdsMogo SDK ships (com.android.mis) for package, unlock and
// network broadcasts. The project registers its own subclass; the SDK's own work on them has no
// counterpart here.
package com.android.mis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
