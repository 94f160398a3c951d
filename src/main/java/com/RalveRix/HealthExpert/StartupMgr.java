/*
 * Parses the startup XML into a StartupData through StartupXMLHandler and keeps the result for
 * getStartupData. Each call to ParseXML creates a new object, so a StartupData returned earlier is
 * not changed by later parses.
 */
package com.RalveRix.HealthExpert;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 数据XML解析
 * */
public final class StartupMgr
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
			try (InputStream stream = url.openStream())
			{
				InputSource is = new InputSource(stream);
				
				rest = ParseXML(is);
			}
		}
		catch(Exception e)
		{
			// If the URL cannot be opened, ParseXML never runs, and startupData keeps its earlier
			// value, or null before any parse.
			rest = false;
			setDefaultData();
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
			startupData = null;
			// The new object is put in place before parsing. After a parse error it stays, holding
			// the sections read up to the error, because setDefaultData sets nothing.
			startupData = new StartupData();
			
			StartupXMLHandler startupDataXMLHandler = new StartupXMLHandler();
			startupDataXMLHandler.setData(startupData);
			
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
			xmlReader.setContentHandler(startupDataXMLHandler);
			//用InputSource来读取XML，然后解析
			xmlReader.parse(pSource);
			
			rest = true;
		}
		catch(Exception e)
		{
			rest = false;
			setDefaultData();
		}
		
		return rest;
	}
	
	private void setDefaultData()
	{
		//暂不设置默认数据
	}
	
	//Getter&Setter
	public StartupData getStartupData()
	{
		return startupData;
	}
	//Getter&Setter End
	
	private StartupData startupData = null;
}
