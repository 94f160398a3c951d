/*
 * Loads the list of MoreAppData entries from XML with MoreAppXMLHandler, reusing one list across
 * parses. A failed URL load or parse does not leave the list empty: it is cleared and given one
 * fixed placeholder entry. getAppDataList therefore returns a non-empty list after such a failure.
 */
package com.RalveRix.HealthExpert;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.RalveRix.XiaoNiMei.MoreAppData;
import com.RalveRix.XiaoNiMei.MoreAppXMLHandler;

/**
 * 更多应用数据读取
 * */
public final class MoreAppMgr
{
	/**
	 * 从URL获取XML数据并解析
	 * */
	public boolean ParseXMLFromURL(String pstrURL)
	{
		boolean rest = false;
		try
		{
			URL url = new URL(pstrURL);
			// The stream is closed on every path; URL and connection errors reach the catch below,
			// which puts in the placeholder.
			try (InputStream stream = url.openStream())
			{
				InputSource is = new InputSource(stream);
				
				rest = ParseXML(is);
			}
		}
		catch(Exception e)
		{
			setDefaultData();
			rest = false;
		}
		
		return rest;
	}
	
	/**
	 * 从文件获取XML数据并解析，暂时没有实现
	 * */
	public boolean ParseXMLFromFile(String pstrFile)
	{
		return false;
	}
	
	/**
	 * 解析XML数据
	 * */
	public boolean ParseXML(InputSource pSource)
	{
		boolean rest = false;
		try
		{
			//初始化数据
			if(appDataList == null){
				appDataList = new ArrayList<MoreAppData>();
			}
			else{
				// Clearing the existing list keeps references obtained from getAppDataList valid
				// across reloads.
				appDataList.clear();
			}
			
			MoreAppXMLHandler dataXMLHandler = new MoreAppXMLHandler();
			dataXMLHandler.setAppDataList(appDataList);
			
			//获得SAXParserFactory实例
			SAXParserFactory spf = SAXParserFactory.newInstance();
			//禁止解析外部实体
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			//从SAX工厂实例中获得SAXParser实例
			SAXParser sp = spf.newSAXParser();
			//实例化XMLReader实例，解析器
			XMLReader xmlReader = sp.getXMLReader();
			//设置内容处理器，根据解析事件更新数据
			xmlReader.setContentHandler(dataXMLHandler);
			//用InputSource来读取XML，然后解析
			xmlReader.parse(pSource);
			
			rest = true;
		}
		catch(Exception e)
		{
			setDefaultData();
			rest = false;
		}
		
		return rest;
	}
	
	private void setDefaultData()
	{
		//初始化数据
		if(appDataList == null){
			appDataList = new ArrayList<MoreAppData>();
		}
		else{
			appDataList.clear();
		}
		
		// Only the placeholder's name is set here; this code leaves its other fields untouched.
		MoreAppData appData = new MoreAppData();
		appData.setName("更多健康37度系列养生操，正在建设中...");
		appDataList.add(appData);
	}
	
	//Getter&Setter
	public List<MoreAppData> getAppDataList()
	{
		return appDataList;
	}	
	//Getter&Setter End
	
	private List<MoreAppData> appDataList = null;
}
