/*
 * Lazily created single instance that keeps the list of Category objects. init must run first: it
 * stores the two server URLs and creates the empty list that getCategoryListSize and
 * loadCategories rely on. loadCategories fetches category info through ServerCom and rebuilds the
 * list. Each new Category shares the SMS URL and starts with no timestamp at page zero.
 */
package com.RalveRix.Sms;

import com.RalveRix.ZLog;

import java.util.ArrayList;
import java.util.List;

public class CategoryManager {
	private static CategoryManager instance;	

	public static CategoryManager getInstance() {
		if (instance == null) {
			synchronized (instalce_lock) {
				if (instance == null)
					instance = new CategoryManager();
			}
		}		
		return instance;
	}
	
	private static String TAG = "CategoryManager";
	private static Object instalce_lock = new Object();

	private String categoryUrl;
	private String smsUrl;
	
	private List<Category> categoryList;
		
	public boolean init(String categoryUrl, String smsUrl) {
		this.categoryUrl = categoryUrl;
		this.smsUrl = smsUrl;
		categoryList = new ArrayList<Category>();
		return true;	
	}
	
	private CategoryManager() {		
	}

	public int getCategoryListSize() {
		return categoryList.size();
	}
	
	public final List<Category> getCategoryList() {
		return categoryList;
	}
	
	public boolean loadCategories() {
		boolean success = false;
		List<CategoryInfo> cilist = ServerCom.getCategory(categoryUrl);
		if (cilist == null)
			ZLog.e(TAG, "load categories failed!");
		else {
			// Cleared only after a fetch succeeds, so a failed load keeps the previous list.
			categoryList.clear();
			for (int i=0; i<cilist.size(); i++) {
				CategoryInfo ci = cilist.get(i);
				Category c = new Category(smsUrl);
				c.init(ci.id, ci.name, null, 0);
				categoryList.add(c);
			}
			success = true;
		}		
		return success;
	}
}
