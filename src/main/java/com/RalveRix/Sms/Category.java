/*
 * Holds one category's paged list of SMS items fetched through ServerCom. refresh loads the first
 * page into a background list and records the server timestamp. applyBackgroundData must then be
 * called to make that list visible to getSmsCount and getSmsItem. getMore asks for the next page
 * with the stored timestamp and appends only items whose id is not already shown, until the server
 * reports the data end.
 */
package com.RalveRix.Sms;

import com.RalveRix.ZLog;

import java.util.List;

public class Category{
	private static final String TAG = "Category" ;
	private String smsUrl;
	private int id;
	private String name;
	private int page;
	private String firstTimestamp;
	private boolean hasmore;

	private List<SmsItem> smsItems;
	/**
	 * Filled by refresh and swapped in only by applyBackgroundData, so a reload leaves the shown
	 * list unchanged until then.
	 */
	private List<SmsItem> smsItems_bg;

	public int getPage() {
		return page;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public String getFirstTimestamp() {
		return firstTimestamp;
	}
	
	public Category(String url) {
		this.smsUrl = url;
	}
	
	public void init(int id, String name, String tm, int page) {
		this.id = id;
		this.name = name;
		this.firstTimestamp = tm;
		this.page = page;
		this.hasmore = true; //默认有更多消息
	}
	
	public int getSmsCount() {
		return smsItems != null ? smsItems.size() : 0;
	}
	
	public SmsItem getSmsItem(int position) {
		return smsItems != null ? smsItems.get(position) : null;
	}

	public boolean refresh() {
		boolean ret = true;
		SmsInfo si = ServerCom.getCategorySms(smsUrl, id, null, 0);
		
		if (si == null || si.timestamp == null)
			ret = false;
		else {
			this.firstTimestamp = si.timestamp;
			this.page = 0;
			this.smsItems_bg = si.datalist;
			this.hasmore = si.isend ? false : true;
		}
		return ret;
	}

	public void applyBackgroundData() {
		this.smsItems = this.smsItems_bg;
	}
	
	private boolean isDuplicateSms(int id) {
		if (smsItems != null) {
			for (int i=0; i<smsItems.size(); i++) {
				if (smsItems.get(i).id == id)
					return true;
			}
			return false;
		}

		return false;
	}

	public boolean getMore() {
		boolean ret = true;

		ZLog.d(TAG, "get more sms data");

		// Once the server has marked the end, this returns true without a request, so callers see
		// no failure.
		if (!hasmore)
			return ret;

		// No timestamp means nothing has loaded yet, so the first page is fetched instead; its
		// items go to the background list.
		if (firstTimestamp == null)
			return refresh();

		SmsInfo si = ServerCom.getCategorySms(smsUrl, id, firstTimestamp, page+1);
		if (si == null) {
			ZLog.e(TAG, "load more sms item failed");
			ret = false;
		} else {
			page++;
			hasmore = si.isend ? false : true;
			for (int i=0; i<si.datalist.size(); i++) {
				SmsItem ssii = si.datalist.get(i);
				// Each check scans the whole shown list, so appending costs time in proportion to
				// its size.
				if (!isDuplicateSms(ssii.id))
					smsItems.add(ssii);
			}

		}
		
		return ret;
	}
}
