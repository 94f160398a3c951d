/*
 * Result of one getCategorySms call: items, server timestamp and end-of-data flag.
 */
package com.RalveRix.Sms;

import java.util.List;

public class SmsInfo {
	public String timestamp = null;
	public boolean isend=false;
    public List<SmsItem> datalist = null;
}
