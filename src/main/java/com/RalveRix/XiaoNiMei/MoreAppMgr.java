/*
 * Loads a list of MoreAppData from XML through MoreAppXMLHandler, and on any failure replaces the
 * list with one placeholder entry. One list is reused and cleared in place, so a list obtained
 * earlier from getAppDataList shows each new result. ParseXMLFromURL opens the stream, closes it
 * after parsing and returns ParseXML's outcome.
 */
package com.RalveRix.XiaoNiMei;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class MoreAppMgr {
	
	private List<MoreAppData> appDataList = null;
	
	public boolean ParseXMLFromURL(String xmlURL) {
		try {
			URL url = new URL(xmlURL);
			
			try (InputStream is = url.openStream()) {
				InputSource xmlSource = new InputSource(is);
				
				return ParseXML(xmlSource);
			}
		} catch (Exception e) {
			setDefaultData();
		}
		return false;
	}
	
	/* 文件更多应用版，暂不启用 */
	public boolean ParseXMLFromFile(String file) {
		return false;
	}
	
	public boolean ParseXML(InputSource input) {
		try {
			// Entries are cleared before parsing, so a parse that fails midway leaves no partial
			// entries, because setDefaultData clears again.
			if(appDataList == null) {
				appDataList = new ArrayList<MoreAppData>();
			} else {
				appDataList.clear();
			}
			MoreAppXMLHandler moreAppXMLHandler = new MoreAppXMLHandler();
			moreAppXMLHandler.setAppDataList(appDataList);	
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xmlReader = sp.getXMLReader();
			// 禁止解析外部实体，解析器不支持时忽略
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			xmlReader.setContentHandler(moreAppXMLHandler);
			xmlReader.parse(input);
	
		} catch (Exception e) {
			setDefaultData();
			return false;
		}
		return true;
	}
	
	/**
	 * Leaves exactly one entry with only a name set, so the list is never empty after a failure.
	 */
	private void setDefaultData() {
		if(appDataList == null) {
			appDataList = new ArrayList<MoreAppData>();
		} else {
			appDataList.clear();
		}
		MoreAppData defaultData = new MoreAppData();
		defaultData.setName("更多精彩应用，敬请期待...");
		appDataList.add(defaultData);
	}
	
	public List<MoreAppData> getAppDataList() {
		return appDataList;
	}
}
