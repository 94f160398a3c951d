// Stand-in for the com.zlh.IQ (Waps) offer wall's points notifier interface.
package com.zlh.IQ;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
