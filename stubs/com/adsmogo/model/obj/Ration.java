// Stand-in for the AdsMogo SDK's ration (one ad network's slot from the mogo configuration):
// its name and the two ids a custom adapter reads as APPID_1 and APPID_2.
package com.adsmogo.model.obj;

public class Ration {
	public String name;
	public String key;
	public String key2;

	public Ration(String name, String key, String key2) {
		this.name = name;
		this.key = key;
		this.key2 = key2;
	}
}
