// Stand-in for the com.fw.bn (Anzhi ad union) SDK's package and network receiver. The project
// registers its own subclass; the SDK's own work on those broadcasts has no counterpart here.
package com.fw.bn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
