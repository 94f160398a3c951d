/*
 * Holds remotely controlled settings as one shared object: the rating prompt, the startup page
 * index, an alert dialog and a UMUnionEnable flag. updateServerConfig downloads XML text and
 * overwrites a local file without parsing it. loadServerConfig then reads that file and copies its
 * values into the fields that the getters return. For a new download to take effect, the two must
 * run in that order. Until a section loads, its getters return the declared defaults (false, 0,
 * null, or page 1).
 */
package com.RalveRix;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServerConfig {
	
	private static final String TAG = "ServerConfig";
	
	/**
	 * Both update and load use this single path, so what updateServerConfig writes is exactly what
	 * loadServerConfig reads.
	 */
	private String serverConfigFilepath = "/mnt/sdcard/serverConfig.xml";	
	
	/**
	 * Filled from the <ratingURL> section; the flag is true only when that section's <enabled>
	 * text is exactly "1".
	 */
	private boolean isRatingEnabled = false;
	private int ratingSendCount = 0;
	private String ratingText;
	private String ratingActioin;
	private String ratingCancel;
	private String ratingUrl;
	
	// for default config page
	private int startupPageIndex = 1;
	
	// for alert
	private String alertTitle;
	private String alertMessage;
	private String alertAction;
	private String alertCancel;
	private String alertJumpUrl;
	private boolean alertShowOnceMore = false;
	private boolean isAlertEnabled;
	private int alertId;
	
	private boolean isUmengUnionEnabled = false;
	
	/**
	 * Marked volatile so a thread that skips the lock in getInstance still sees a fully
	 * constructed object; the lock only guards first creation.
	 */
	private static volatile ServerConfig instance = null;
	private static Object instance_lock = new Object();
	/**
	 * The outer null test avoids locking once the object exists; the inner test stops two threads
	 * that both saw null from creating two objects.
	 */
	public static ServerConfig getInstance(){
		if(instance==null){
			synchronized (instance_lock) {
				if(instance==null){
					instance = new ServerConfig();
				}
			}
		}
		return instance;
	}	
	private ServerConfig(){		
	}	
	
	/**
	 * 从网络更新服务器配置文件至本地
	 * @param serverAddress 网络地址
	 * @return 是否成功
	 */
	public boolean updateServerConfig(String serverAddress ){
		
		boolean isSuccess = true;
		
		Log.i(TAG,"update server config from:"+serverAddress);
		// A null result counts as a failed fetch. Any non-null text is saved and counts as
		// success, even if it is not valid XML, so parse errors only show up later in
		// loadServerConfig.
		String resultStr = RalveRix.visitUrl(serverAddress, null, false);
		if(resultStr==null){
			isSuccess = false;
			Log.e(TAG,"try to load server config failed");			
		}
		else{
			FileOutputStream fos = null;
			try {
				// Replaces whatever the file held before; nothing is merged with the earlier
				// content.
				fos = new FileOutputStream(serverConfigFilepath);
				fos.write(resultStr.getBytes());
				fos.close();
			} catch (Exception e) {
				isSuccess = false;
				Log.e(TAG,"save server config exception:"+e.getMessage());
				// Closes the stream if writing failed after it was opened, so the file handle is
				// released.
				try {
					if(fos!=null) fos.close();
				} catch (Exception e1) {
				}
			}
		}
		
		if(isSuccess){
			Log.i(TAG,"server config file updated");
		}
		
		return isSuccess;
	}
	
	/**
	 * 从本地配置文件中加载服务器配置
	 * @return 是否成功
	 */
	public boolean loadServerConfig() {
		// isSuccess turns false only when the whole document cannot be built; a failure inside a
		// single section is logged and does not change the result.
		boolean isSuccess = true;
		byte[] serverConfigXml = null;
		FileInputStream fis = null;
		try {
			// A missing or unreadable file returns false at once and leaves every field as it was.
			fis = new FileInputStream(serverConfigFilepath);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] tmpBuf = new byte[1024];
			int readbyte = 0;
			// Reads in 1024-byte chunks until read returns -1 at end of stream; for example, a
			// 2500-byte file arrives as 1024, 1024 and 452 bytes.
			while((readbyte=fis.read(tmpBuf))>0){
				baos.write(tmpBuf,0,readbyte);
			}
			fis.close();
			serverConfigXml = baos.toByteArray();
			baos.close();
		} catch (Exception e) {
			Log.e(TAG, "load server config file exception:" + e.getMessage() );
			try {
				if(fis!=null) fis.close();
			} catch (Exception e1) {
			}
			return false;
		}
		
		if(serverConfigXml==null){
			isSuccess = false;
			Log.e(TAG, "load server config null!");				
		}
		else{					
			//检索本地上一次存有的配置xml文件  	
	    	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    	// 禁止 DOCTYPE，防止外部实体注入；解析器不支持时忽略
	    	try {
	    		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    	} catch (Exception e) {
	    	}
	        try
	        {        	
	        	ByteArrayInputStream is = new ByteArrayInputStream(serverConfigXml);
	        	DocumentBuilder db = dbf.newDocumentBuilder();
	        	// A parse failure jumps to the outer catch, which skips every section and returns
	        	// false.
	        	Document doc = db.parse(is);
	        			        	
	        	NodeList nl;
	        	
	        	// 加载评论提醒配置
	        	nl = doc.getElementsByTagName("ratingURL");
	        	// Only the first <ratingURL> is used. Child lookups are scoped to it, so its
	        	// <enabled> is not confused with the one under <alert>.
	        	if(nl!=null&&nl.getLength()>0){
	        		Element ratingURL = (Element)nl.item(0);
	        		try {
	        			// Fields are assigned in order. If a child is missing (item(0) gives null)
	        			// or send_count is not a number, the exception stops the block there.
	        			// Fields already set keep their new values and the rest keep their old
	        			// ones. For example, a missing <action> updates send count and text, but
	        			// not action, cancel, url or enabled.
	        			ratingSendCount = Integer.parseInt(ratingURL.getElementsByTagName("send_count").item(0) .getFirstChild().getNodeValue());
	        			ratingText = ratingURL.getElementsByTagName("text").item(0).getFirstChild().getNodeValue();
	        			ratingActioin = ratingURL.getElementsByTagName("action").item(0).getFirstChild().getNodeValue();
	        			ratingCancel = ratingURL.getElementsByTagName("cancel").item(0).getFirstChild().getNodeValue();
	        			ratingUrl = ratingURL.getElementsByTagName("androidurl").item(0).getFirstChild().getNodeValue();
	        			// Any text other than exactly "1", including "true", leaves rating
	        			// disabled.
	        			isRatingEnabled = ratingURL.getElementsByTagName("enabled").item(0).getFirstChild().getNodeValue().equals("1");
					} catch(Exception e)  {
						Log.e(TAG, "parse <ratingURL> element exception:"+e.toString());
					}
	        	}
	        	else{
	        		Log.w(TAG, "can't find <ratingURL> element!");
	        	}
	        	
	        	
	        	// 加载起始页面配置
	        	try {
		        	nl = doc.getElementsByTagName("defaultPage");				        	
		        	if(nl!=null&&nl.getLength()>0){	        		
		        		// A non-numeric value throws and keeps the previous index, which is 1 if
		        		// nothing was loaded before.
		        		startupPageIndex = Integer.parseInt(nl.item(0).getFirstChild().getNodeValue());
		        	}
		        	else{
		        		Log.w(TAG, "can't find <defaultPage> element!");
		        	}
	        	} catch(Exception e) {
					Log.e(TAG, "parse <defaultPage> element exception:" + e.getMessage() );
				}
	        	
	        	
	        	// 加载提醒配置
	        	nl = doc.getElementsByTagName("alert");
	        	if(nl!=null&&nl.getLength()>0){
	        		// Partial updates work as in the rating block: a missing <id> leaves every
	        		// alert field unchanged, while a missing <jumpURL> leaves only it and the
	        		// enabled flag unchanged.
	        		Element alertDom = (Element)nl.item(0);
	        		try {
	        			alertId = Integer.parseInt(alertDom.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
	        			alertShowOnceMore = alertDom.getElementsByTagName("showOnceMore").item(0).getFirstChild().getNodeValue().equals("1");
	        			alertTitle = alertDom.getElementsByTagName("title").item(0).getFirstChild().getNodeValue();
	        			alertMessage = alertDom.getElementsByTagName("message").item(0).getFirstChild().getNodeValue();
	        			alertAction = alertDom.getElementsByTagName("actionBtnTxt").item(0).getFirstChild().getNodeValue();
	        			alertCancel = alertDom.getElementsByTagName("cancelBtnTxt").item(0).getFirstChild().getNodeValue();		        			
	        			alertJumpUrl = alertDom.getElementsByTagName("jumpURL").item(0).getFirstChild().getNodeValue();
	        			isAlertEnabled = alertDom.getElementsByTagName("enabled").item(0).getFirstChild().getNodeValue().equals("1");
	        		} catch(Exception e)  {
						Log.e(TAG, "parse <alert> element exception:"+e.getMessage());
					}	        		
	        	}
	        	else{
	        		Log.w(TAG, "can't find <alert> element!");	
	        	}
	        	
	        	try {	            			
	        		// Searched across the whole document rather than inside a section; only the
	        		// first match counts, and only "1" turns it on.
	        		nl = doc.getElementsByTagName("UMUnionEnable");
	            	if(nl!=null&&nl.getLength()>0){
	            		isUmengUnionEnabled = nl.item(0).getFirstChild().getNodeValue().equals("1");
	            	}
	            	else{
	            		Log.w(TAG, "can't find <UMUnionEnable> element!");
	            	}
				} catch (Exception e) {
					Log.e(TAG, "parse <UMUnionEnable> element exception:"+e.getMessage());
				}	
	        		        	
	        } catch(Exception e) {
	        	// Reached when the builder cannot be created, or the bytes are not well-formed
	        	// XML, or they contain a DOCTYPE where the disallow feature took effect.
	        	isSuccess = false;
	        	Log.e(TAG, "parse server xml exception:"+e.getMessage());	        	
			}
		}
		
		return isSuccess;
	}

	/**
	 * Getters only return what the last loadServerConfig stored; they do no loading themselves.
	 */
	public boolean isRatingEnabled() {
		return isRatingEnabled;
	}

	public int getRatingSendCount() {
		return ratingSendCount;
	}

	public String getRatingText() {
		return ratingText;
	}

	public String getRatingActioin() {
		return ratingActioin;
	}

	public String getRatingCancel() {
		return ratingCancel;
	}

	public String getRatingUrl() {
		return ratingUrl;
	}

	public int getStartupPageIndex() {
		return startupPageIndex;
	}

	public String getAlertMessage() {
		return alertMessage;
	}

	public boolean isUmengUnionEnabled() {
		return isUmengUnionEnabled;
	}

	public boolean isAlertEnabled() {
		return isAlertEnabled;
	}

	public int getAlertId() {
		return alertId;
	}

	public boolean isAlertShowOnceMore() {
		return alertShowOnceMore;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	public String getAlertAction() {
		return alertAction;
	}

	public String getAlertCancel() {
		return alertCancel;
	}

	public String getAlertJumpUrl() {
		return alertJumpUrl;
	}	
}
