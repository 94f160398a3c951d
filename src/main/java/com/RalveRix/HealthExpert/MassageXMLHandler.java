/*
 * Builds the DaQuan, TuiNa and XueWei tree from SAX events, tracking the open level with three
 * flags and one shared text buffer. A name or iconfile tag applies to the innermost open level.
 * Each object is added to its parent, keyed by its name, only when its own closing tag arrives, so
 * the name element may appear anywhere inside it. setDataList must be called before parsing,
 * because finished DaQuan entries go straight into that map.
 */
package com.RalveRix.HealthExpert;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class MassageXMLHandler extends DefaultHandler 
{
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		strBuilder = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, name, attributes);
		
		if(inDaQuan)
		{
			if(inTuiNa)
			{
				// An opening tag for a level that is already open is ignored, so the object being
				// built is not replaced.
				if(!inXueWei && localName.equals("xuewei"))//xuewei标签
				{
					xueWeiData = new MassageData.XueWei();
					inXueWei = true;
				}
			}
			else if(localName.equals("tuina"))//tuina标签
			{
				tuiNaData = new MassageData.TuiNa();
				inTuiNa = true;
			}
		}
		else if(localName.equals("daquan"))//daquan标签
		{
			daQuanData = new MassageData.DaQuan();
			inDaQuan = true;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException 
	{
		super.characters(ch, start, length);
		
		if(inDaQuan)
		{
			// Text outside any daquan is never buffered; one element's content may come in several
			// characters calls, so it is appended rather than assigned.
			strBuilder.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException
	{
		super.endElement(uri, localName, name);
		

		if(inDaQuan)
		{	
			if(inTuiNa)
			{
				if(inXueWei)//在xuewei标签内
				{
					if(localName.equals("xuewei"))//xuewei结束标签
					{
						// Example: <xuewei><name>C</name><actiontime>30</actiontime></xuewei>
						// inside a tuina is stored under key "C" with actionTime 30; a xuewei
						// without a name is stored under a null key.
						tuiNaData.appedData(xueWeiData.getName(), xueWeiData);
						xueWeiData = null;
						inXueWei = false;
					}
					else if(localName.equals("name"))//name结束标签
					{
						xueWeiData.setName(strBuilder.toString().trim());
					}
					else if(localName.equals("desc"))//desc结束标签
					{
						xueWeiData.setDescText(strBuilder.toString().trim());
					}
					else if(localName.equals("iconfile"))//iconfile结束标签
					{
						xueWeiData.setIconFileName(strBuilder.toString().trim());
					}
					else if(localName.equals("descfile"))//descfile结束标签
					{
						xueWeiData.setDescFileName(strBuilder.toString().trim());
					}
					else if(localName.equals("picturefile"))//picturefile结束标签
					{
						xueWeiData.setPictrueFileName(strBuilder.toString().trim());
					}
					else if(localName.equals("voicefile"))//voicefile结束标签
					{
						xueWeiData.setVoiceFileName(strBuilder.toString().trim());
					}
					else if(localName.equals("voicevolume"))//voicevolume结束标签
					{
						// Bad number text throws here, which ends the parse and makes MassageMgr
						// empty the whole map.
						xueWeiData.setVoiceVolume(strBuilder.toString().trim());
					}
					else if(localName.equals("actiontime"))//actiontime结束标签
					{
						xueWeiData.setActionTime(strBuilder.toString().trim());
					}
					else if(localName.equals("alarmtime"))//alarmtime结束标签
					{
						xueWeiData.setAlarmTime(strBuilder.toString().trim());
					}
					else if(localName.equals("openalarm"))//openalarm结束标签
					{
						xueWeiData.setOpenAlarm(strBuilder.toString().trim());
					}
				}
				else if(localName.equals("tuina"))//tuina结束标签
				{
					daQuanData.appedData(tuiNaData.getName(), tuiNaData);
					tuiNaData = null;
					inTuiNa = false;
				}
				else if(localName.equals("name"))//name结束标签
				{
					tuiNaData.setName(strBuilder.toString().trim());
				}
				else if(localName.equals("iconfile"))//iconfile结束标签
				{
					tuiNaData.setIconFileName(strBuilder.toString().trim());
				}
			}
			else if(localName.equals("daquan"))//daquan结束标签
			{
				dataList.put(daQuanData.getName(), daQuanData);
				daQuanData = null;
				inDaQuan = false;
			}
			else if(localName.equals("name"))//name结束标签
			{
				daQuanData.setName(strBuilder.toString().trim());
			}
			else if(localName.equals("iconfile"))//iconfile结束标签
			{
				daQuanData.setIconFileName(strBuilder.toString().trim());
			}		
			
			// The buffer is cleared after every closing tag inside a daquan, so an element's value
			// is all text since the previous closing tag, trimmed. For example,
			// "<tuina>x<name>B</name>" gives the name "xB". A closing tag that sets nothing still
			// resets the buffer.
			strBuilder.setLength(0);
		}
		
	}
	
	
	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
		
		strBuilder = null;
	}

	//Getter&Setter
	public void setDataList(Map<String, MassageData.DaQuan> dataList)
	{
		this.dataList = dataList;
	}
	//Getter&Setter End
	
	
	private Map<String, MassageData.DaQuan> dataList = null;
	private MassageData.DaQuan daQuanData = null;
	private MassageData.TuiNa tuiNaData = null;
	private MassageData.XueWei xueWeiData = null;
	
	private boolean inDaQuan = false;
	private boolean inTuiNa = false;
	private boolean inXueWei = false;
	
	private StringBuilder strBuilder = null;
}
