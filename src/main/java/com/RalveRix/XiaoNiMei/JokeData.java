/*
 * A serializable record of one joke entry: its text, image, thumbnail and video URLs, timestamps
 * and counters. All fields are plain values that setters fill one at a time. Only the id, text,
 * image URLs and timestamp can be read back here.
 */
package com.RalveRix.XiaoNiMei;

import java.io.Serializable;

/**
 * 一条笑料的数据，由JokeXMLHandler填充，BufferStore缓存
 */
public final class JokeData implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
	 * class, such as added fields.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String time;
	private String text;
	private String imgurl;
	private String thmurl;
	private String forward;
	private String commend;
	private String timestamp;
	private String videourl;
	/**
	 * The int fields stay 0 until their setters are called.
	 */
	private int commentCount;
	private int isHot;
	private String rf1;
	private String rm1;
	private int mark;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getThmurl() {
		return thmurl;
	}
	public void setThmurl(String thmurl) {
		this.thmurl = thmurl;
	}
	public void setForward(String forward) {
		this.forward = forward;
	}
	public void setCommend(String commend) {
		this.commend = commend;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}
	public void setRf1(String rf1) {
		this.rf1 = rf1;
	}
	public void setRm1(String rm1) {
		this.rm1 = rm1;
	}
	public void setMark(int mark) {
		this.mark = mark;
	}
}
