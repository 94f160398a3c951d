/*
 * Plain holder for one parsed category: numeric id, name and enabled flag.
 */
package com.RalveRix.Sms;

public class CategoryInfo {
	public int id;
	public String name;
	public boolean enabled;
}
