/*
 * Holds the massage catalogue as a three-level tree of plain data classes. A DaQuan maps keys to
 * TuiNa entries, each TuiNa maps keys to XueWei entries, and the XueWei entries carry the leaf
 * values. MassageXMLHandler fills the tree bottom-up: once it reads a child's closing tag, it adds
 * the child to its parent with appedData under the child's name. The String overloads of the
 * setters parse raw element text, so malformed text throws and ends the whole parse.
 */
package com.RalveRix.HealthExpert;

import android.text.format.Time;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按摩部位所有相关数据
 * */
public final class MassageData
{	
	// 按摩部位
	public final static class XueWei
	{
		private String name					= null;
		private String	iconFileName		= null;
		
		private String	descText			= null;
		private String descFileName 		= null;
		
		private String pictrueFileName		= null;
		private String voiceFileName		= null;
		/**
		 * Stays 1.0f when the source gives no volume; text such as "0.5" becomes 0.5f through the
		 * String overload.
		 */
		private float voiceVolume			= 1.0f;
		
		/**
		 * Defaults to 0; setActionTime(String) accepts only whole numbers, so "30" gives 30 while
		 * "30s" or "" throws NumberFormatException.
		 */
		private int actionTime				= 0;
		/**
		 * Null until an alarm time is set; the String overload fills only hour and minute.
		 */
		private Time alarmTime				= null;
		private boolean openAlarm			= false;
		
		private String offsetFilePath		= null;
		
		//Getter&Setter
		public String getName()
		{
			return name;
		}
		public void setName(String name)
		{
			this.name = name;
		}
		public String getIconFileName()
		{
			return iconFileName;
		}
		public void setIconFileName(String iconFileName)
		{
			this.iconFileName = iconFileName;
		}
		public String getDescText()
		{
			return descText;
		}
		public void setDescText(String descText)
		{
			this.descText = descText;
		}
		public String getDescFileName()
		{
			return descFileName;
		}
		public void setDescFileName(String descFileName)
		{
			this.descFileName = descFileName;
		}
		public String getPictrueFileName()
		{
			return pictrueFileName;
		}
		public void setPictrueFileName(String pictrueFileName)
		{
			this.pictrueFileName = pictrueFileName;
		}
		public String getVoiceFileName()
		{
			return voiceFileName;
		}
		public void setVoiceFileName(String voiceFileName)
		{
			this.voiceFileName = voiceFileName;
		}
		public float getVoiceVolume()
		{
			return voiceVolume;
		}
		public void setVoiceVolume(float voiceVolume)
		{
			this.voiceVolume = voiceVolume;
		}
		public void setVoiceVolume(String volume)
		{
			this.voiceVolume = Float.parseFloat(volume);
		}
		public int getActionTime()
		{
			return actionTime;
		}
		public void setActionTime(int actionTime)
		{
			this.actionTime = actionTime;
		}
		public void setActionTime(String actionTime)
		{
			this.actionTime = Integer.parseInt(actionTime);
		}
		public Time getAlarmTime()
		{
			return alarmTime;
		}
		public void setAlarmTime(Time alarmTime)
		{
			this.alarmTime = alarmTime;
		}
		/**
		 * The text is a clock time such as "08:00", which sets the hour and minute of a new Time.
		 * Text without a colon or with a part that is not a whole number throws, like the setters
		 * above.
		 */
		public void setAlarmTime(String alarmTime)
		{
			// Only the first two parts are read, so "7:05:30" gives hour 7 and minute 5, and the
			// seconds are dropped.
			String[] clock = alarmTime.split(":");
			Time time = new Time();
			time.hour = Integer.parseInt(clock[0]);
			time.minute = Integer.parseInt(clock[1]);
			this.alarmTime = time;
		}
		public boolean isOpenAlarm()
		{
			return openAlarm;
		}
		public void setOpenAlarm(boolean openAlarm)
		{
			this.openAlarm = openAlarm;
		}
		public void setOpenAlarm(String openAlarm)
		{
			// Boolean.parseBoolean yields true only for "true" in any letter case; "yes", "1" or
			// null all give false rather than an exception.
			this.openAlarm = Boolean.parseBoolean(openAlarm);
		}
		
		public String getOffsetFilePath()
		{
			return offsetFilePath;
		}
		public void setOffsetFilePath(String offsetFilePath)
		{
			this.offsetFilePath = offsetFilePath;
		}
		
		//Getter&Setter End
	}
	
	// 按摩方案
	public final static class TuiNa
	{
		private String name							= null;
		private String iconFileName					= null;
		
		/**
		 * Null until setDataList or the first appedData, so callers of getDataList must allow for
		 * null, while getXueWeiCount reports 0.
		 */
		private Map<String, XueWei> dataList		= null;
		
		
		//Getter&Setter
		public String getName()
		{
			return name;
		}
		public void setName(String name)
		{
			this.name = name;
		}
		public String getIconFileName()
		{
			return iconFileName;
		}
		public void setIconFileName(String iconFileName)
		{
			this.iconFileName = iconFileName;
		}
		public Map<String, XueWei> getDataList()
		{
			return dataList;
		}
		public int getXueWeiCount()
		{
			return dataList != null ? dataList.size() : 0;
		}
		public void setDataList(Map<String, XueWei> dataList)
		{
			// Stores the given map itself, so later appedData calls write into the caller's map.
			this.dataList = dataList;
		}
		public void appedData(String key, XueWei succ)
		{
			if(dataList == null){
				// A LinkedHashMap keeps entries in the order they were first added, which is
				// document order when the parser fills it; adding an existing key again replaces
				// the value but keeps its original position.
				dataList = new LinkedHashMap<String, MassageData.XueWei>();
			}
			dataList.put(key, succ);
		}
		//Getter&Setter End
		
	}
	
	// 按摩大全
	public final static class DaQuan
	{
		private String name							= null;
		private String iconFileName					= null;
		
		/**
		 * Same lazy, insertion-ordered map rules as the list in TuiNa, one level up.
		 */
		private Map<String, TuiNa> dataList			= null;
		
		
		//Getter&Setter
		public String getName()
		{
			return name;
		}
		public void setName(String name)
		{
			this.name = name;
		}
		public String getIconFileName()
		{
			return iconFileName;
		}
		public void setIconFileName(String iconFileName)
		{
			this.iconFileName = iconFileName;
		}
		public Map<String, TuiNa> getDataList()
		{
			return dataList;
		}
		public int getTuiNaCount()
		{
			return dataList != null ? dataList.size() : 0;
		}
		public void setDataList(Map<String, TuiNa> dataList)
		{
			this.dataList = dataList;
		}
		public void appedData(String key, TuiNa succ)
		{
			if(dataList == null){
				dataList = new LinkedHashMap<String, MassageData.TuiNa>();
			}
			dataList.put(key, succ);
		}
		//Getter&Setter End
	}
}
