/*
 * Maps startup XML onto StartupData through SAX callbacks. Element text is gathered in strBuilder
 * and assigned in endElement. The in* flags are set by a section's start tag and cleared by its
 * end tag, and they decide which section object gets a shared child name such as id or enabled.
 * Children of appshare take another path: startElement picks an index, and characters passes the
 * text straight to AppShare.setContent. Element names that match nothing are collected as
 * name-to-text pairs in extra_data.
 */
package com.RalveRix.XiaoNiMei;

import com.RalveRix.ZLog;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class StartupXMLHandler extends DefaultHandler {
    // 解析结果
	private StartupData data;
	/**
	 * Where a child name belongs to two sections, the alert flag is checked first.
	 */
	private boolean inAlert, inMoreBadge, inRatingURL, inShareTxt;
	private StringBuilder strBuilder;
	private Map<String, String> extra_data = new HashMap<String, String>();
	
	private String index_name = null;
	
	/**
	 * Index values match the cases of AppShare.setContent. Cases 3, 4, 5 and 7 are parsed with
	 * Integer.parseInt.
	 */
	private int[] TAG = {0, 1, 2, 3, 4 ,5, 6, 7};	
	private int tag = -1;
	
	public Map<String, String> getExtra_data() {
		return extra_data;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		ZLog.v("SAXXmlContentHandler", "开始解析XML文件");
		strBuilder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
				super.startElement(uri, localName, qName, attributes);
				ZLog.v("SAXXmlContentHandler", "开始解析XML文件" + localName);
				if (localName.equals("alert")) {
					inAlert = true;
					// The section classes are inner classes, so they are built through the data
					// instance. A repeated section start tag replaces the earlier object.
					data.setAlert( data.new Alert() );
				} else if (localName.equals("moreBadge")) {
					inMoreBadge = true;
					data.setMoreBadge( data.new MoreBadge() );
				} else if (localName.equals("ratingURL")) {
					inRatingURL = true;
					data.setRatingURL( data.new RatingURL() );
				} else if (localName.equals("shareTxt")) {
					inShareTxt = true;
					data.setShareTxt( data.new ShareTxt() );
				} else if (localName.equals("appshare")) {
					data.setAppShare( data.new AppShare() );
					ZLog.v("startup_appShare", "new");					
				}
				ZLog.v("localName", localName);
				if(localName.equals("recommand")){
					tag = TAG[0];
				}else if(localName.equals("recommandtext")){
					tag = TAG[1];
				}else if(localName.equals("recommandtype")){
					tag = TAG[2];
				}else if(localName.equals("recommandthreshold")){
					tag = TAG[3];
				}else if(localName.equals("recommanddelay")){
					tag = TAG[4];
				}else if(localName.equals("closead")){
					tag = TAG[5];
				}else if(localName.equals("closeadrepeat")){
					tag = TAG[6];
				}else if(localName.equals("closeaddur")){
					tag = TAG[7];
				}
				else{
					// Every other name, section tags included, is remembered so the next text
					// chunk can be copied into extra_data.
					index_name = localName;
				}
			}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is appended between tags as well, so the buffer also holds layout whitespace;
		// endElement trims it.
		strBuilder.append(ch, start, length);
		String tagString = new String(ch, start, length);
		// The appshare value is taken from this one chunk and the index is cleared at once. An
		// appshare start tag must come first, so that getAppShare is not null. A number that
		// Integer.parseInt rejects throws out of the parse, and ParseXML then returns false.
		if(tag != -1){
			ZLog.v("startup_appShare", tag + ":" + tagString);
			data.getAppShare().setContent(tagString, tag);
			tag = -1;
		}
		if(index_name != null){
			// extra_data therefore also gets the first text chunk of recognized elements such as
			// title or id. For unrecognized names, the trimmed value from endElement replaces this
			// entry.
			extra_data.put(index_name, tagString);
			index_name = null;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
				super.endElement(uri, localName, qName);
				if (localName.equals("alert")) {
					inAlert = false;
				} else if (localName.equals("moreBadge")) {
					inMoreBadge = false;
				} else if (localName.equals("ratingURL")) {
					inRatingURL = false;
				} else if (localName.equals("shareTxt")) {
					inShareTxt = false;
				} else if (localName.equals("enabled")) {
					// enabled is kept only inside alert or ratingURL. Anywhere else it is dropped.
					if (inAlert) {
						data.getAlert().setEnabled(strBuilder.toString().trim());
					} else if (inRatingURL) {
						data.getRatingURL().setEnabled(strBuilder.toString().trim());
					}
				} else if (localName.equals("id")) {
					if (inAlert) {
						data.getAlert().setId(strBuilder.toString().trim());
					} else if (inMoreBadge) {
						data.getMoreBadge().setId(strBuilder.toString().trim());
					}
				} else if (localName.equals("n_active_gt")) {
					if (inAlert) {
						data.getAlert().setnActiveGt(strBuilder.toString().trim());
					}
				} else if (localName.equals("interval_sec")) {
					if (inAlert) {
						data.getAlert().setIntervalSec(strBuilder.toString().trim());
					}
				} else if (localName.equals("showOnceMore")) {
					if (inAlert) {
						data.getAlert().setShowOnceMore(strBuilder.toString().trim());
					} else if (inMoreBadge) {
						data.getMoreBadge().setShowOnceMore(strBuilder.toString().trim());
					}
				} else if (localName.equals("title")) {
					if (inAlert) {
						data.getAlert().setTitle(strBuilder.toString().trim());
					}
				} else if (localName.equals("message")) {
					if (inAlert) {
						data.getAlert().setMessage(strBuilder.toString().trim());
					}
				} else if (localName.equals("actionBtnTxt")) {
					if (inAlert) {
						data.getAlert().setActionBtnTxt(strBuilder.toString().trim());
					}
				} else if (localName.equals("cancelBtnTxt")) {
					if (inAlert) {
						data.getAlert().setCancelBtnTxt(strBuilder.toString().trim());
					}
				} else if (localName.equals("jumpURL")) {
					if (inAlert) {
						data.getAlert().setJumpURL(strBuilder.toString().trim());
					}
				} else if (localName.equals("time_sec")) {
					if (inRatingURL) {
						data.getRatingURL().setTimeSec(strBuilder.toString().trim());
					}
				} else if (localName.equals("request_count")) {
					if (inRatingURL) {
						data.getRatingURL().setRequestCount(strBuilder.toString().trim());
					}
				} else if (localName.equals("text")) {
					if (inRatingURL) {
						data.getRatingURL().setText(strBuilder.toString().trim());
					}
				} else if (localName.equals("next_time")) {
					if (inRatingURL) {
						data.getRatingURL().setNextTime(strBuilder.toString().trim());
					}
				} else if (localName.equals("action")) {
					if (inRatingURL) {
						data.getRatingURL().setAction(strBuilder.toString().trim());
					}
				} else if (localName.equals("never")) {
					if (inRatingURL) {
						data.getRatingURL().setNever(strBuilder.toString().trim());
					}
				} else if (localName.equals("iosurl")) {
					if (inRatingURL) {
						data.getRatingURL().setIosurl(strBuilder.toString().trim());
					}
				} else if (localName.equals("sms")) {
					if (inShareTxt) {
						data.getShareTxt().setSms(strBuilder.toString().trim());
					}
				} else if (localName.equals("weibo")) {
					if (inShareTxt) {
						data.getShareTxt().setWeibo(strBuilder.toString().trim());
					}
				} else if (localName.equals("badge")) {
					if (inMoreBadge) {
						data.getMoreBadge().setBadge(strBuilder.toString().trim());
					}
				} else if ("topicEnabled".equals(localName)) {
					try {
						// A non-numeric value leaves topicEnabled as it was, starting at 1.
						data.setTopicEnabled(Integer.parseInt(strBuilder.toString().trim()));
					} catch (Exception ex) {
						// 出错不处理，使用默认的设置
					}
				} else {
					// Names not matched above land here, including appshare, its children and the
					// root element.
					extra_data.put(localName, strBuilder.toString().trim());
				}
				// The buffer is cleared after every end tag, so it holds only text since the
				// previous end tag. For "<alert>\n  <id>5</id>", it holds the newline, the spaces
				// and 5 at </id>, which is trimmed to "5".
				strBuilder.setLength(0);
			}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		strBuilder = null;
	}

	/**
	 * Must be called before parsing, since the callbacks write into this object.
	 */
	public void setData(StartupData data) {
		this.data = data;
	}

}
