package com.RalveRix.HealthExpert;

/**
 * 更多应用列表中的一项
 */
public final class MoreAppData {
	private String name = null;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
