/*
 * Lazily created single instance that holds the user's SMS draft state. init must be called with a
 * context before use; it reads the tail text, the sent count and the help flag from
 * SharedPreferences, and the matching setters write them back. The message text, its id and the
 * uploaded message id live only in memory. Changing the text or the tail resets the uploaded
 * message id to 0, so an earlier upload is not reused for different content.
 */
package com.RalveRix.Sms;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSmsManager {
	private static UserSmsManager instance;	

	public static UserSmsManager getInstance() {
		if (instance == null) { 
			synchronized(instalce_lock) {
				if (instance == null)
					instance = new UserSmsManager();
			}
		}		
		return instance;
	}
	
	private static final String TAG = "UserSmsManager";
	private static Object instalce_lock = new Object();
	
	private Context context = null;
	private String smstail;	
	private int smsSentCount = 0;
	private int smsid=0;
	private int uploadMsgId=0;
	private String smstext=new String();
	private boolean oprHelpDisplayed;
	
	private UserSmsManager() {
	}
	
	public boolean init(Context context) {
		this.context = context;
		loadSmsInfo();
		return true;
	}
	
	private boolean loadSmsInfo() {
		SharedPreferences upmInfo = context.getSharedPreferences("UserSmsManager", Context.MODE_PRIVATE);
		smstail = upmInfo.getString("smstail", null);
		smsSentCount = upmInfo.getInt("smssentcount", 0);
		oprHelpDisplayed = upmInfo.getBoolean("helpdisplayed", false);

		return true;
	}
	
	public int getSmsSentCount() {
		return smsSentCount;
	}
	
	public void addSmsSentCount() {
		// The count is incremented in memory before the commit, and the result of the commit is
		// not checked.
		smsSentCount++;
		SharedPreferences upmInfo = context.getSharedPreferences("UserSmsManager", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = upmInfo.edit();
		editor.putInt("smssentcount", smsSentCount);
		editor.commit();
	}
	
	public int getSmsid() {
		return smsid;
	}
	
	public void setSmsid(int smsid) {
		this.smsid=smsid;
	}
	
	public String getSmsText() {
		return smstext;
	}
	
	public void setSmsText(String text) {
		// Null text is accepted: equals(null) is false, so the upload id is reset and the text
		// becomes null, and the next call then takes the smstext==null branch.
		if((this.smstext==null)||(!(this.smstext.equals(text)))) {
			setUploadMsgId(0);
			this.smstext=text;
		}
	}
	
	public boolean setSmsTailText(String text) {
		boolean success = true;
		// A reference check comes first, then a null guard and a value check. A null tail is
		// ignored and returns true, and an unchanged tail skips both the reset and the write.
		if((this.smstail != text) && 
		   text != null &&
		   !text.equals(smstail)){
			this.smstail = text;
			setUploadMsgId(0);
			SharedPreferences upmInfo = context.getSharedPreferences("UserSmsManager", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = upmInfo.edit();
			editor.putString("smstail", smstail);
			success = editor.commit();
		}
		// Returns false only when the commit fails.
		return success;
	}
	
	public String getSmsTailText() {
		return smstail;
	}
	
	public boolean isOprHelpDisplayed() {
		return oprHelpDisplayed;
	}
	
	public void setOprHelpDisplayed() {
		SharedPreferences upmInfo = context.getSharedPreferences("UserSmsManager", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = upmInfo.edit();
		editor.putBoolean("helpdisplayed", true);
		editor.commit();
		// The in-memory flag is set even if the commit fails, so the help counts as shown for the
		// rest of this run.
		oprHelpDisplayed = true;
	}
	
	public int getUploadMsgId() {
		return uploadMsgId;
	}
	
	public void setUploadMsgId(int msgId)
	{
		this.uploadMsgId = msgId;
	}
}
