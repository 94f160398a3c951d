/*
 * One SMS entry parsed from a goods element: id, forward value and title text.
 */
package com.RalveRix.Sms;

public class SmsItem {
	public int id;
	public int forward;
	public String text;
}
