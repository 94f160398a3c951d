/*
 * Fills a caller-supplied JokeData list while a SAX parser walks a joke feed; setDataList must be
 * called before parsing. Character data collects in strBuilder, which is cleared at every start
 * and end tag, so each element's text is its own. A "joke" start creates curData, each known child
 * end tag writes its text into it, and the "joke" end stamps it and appends it to the list. The
 * timestamp is kept across jokes, so each joke gets the most recent timestamp element ended before
 * its own end tag.
 */
package com.RalveRix.XiaoNiMei;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class JokeXMLHandler extends DefaultHandler{
	private List<JokeData> dataList = null;
	private StringBuilder strBuilder;
	private JokeData curData;
	private String timestamp = null;
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		strBuilder = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("joke")){
			curData = new JokeData();
		} 
		// Characters may arrive in several chunks, so text is only read at the end tag, never in
		// characters.
		strBuilder.setLength(0);
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		strBuilder.append(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("joke")) {//一篇笑料更新完毕
			curData.setTimestamp(timestamp);
			dataList.add(curData);
			curData = null;
		} else if (localName.equals("id")) {
			curData.setId(strBuilder.toString()); //id
		} else if (localName.equals("name")) {
			curData.setName(strBuilder.toString()); //name
		} else if (localName.equals("time")) {
			curData.setTime(strBuilder.toString()); //time
		} else if (localName.equals("text")) {
			curData.setText(strBuilder.toString()); //text
		} else if (localName.equals("imgurl")) {
			curData.setImgurl(strBuilder.toString()); //imgurl
		} else if (localName.equals("thmurl")) {
			curData.setThmurl(strBuilder.toString()); //thmurl
		} else if (localName.equals("forward")) {
			curData.setForward(strBuilder.toString()); //forward
		} else if (localName.equals("commend")) {
			curData.setCommend(strBuilder.toString()); //commend
		} else if (localName.equals("timestamp")) { //timestamp
			timestamp = strBuilder.toString();
		} else if (localName.equals("videourl")) {
			curData.setVideourl(strBuilder.toString()); //videourl
		} else if (localName.equals("comment")) {
			// Integer.valueOf throws NumberFormatException for non-numeric text such as "" or
			// "12a", which stops the parse.
			curData.setCommentCount(Integer.valueOf(strBuilder.toString()));
		} else if (localName.equals("ishot")) {
			curData.setIsHot(Integer.valueOf(strBuilder.toString()));
		} else if (localName.equals("rf1")) {
			curData.setRf1(strBuilder.toString()); //rf1
		} else if (localName.equals("rm1")) {
			curData.setRm1(strBuilder.toString()); //rm1
		} else if (localName.equals("mark")) {
			curData.setMark(Integer.valueOf(strBuilder.toString()));
		}
		strBuilder.setLength(0);
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		strBuilder = null;
	}
	
	public void setDataList(List<JokeData> dataList) {
		this.dataList = dataList;
	}
}
