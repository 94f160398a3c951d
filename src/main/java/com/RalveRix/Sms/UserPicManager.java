/*
 * Lazily created single instance that keeps the user's head picture and its server id, and
 * persists both across runs. init must be called first with a context, a default bitmap and two
 * upload URLs; it restores a previously cached picture or falls back to the default with id 0.
 * setUserhead writes each new bitmap to the cache file and to SharedPreferences. uploadUserhead
 * sends the picture when its id is negative and stores the returned id, and uploadMessage posts
 * text along with the current id.
 */
package com.RalveRix.Sms;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.RalveRix.File.CacheFileMgr;
import com.RalveRix.XiaoNiMei.ImageMgr;
import com.RalveRix.ZLog;

import java.io.FileOutputStream;

public class UserPicManager {
	private static volatile UserPicManager instance;	

	public static UserPicManager getInstance() {
		if (instance == null) { 
			synchronized(instalce_lock) {
				if (instance == null)
					instance = new UserPicManager();
			}
		}		
		return instance;
	}
	
	private static final String TAG = "UserPicManager";
	private static Object instalce_lock = new Object();
	
	private Context context;
	
	private Bitmap defaultUserhead;
	private Bitmap userhead = null;
	/**
	 * uploadUserhead uploads only while this is negative and then replaces it with the server's
	 * positive id; init sets 0 when it falls back to the default picture.
	 */
	private int userheadID = 0;
	
	private String uploadImageUrl;
	private String uploadMessageUrl;
	
	private UserPicManager() {		
	}
	
	public boolean init(Context context, Bitmap defaultPic, String uploadImageUrl, String uploadMessageUrl) {
		this.context = context;

		this.uploadImageUrl = uploadImageUrl;
		this.uploadMessageUrl = uploadMessageUrl;
		
		this.defaultUserhead = defaultPic;

		// Restoring fails when the stored id is 0 or the cached file cannot be read; in either
		// case the default picture is used.
		if (!loadStoredImage()) {
			setUserhead(0, defaultUserhead);
		}

		
		return true;
	}
	
	public Bitmap getUserhead() {
		return userhead;
	}
	
	public int getUserheadID() {
		return userheadID;
	}
	
	public void setUserhead(int id, Bitmap userhead) {
		//到这里时userhead可以为NULL
		if (userhead != getUserhead()) {
			this.userheadID = id;
	        this.userhead = userhead;
	        
	        if (!saveUserhead()) 
	        	ZLog.e(TAG, "save userhead failed!");
		}
	}
	
	public boolean uploadUserhead() {
		boolean success = true;
		if (getUserheadID() < 0) {
			//如果存在新用户上传图片，则执行上传操作
			int id = ServerCom.uploadImage(uploadImageUrl, getUserhead());
			// uploadImage returns 0 on any failure, so only a positive id is accepted.
			if (id > 0) {
				ZLog.d(TAG, "user head uploaded id:"+ id);

				// Only the id is rewritten here, because the cached picture file was already saved
				// by setUserhead.
				userheadID = id;
				if (!saveUserheadID())
					ZLog.e(TAG, "save userhead id failed");
			} else {
				ZLog.e(TAG, "upload user head failed!");
				success = false;
			}
		}
		
		return success;
	}
	
	public int uploadMessage(String text, String tail) {
		// The current head id is sent with the message.
		int id = ServerCom.uploadMsg(uploadMessageUrl, text, tail, getUserheadID());
		if (id > 0)
			ZLog.d(TAG, "message uploaded id:"+ id);
		else {
			ZLog.d(TAG, "upload message failed!");
			// Any non-positive id is turned into 0, so callers check a single failure value.
			id = 0;
		}
		
		return id;
	}
	
	private boolean loadStoredImage() {
		boolean loaded = false;

		SharedPreferences upmInfo = context.getSharedPreferences("UserPicManager", Context.MODE_PRIVATE);
		int picid = upmInfo.getInt("picid", 0);
		String picpath = upmInfo.getString("picpath", null);
		
		ZLog.d(TAG, "load stored image id:" + picid + ",path:" + picpath);
		// A stored id of 0 is treated as the default picture, so the cached file is ignored and
		// init applies the default bitmap again.
		if (picid != 0) {
			ImageMgr img = ImageMgr.getInstance();
			// The path comes from the picpath key that saveUserhead writes.
			Bitmap bmp = img.getImageFromCache(picpath, ImageMgr.PicType.Original);
			if (bmp != null) {
				setUserhead(picid, bmp);
				loaded = true;
			}
		}

		return loaded;
	}
	
	private boolean saveUserheadID() {
		SharedPreferences upmInfo = context.getSharedPreferences("UserPicManager", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = upmInfo.edit();

		editor.putInt("picid", getUserheadID());
		return editor.commit();
	}
	
	private boolean saveUserhead() {
		boolean success = false;

		SharedPreferences upmInfo = context.getSharedPreferences("UserPicManager", Context.MODE_PRIVATE);

		// Every picture overwrites the same cache entry, so only the latest head is kept.
		String picpath = "userhead";
	    CacheFileMgr fm = CacheFileMgr.instance();
	    FileOutputStream fos;
	    try {
	    	// A null bitmap is not saved and leaves the stored id and path unchanged, so
	    	// setUserhead logs a failure.
	    	if (userhead == null)
	    		return false;
	    	
			fos = fm.getOutputStream(picpath);
			userhead.compress(Bitmap.CompressFormat.JPEG, 75, fos);
			fos.close();

		} catch (Exception e) {
			ZLog.e(TAG, "save userhead exception:"+e.getMessage());
			return false;
		}
		
		SharedPreferences.Editor editor = upmInfo.edit();

		// The id and path are committed only after the file has been written.
		editor.putInt("picid", getUserheadID());
		editor.putString("picpath", picpath);
		
		success = editor.commit();

		return success;
	}
}
