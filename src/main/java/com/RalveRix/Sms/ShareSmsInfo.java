/*
 * Holds a shared message's picture id, text and tail, plus its message id.
 */
package com.RalveRix.Sms;

public class ShareSmsInfo {
	public int picid;
	public String text;
	public String tail;
	
	public int msgid;
}
