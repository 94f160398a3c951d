/*
 * Holds the per-user copy of massage catalogue entries. A TuiNa keeps its XueWei points in an
 * insertion-ordered map keyed by point name, and both types are built from the matching
 * MassageData types through their New factories. These factories copy the catalogue fields and
 * start usage tracking with a fresh Time. Each type records its last use and decides "used today"
 * by comparing calendar dates in date-only RFC 3339 form. Both serialize through hand-written
 * writeObject/readObject pairs that must read fields in exactly the order they were written,
 * storing each Time as epoch milliseconds and rebuilding it on read.
 */
package com.RalveRix.HealthExpert;

import android.text.format.Time;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @category 用户保存的数据
 * */
public final class UserMassageData {
	/** 推拿中的某个穴位 */
	public final static class XueWei implements Serializable {
		/**
		 * Saved files load only while this id stays unchanged; the field order in writeObject is
		 * the rest of that on-disk format.
		 */
		private static final long serialVersionUID = 9010797468862042156L;
		/** 名称 */
		private String name;
		/** ICON图标文件 */
		private String iconFileName;
		/** 穴位描述 */
		private String descText;
		/** 穴位描述文件 */
		private String descFileName;
		/** 图片文件名 */
		private String pictrueFileName;
		/** 声音文件名 */
		private String voiceFileName;
		/** 声音大小 */
		private float voiceVolume;
		/** 动作时长 */
		private int actionTime;
		/** 闹铃时间 */
		private Time alarmTime;
		/** 是否开启闹铃 */
		private boolean openAlarm;
		/** 穴位坐标文件 */
		private String offsetFilePath;
		/** 上次按摩该穴位的时间 */
		private Time lastUseTime;
		/** 按摩次数 */
		private int useCounts;

		/**
		 * Returns null for a null catalogue entry. useCounts starts at 0, and lastUseTime is a new
		 * Time that is not set to now here, so the point counts as used today only after
		 * setLastUseTime() runs.
		 */
		public static XueWei New(MassageData.XueWei obj) {
			XueWei newObj = null;
			if (obj != null) {
				newObj = new XueWei();
				newObj.setName(obj.getName());
				newObj.setIconFileName(obj.getIconFileName());
				newObj.setDescText(obj.getDescText());
				newObj.setDescFileName(obj.getDescFileName());
				newObj.setPictrueFileName(obj.getPictrueFileName());
				newObj.setVoiceFileName(obj.getVoiceFileName());
				newObj.setVoiceVolume(obj.getVoiceVolume());
				newObj.setActionTime(obj.getActionTime());
				// A catalogue entry without an alarm time gets a fresh Time, because writeObject
				// dereferences it.
				newObj.setAlarmTime(obj.getAlarmTime() != null ? obj.getAlarmTime() : new Time());
				newObj.setOpenAlarm(obj.isOpenAlarm());
				newObj.setOffsetFilePath(obj.getOffsetFilePath());
				newObj.setLastUseTime(new Time());
			}
			return newObj;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconFileName() {
			return iconFileName;
		}

		public void setIconFileName(String iconFileName) {
			this.iconFileName = iconFileName;
		}

		public String getDescText() {
			return descText;
		}

		public void setDescText(String descText) {
			this.descText = descText;
		}

		public String getDescFileName() {
			return descFileName;
		}

		public void setDescFileName(String descFileName) {
			this.descFileName = descFileName;
		}

		public String getPictrueFileName() {
			return pictrueFileName;
		}

		public void setPictrueFileName(String pictrueFileName) {
			this.pictrueFileName = pictrueFileName;
		}

		public String getVoiceFileName() {
			return voiceFileName;
		}

		public void setVoiceFileName(String voiceFileName) {
			this.voiceFileName = voiceFileName;
		}

		public float getVoiceVolume() {
			return voiceVolume;
		}

		public void setVoiceVolume(float voiceVolume) {
			this.voiceVolume = voiceVolume;
		}

		public int getActionTime() {
			return actionTime;
		}

		public void setActionTime(int actionTime) {
			this.actionTime = actionTime;
		}

		public Time getAlarmTime() {
			return alarmTime;
		}

		public void setAlarmTime(Time alarmTime) {
			this.alarmTime = alarmTime;
		}

		public boolean isOpenAlarm() {
			return openAlarm;
		}

		public void setOpenAlarm(boolean openAlarm) {
			this.openAlarm = openAlarm;
		}

		public String getOffsetFilePath() {
			return offsetFilePath;
		}

		public void setOffsetFilePath(String offsetFilePath) {
			this.offsetFilePath = offsetFilePath;
		}

		public Time getLastUseTime() {
			return lastUseTime;
		}

		public void setLastUseTime(Time lastUseTime) {
			this.lastUseTime = lastUseTime;
		}

		/**
		 * @title 设置上次使用时间为当前时间
		 * */
		public void setLastUseTime() {
			// Updates the existing Time in place, so lastUseTime must be non-null; New and
			// readObject both always assign one.
			lastUseTime.setToNow();
		}

		/**
		 * @title 判断今天是否被使用过
		 * */
		public boolean isUsedToday() {
			Time nowTime = new Time();
			nowTime.setToNow();
			// format3339(true) renders only the date part, so times on the same calendar day
			// compare equal whatever the hour: a point used at 08:00 and checked at 23:00 the same
			// day gives true, while one used the previous evening gives false.
			return lastUseTime.format3339(true).equals(nowTime.format3339(true));
		}

		public int getUseCounts() {
			return useCounts;
		}

		public void setUseCounts(int useCounts) {
			this.useCounts = useCounts;
		}

		/**
		 * @title 累加使用次数
		 * */
		public void addUseCounts() {
			useCounts++;
		}

		//////////////////////// 保存与读取数据相关方法 ////////////////////////
		private void writeObject(ObjectOutputStream out) throws IOException {
			// 保存用户数据(相反步骤)
			out.writeObject(name);
			out.writeObject(iconFileName);
			out.writeObject(descText);
			out.writeObject(descFileName);
			out.writeObject(pictrueFileName);
			out.writeObject(voiceFileName);
			// Every value from name down to useCounts must be read back by readObject in this same
			// order and with the matching primitive or object call; changing one side alone
			// misaligns every later field and breaks files already saved.
			out.writeFloat(voiceVolume);
			out.writeInt(actionTime);
			// toMillis(false) honours the Time's own isDst flag; readObject turns these millis
			// back into a Time with set(long).
			out.writeLong(alarmTime.toMillis(false));// 保存时间(1970年1月1之后的毫秒数)
			out.writeBoolean(openAlarm);
			out.writeObject(offsetFilePath);
			out.writeLong(lastUseTime.toMillis(false));// 保存时间(1970年1月1之后的毫秒数)
			out.writeInt(useCounts);
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			// 读取用户数据(相反步骤)
			name = (String) in.readObject();
			iconFileName = (String) in.readObject();
			descText = (String) in.readObject();
			descFileName = (String) in.readObject();
			pictrueFileName = (String) in.readObject();
			voiceFileName = (String) in.readObject();
			voiceVolume = in.readFloat();
			actionTime = in.readInt();
			// No default field data is in the stream, so each Time is created here before set()
			// fills it from the stored millis.
			alarmTime = new Time();
			alarmTime.set(in.readLong());// 读取数据(毫秒数换算成时间)
			openAlarm = in.readBoolean();
			offsetFilePath = (String) in.readObject();
			lastUseTime = new Time();
			lastUseTime.set(in.readLong());// 读取数据(毫秒数换算成时间)
			useCounts = in.readInt();
		}
	}

	/** 推拿某个大穴 */
	public final static class TuiNa implements Serializable {
		/**
		 * Saved files depend on this id and on the stream layout written by writeObject below:
		 * name, iconFileName, lastUseTime, the map, then openAlarm.
		 */
		private static final long serialVersionUID = -1545877792146481820L;
		/** 名称 */
		private String name;
		/** ICON图文件 */
		private String iconFileName;
		/** 上次使用时间 */
		private Time lastUseTime;
		/** 数据集合 */
		private Map<String, XueWei> dataList;
		/** 是否开启闹铃 */
		private boolean openAlarm;

		/**
		 * Copies name and icon and starts with an unset lastUseTime. It then converts each
		 * catalogue point with XueWei.New and keys it by the point's name, not by the catalogue
		 * map key. If two points share a name, one entry is left: it holds the later point but
		 * sits at the first one's position in the LinkedHashMap.
		 */
		public static TuiNa New(MassageData.TuiNa obj) {
			TuiNa newObj = null;
			if (obj != null) {
				newObj = new TuiNa();
				newObj.setName(obj.getName());
				newObj.setIconFileName(obj.getIconFileName());
				newObj.setLastUseTime(new Time());
				newObj.dataList = new LinkedHashMap<String, XueWei>();
				Map<String, MassageData.XueWei> dataList = obj.getDataList();
				for (Iterator<Map.Entry<String, MassageData.XueWei>> iter = dataList.entrySet()
						.iterator(); iter.hasNext();) {
					Map.Entry<String, MassageData.XueWei> entry = iter.next();
					MassageData.XueWei value = entry.getValue();
					XueWei xuWei = XueWei.New(value);
					newObj.dataList.put(xuWei.getName(), xuWei);
				}
			}
			return newObj;
		}

		//////////////////////// 获取或设置数据相关方法(自定义) ////////////////////////
		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconFileName() {
			return iconFileName;
		}

		public void setIconFileName(String iconFileName) {
			this.iconFileName = iconFileName;
		}

		public Map<String, XueWei> getDataList() {
			return dataList;
		}

		public void setDataList(Map<String, XueWei> dataList) {
			this.dataList = dataList;
		}

		public boolean isOpenAlarm() {
			return openAlarm;
		}

		public void setOpenAlarm(boolean openAlarm) {
			this.openAlarm = openAlarm;
		}

		/** 获取该穴位（根据名称获取） */
		public XueWei getXueWei(String id) {
			// Returns null when the map is absent or has no point under that name; keys are the
			// point names stored by New, or whatever keys readObject restored.
			return dataList == null ? null : dataList.get(id);
		}

		public Time getLastUseTime() {
			return lastUseTime;
		}

		public void setLastUseTime(Time lastUseTime) {
			this.lastUseTime = lastUseTime;
		}

		/**
		 * @title 设置上次使用时间为当前时间
		 * */
		public void setLastUseTime() {
			lastUseTime.setToNow();
		}

		/**
		 * @title 判断今天是否被使用过
		 * */
		public boolean isUsedToday() {
			Time nowTime = new Time();
			nowTime.setToNow();
			return lastUseTime.format3339(true).equals(nowTime.format3339(true));
		}

		/**
		 * @title 获取完成穴位数量
		 * */
		public int getCompletedCount() {
			int count = 0;
			// Counts the points whose own lastUseTime falls on today's date; with three points,
			// two of them massaged today, it returns 2. Requires dataList to be non-null.
			for (XueWei xueWei : dataList.values()) {
				if (xueWei.isUsedToday()) {
					count++;
				}
			}
			return count;
		}

		/**
		 * @title 获取穴位总数量
		 * */
		public int getXueWeiCount() {
			return dataList != null ? dataList.size() : 0;
		}

		//////////////////////// 保存与读取数据相关方法 ////////////////////////
		private void writeObject(ObjectOutputStream out) throws IOException {
			// 保存用户数据(相反步骤)
			out.writeObject(name);
			out.writeObject(iconFileName);
			out.writeLong(lastUseTime.toMillis(false));// 保存时间(1970年1月1之后的毫秒数)

			// A null map is written as count 0, so it reads back as an empty map rather than null.
			if (dataList == null) {
				out.writeInt(0);
			} else {
				out.writeInt(dataList.size());
				for (Iterator<Map.Entry<String, XueWei>> iter = dataList.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<String, XueWei> entry = iter.next();
					out.writeObject(entry.getKey());
					// Each XueWei writes itself through its own writeObject; the count written
					// first tells readObject how many key/value pairs to consume.
					out.writeObject(entry.getValue());
				}
			}
			out.writeBoolean(openAlarm);
		}

		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
			// 读取用户数据(相反步骤)
			name = (String) in.readObject();
			iconFileName = (String) in.readObject();
			lastUseTime = new Time();
			lastUseTime.set(in.readLong());// 读取数据(毫秒数换算成时间)

			// Always non-null after reading, even when the stored count is 0.
			dataList = new LinkedHashMap<String, XueWei>();
			int listSize = in.readInt();
			for (int i = 0; i < listSize; i++) {
				String key = (String) in.readObject();
				XueWei value = (XueWei) in.readObject();
				// Null keys or values are skipped, so the map can end up with fewer entries than
				// the stored count while the stream still advances past all of them.
				if (key != null && value != null) {
					dataList.put(key, value);
				}
			}
			try {
				openAlarm = in.readBoolean();
			} catch (EOFException e) {
				// Files saved before openAlarm was written end after the map; the alarm stays off.
			}
		}
	}
}
