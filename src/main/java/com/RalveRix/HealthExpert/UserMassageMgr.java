/*
 * Keeps the user's chosen massage groups in an insertion-ordered map keyed by group id, along with
 * overall usage figures: last use date, days used, use count and an alert id. readFromFile loads
 * an instance through Java serialization and always returns a usable one, falling back to an empty
 * instance; saveToFile writes it back. Groups are added by append, which copies a catalogue group
 * obtained from MassageMgr. useDays rises only when the last use moves to a different calendar
 * date.
 */
package com.RalveRix.HealthExpert;

import android.text.format.Time;

import com.RalveRix.ZLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UserMassageMgr implements Serializable {
	private static final long serialVersionUID = 1864321837404777822L;
	/**
	 * Non-null only for instances from readFromFile or readObject; most methods here dereference
	 * it without a check.
	 */
	private Map<String, UserMassageData.TuiNa> massageList = null;
	/** 上次按摩时间 */
	private Time lastUseTime;
	/** 使用天数 */
	private int useDays;
	/** 使用次数 */
	private int useCounts;
	/**
	 * Stored and restored unchanged; -1 is its value until an id is set.
	 */
	private int alertID = -1;

	public Map<String, UserMassageData.TuiNa> getMassageList() {
		return massageList;
	}

	public int getUserMassageCount() {
		return massageList.size();
	}

	public void removeTuiNaList(String tuiNaID) {
		massageList.remove(tuiNaID);
	}

	public void removeTuiNaList(List<String> idList) {
		if (idList != null) {
			for (String id : idList) {
				massageList.remove(id);
			}
		}
	}

	/**
	 * Returns false for a null manager or an empty group id, or when fetching or copying throws.
	 * Any existing entry under tuiNaID is replaced by a fresh copy with zeroed point use counts,
	 * and it keeps its map position.
	 */
	public boolean append(MassageMgr massageMgr, String daQuanID, String tuiNaID) {
		boolean result = false;
		if (massageMgr != null && tuiNaID != null && tuiNaID.length() != 0) {
			try {
				UserMassageData.TuiNa tuiNa = UserMassageData.TuiNa.New(massageMgr.getTuiNa(daQuanID, tuiNaID));
				massageList.put(tuiNaID, tuiNa);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	public UserMassageData.TuiNa getTuiNaData(String tuiNaID) {
		return massageList.get(tuiNaID);
	}

	public boolean containsTuiNa(String tuiNaID) {
		return massageList.containsKey(tuiNaID);
	}

	public UserMassageData.XueWei getXueWeiData(String tuiNaID, String xueWeiID) {
		UserMassageData.TuiNa tuiNaTemp = massageList.get(tuiNaID);
		return tuiNaTemp == null ? null : tuiNaTemp.getXueWei(xueWeiID);
	}

	/**
	 * @title 使用天数
	 * */
	public int getUseDays() {
		return useDays;
	}

	/**
	 * @title 使用天数
	 * */
	public void setUseDays(int useDays) {
		this.useDays = useDays;
	}

	/**
	 * @title 使用天数
	 * */
	public void addUseDays() {
		useDays++;
	}

	/**
	 * @title 使用次数
	 * */
	public int getUseCounts() {
		return useCounts;
	}

	/**
	 * @title 使用次数
	 * */
	public void setUseCounts(int useCounts) {
		this.useCounts = useCounts;
	}

	/**
	 * @title 使用次数
	 * */
	public void addUseCounts() {
		useCounts++;
	}

	public Time getLastUseTime() {
		return lastUseTime;
	}

	public void setLastUseTime(Time lastUseTime) {
		// Compares date-only strings, so a time on the same day is ignored entirely and the stored
		// Time is not updated. A time on any other day, earlier or later, replaces it and adds one
		// to useDays.
		if (!this.lastUseTime.format3339(true).equalsIgnoreCase(lastUseTime.format3339(true))) {
			this.lastUseTime = lastUseTime;
			addUseDays();// 不在同一天
		}
	}

	/**
	 * @title 设置上次使用时间
	 * */
	public void setLastUseTime() {
		// The isUsedToday guard makes repeated calls on one day count as a single use day. The
		// first call of the day sets the time to now and moves useDays from 4 to 5; later calls
		// that day change nothing.
		if (!isUsedToday()) {
			lastUseTime.setToNow();
			addUseDays();
		}
	}

	/**
	 * @title 判断今天是否被使用过
	 * */
	public boolean isUsedToday() {
		Time nowTime = new Time();
		nowTime.setToNow();
		return lastUseTime.format3339(true).equalsIgnoreCase(nowTime.format3339(true));
	}

	//////////////////////// 文件保存读取等相关方法 ////////////////////////
	/*
	 * 文件方式进行保存读取(使用串行化方式)
	 */
	/**
	 * @title 保存文件
	 * */
	public void saveToFile(File file) {
		// Any failure, including opening the file, is only logged, and the caller gets no signal
		// that nothing was saved. oos.close() also closes fos; the finally block covers the case
		// where the ObjectOutputStream constructor or writeObject throws first.
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(this);
				oos.flush();// 缓冲流
				oos.close();// 关闭流
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			ZLog.d("用户数据管理", "保存文件失败：" + file);
		}
	}

	/**
	 * @title 读取文件
	 * */
	public static UserMassageMgr readFromFile(File file) {
		UserMassageMgr tempMgr = null;
		// A missing or unreadable file skips loading and falls through to the empty default.
		if (file.exists() && file.canRead()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				try {
					ObjectInputStream ois = new ObjectInputStream(fis);// 可能读取
					// 失败(数据判断null)
					tempMgr = (UserMassageMgr) ois.readObject();
					ois.close();
				} finally {
					fis.close();
				}
			} catch (Exception e) {
				ZLog.d("用户数据管理", "读取文件失败：" + file);
				tempMgr = null;
			}
		}
		// Reached on a missing file or on any read or cast failure, so callers never receive null.
		// The default matches what readObject builds: an empty map, a new Time, zero counts, and
		// alertID -1 from its initializer.
		if (tempMgr == null) {
			// 实例化出空对象(不能为null对象)
			tempMgr = new UserMassageMgr();
			tempMgr.lastUseTime = new Time();
			tempMgr.useDays = 0;
			tempMgr.useCounts = 0;
			tempMgr.massageList = new LinkedHashMap<String, UserMassageData.TuiNa>();
		}
		return tempMgr;
	}

	//////////////////////// 保存与读取数据相关方法 ////////////////////////
	/**
	 * @title 保存数据(串行化)
	 * */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// 保存用户数据(相反步骤)
		out.writeLong(lastUseTime.toMillis(false));
		out.writeInt(useDays);
		out.writeInt(useCounts);

		// Stream order is last use millis, useDays, useCounts, alertID, the entry count, then
		// key/TuiNa pairs; readObject must consume them in exactly this sequence.
		out.writeInt(alertID);
		// 保存具体数据MAP
		if (massageList == null) {
			out.writeInt(0);
		} else {
			out.writeInt(massageList.size());
			for (Iterator<Map.Entry<String, UserMassageData.TuiNa>> iter = massageList.entrySet().iterator(); iter
					.hasNext();) {
				Map.Entry<String, UserMassageData.TuiNa> entry = iter.next();
				out.writeObject(entry.getKey());
				// Each TuiNa writes itself, including its nested points, through its own
				// writeObject.
				out.writeObject(entry.getValue());
			}
		}
	}

	/**
	 * @title 读取数据(串行化)
	 * */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// 读取用户数据(相反步骤)
		lastUseTime = new Time();
		lastUseTime.set(in.readLong());
		useDays = in.readInt();
		useCounts = in.readInt();

		// Must be read back explicitly: the stream holds no default field data, and field
		// initializers do not run during deserialization, so the -1 default would not apply.
		alertID = in.readInt();

		massageList = new LinkedHashMap<String, UserMassageData.TuiNa>();
		int listSize = in.readInt();
		for (int i = 0; i < listSize; i++) {
			String key = (String) in.readObject();
			UserMassageData.TuiNa value = (UserMassageData.TuiNa) in.readObject();
			// Null pairs are dropped, as in TuiNa.readObject, so the entry count can shrink on
			// load.
			if (key != null && value != null) {
				massageList.put(key, value);
			}
		}
	}

	public int getAlertID() {
		return alertID;
	}

	public void setAlertID(int alertID) {
		this.alertID = alertID;
	}

}
