/*
 * Loads the massage catalogue from XML into one reusable map of DaQuan entries, with
 * MassageXMLHandler as the SAX content handler. ParseXMLFromURL opens the stream and hands it to
 * ParseXML. A failed URL load or a failed parse empties the map and returns false, so afterwards
 * the map holds either the full parse or nothing.
 */
package com.RalveRix.HealthExpert;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 数据XML解析
 * */
public final class MassageMgr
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
			// try-with-resources closes the stream on every path; errors creating or opening the
			// URL land in the catch below, since ParseXML catches its own errors.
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
	public boolean ParseXML(InputStream pStream)
	{
		return ParseXML(new InputSource(pStream));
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
			if(massageList == null){
				// The same map instance is cleared and refilled, so a map obtained earlier from
				// getMassageList reflects each new parse.
				massageList = new LinkedHashMap<String, MassageData.DaQuan>();
			}
			else{
				massageList.clear();
			}
			
			MassageXMLHandler dataXMLHandler = new MassageXMLHandler();
			dataXMLHandler.setDataList(massageList);
			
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
			// The handler writes into massageList while it parses, so this clear throws away
			// entries read before the error.
			setDefaultData();
			rest = false;
		}
		
		return rest;
	}
	
	private void setDefaultData()
	{
		//初始化数据
		if(massageList == null){
			massageList = new LinkedHashMap<String, MassageData.DaQuan>();
		}
		else{
			massageList.clear();
		}
	}
	
	//Getter&Setter
	public Map<String, MassageData.DaQuan> getMassageList()
	{
		return massageList;
	}
	public int getDaQuanCount()
	{
		return massageList != null ? massageList.size() : 0;
	}
	public MassageData.DaQuan getDaQuan(String key)
	{
		// Needs massageList to exist, which ParseXML or ParseXMLFromURL ensures; before either has
		// run, this and getTuiNaList throw NullPointerException.
		return massageList.get(key);
	}
	public Map<String, MassageData.TuiNa> getTuiNaList(String daquanKey)
	{
		MassageData.DaQuan daQuanData = massageList.get(daquanKey);
		return daQuanData == null ? null : daQuanData.getDataList();
	}
	public MassageData.TuiNa getTuiNa(String daquanKey, String tuinaKey)
	{
		// Returns null when either key is missing.
		Map<String, MassageData.TuiNa> rest = getTuiNaList(daquanKey);
		return rest == null ? null : rest.get(tuinaKey);
	}
	//Getter&Setter End
	
	private Map<String, MassageData.DaQuan> massageList = null;
}
