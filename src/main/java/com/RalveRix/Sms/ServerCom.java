/*
 * Static helpers that talk to the SMS server through RalveRix.visitUrl and parse its XML replies
 * with the DOM parser. getCategory and getCategorySms return parsed results, or null on any
 * network or parse failure. addSmsForward reports only whether a reply came back. uploadImage
 * posts a JPEG of a bitmap and uploadMsg posts form-encoded text; each returns the id the server
 * assigns when the status is ok, and 0 otherwise. No state is kept between calls.
 */
package com.RalveRix.Sms;

import android.graphics.Bitmap;
import android.net.Uri;

import com.RalveRix.RalveRix;
import com.RalveRix.ZLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServerCom {
	private static final String TAG = "ServerCom";
	
	public static List<CategoryInfo> getCategory(String url) {
		List<CategoryInfo> rList;
		
		// A null reply means the request failed, and the caller gets null rather than an empty
		// list.
		String content = RalveRix.visitUrl(url, null, false);
		if (content == null) {
			ZLog.e(TAG, "get category failed");
			rList = null;
		} else {
			rList = new ArrayList<CategoryInfo>();
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				// getBytes uses the default charset, so the reply text is re-encoded with it
				// before parsing.
				ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document root = db.parse(bais);
				
				NodeList clist = root.getElementsByTagName("category");
				for (int i=0; i<clist.getLength(); i++) {
					Element ele = (Element)clist.item(i);
					CategoryInfo c = new CategoryInfo();
					
					// Every category needs id, name and enabled elements with text. A missing
					// element or a non-numeric id throws, and the catch below then discards the
					// whole list.
					c.id = Integer.parseInt(ele.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
					c.name = ele.getElementsByTagName("name").item(0).getFirstChild().getNodeValue();
					// Only the exact text 1 counts as enabled; any other value, such as true,
					// gives false.
					c.enabled = ele.getElementsByTagName("enabled").item(0).getFirstChild().getNodeValue().equals("1") ? true : false;
					rList.add(c);
				}

				ZLog.d(TAG, "loaded " + rList.size() + " categories");
			} catch (Exception e) {
				ZLog.e(TAG, "parse server xml exception:"+e.getMessage());
				rList = null;
			}
		}
			
		return rList;
	}
	
	public static SmsInfo getCategorySms(String url, int category, String timestamp, int page){
		SmsInfo info;

		String requestUrl;
		try{
			// With no timestamp, the request uses timestamp 0 and page 0 and ignores the page
			// argument; for example, getCategorySms(u, 3, null, 5) requests
			// u&timestamp=0&page=0&category=3.
			if(timestamp!=null){
				requestUrl = url+"&timestamp="+URLEncoder.encode(timestamp, "UTF-8")+"&page="+page;
			}else{
				requestUrl = url+"&timestamp="+0+"&page="+0;
			}
		}
		catch(Exception e ){
			ZLog.e(TAG, "spell url failed:"+e.getMessage());
			return null;
		}
		
		String categoryUrl = requestUrl+"&category="+category;
		
		
		String content = RalveRix.visitUrl(categoryUrl, null, false);
		if (content == null) {
			ZLog.e(TAG, "get sms info failed, url:"+categoryUrl);
			info = null;
		} else {
			List<SmsItem> silist = new ArrayList<SmsItem>();
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document root = db.parse(bais);
				
				NodeList clist = root.getElementsByTagName("goods");
				for (int i=0; i<clist.getLength(); i++) {
					Element ele = (Element)clist.item(i);
					SmsItem item = new SmsItem(); 
					
					item.id = Integer.parseInt(ele.getElementsByTagName("id").item(0).getFirstChild().getNodeValue());
					item.text = ele.getElementsByTagName("title").item(0).getFirstChild().getNodeValue();
					item.forward = Integer.parseInt(ele.getElementsByTagName("forward").item(0).getFirstChild().getNodeValue());
					silist.add(item);
				}
				
				info = new SmsInfo();
				info.datalist = silist;
				
				ZLog.d(TAG, "category " + category + " loaded " + silist.size() + " items");

				// Both timestamp and dataend are read from the first matching element anywhere in
				// the reply. A reply that lacks either one throws on item(0), and the catch then
				// turns the whole result into null.
				NodeList tmn = root.getElementsByTagName("timestamp");
				if(tmn!=null){
					
					info.timestamp = tmn.item(0).getFirstChild().getNodeValue();
				}
				NodeList den = root.getElementsByTagName("dataend");
				if(den!=null){
					
					// A dataend of 1 marks the last page, which Category uses to stop paging.
					info.isend = den.item(0).getFirstChild().getNodeValue().equals("1") ? true:false;
				}
				
				
			} catch (Exception e) {
				ZLog.e(TAG, "parse server xml exception:"+e.getMessage());
				info = null;
			}
		}
			
		return info;
	}

	public static boolean addSmsForward(String url, int id, String target, int count) {
		boolean sent = false;
		
		// Only target is URL-encoded; id and count are appended as plain integers.
		String sendUrl = url+"&id="+id+"&target="+Uri.encode(target)+"&count="+count;
		String content = RalveRix.visitUrl(sendUrl, null, false);
		if (content == null)
			ZLog.e(TAG, "send sms forward failed, url:" + sendUrl);
		else 
			sent = true;
		
		return sent;
	}

	private static byte[] Bitmap2Bytes(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 75, the same setting UserPicManager uses when it caches the user head.
        bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        return baos.toByteArray();
    }
	
	public static int uploadImage(String url, Bitmap img) {
		// 0 is the failure value, returned for a null bitmap, a failed post, a non-ok status or a
		// malformed reply.
		int picId = 0;
		if (img == null)
			ZLog.e(TAG, "invalid image object");
		else {
			byte[] bytes = Bitmap2Bytes(img);
			// The JPEG bytes are passed as the request data, and fmt=jpg is appended to the URL.
			String content = RalveRix.visitUrl(url + "&fmt=jpg", bytes, false);
			if (content == null)
				ZLog.e(TAG, "post image data failed");
			else {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				try {
					ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
					DocumentBuilder db = dbf.newDocumentBuilder();
					Document root = db.parse(bais);
					
					// The reply must contain a status element. On ok a picid is parsed; otherwise
					// msg carries the server's error text.
					String status = root.getElementsByTagName("status").item(0).getFirstChild().getNodeValue();
					if (status.equals("ok"))
						picId = Integer.parseInt(root.getElementsByTagName("picid").item(0).getFirstChild().getNodeValue());
					else {
						String errmsg = root.getElementsByTagName("msg").item(0).getFirstChild().getNodeValue();
						ZLog.e(TAG, "server response failed:" + errmsg);
					}
				} catch (Exception e) {
					ZLog.e(TAG, "parse server response exception:"+e.getMessage());
				}
			}
		}

		return picId;
	}

	public static int uploadMsg(String url, String text, String tail, int picid) {
		int msgId = 0;
		
		StringBuilder sb = new StringBuilder();
		try {
			// Text and tail are URL-encoded as UTF-8; for example, picid 7, text "hi there" and
			// tail "x" give picid=7&text=hi+there&tail=x.
			sb.append("picid=").append(picid).append("&text=").append(URLEncoder.encode(text, "utf-8")).append("&tail=").append(URLEncoder.encode(tail, "utf-8"));
		} catch (UnsupportedEncodingException e2) {
			ZLog.e(TAG, "create upload message url exception:" + e2.getMessage());
			return msgId;
		}
		// The form body is sent as bytes in the default charset, and here the last argument is
		// true, unlike the other requests.
		String content = RalveRix.visitUrl(url, sb.toString().getBytes(), true);
		if (content == null) 
			ZLog.e(TAG, "upload message failed");
		else {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(content.getBytes());
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document root = db.parse(bais);
				
				String status = root.getElementsByTagName("status").item(0).getFirstChild().getNodeValue();
				// As in uploadImage, the result stays 0 unless the status is ok and msgid parses.
				if (status.equals("ok"))
					msgId = Integer.parseInt(root.getElementsByTagName("msgid").item(0).getFirstChild().getNodeValue());
				else {
					String errmsg = root.getElementsByTagName("msg").item(0).getFirstChild().getNodeValue();
					ZLog.e(TAG, "server response failed:" + errmsg);
				}
			} catch (Exception e) {
				ZLog.e(TAG, "parse server response exception:"+e.getMessage());
			}
		}
		
		return msgId;
	}
	
	
}
