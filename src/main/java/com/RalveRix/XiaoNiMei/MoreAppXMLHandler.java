/*
 * A SAX handler that turns a list of app elements into MoreAppData objects. Each app start element
 * creates the current entry. Text is gathered into a shared buffer, and a name end element copies
 * the trimmed text into that entry. The app end element appends the entry to the caller's list.
 * Elements outside an app element are ignored.
 */
package com.RalveRix.XiaoNiMei;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Appends one MoreAppData per app element, with the text of its name element, to the list passed
 * to setAppDataList, which must be set before parsing.
 */
public final class MoreAppXMLHandler extends DefaultHandler {
	private List<MoreAppData> appDataList = null;
	private StringBuilder strBuilder;
	private MoreAppData curData;

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		strBuilder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Tags are matched on localName, which SAX fills only when the parser is namespace-aware.
		if (localName.equals("app")) {
			curData = new MoreAppData();
		}
		// Clearing the buffer at every start tag means a name element's buffer holds only its own
		// text, not text from earlier siblings.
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
		// When no app is open, the end tag is skipped, so a stray name element outside app does
		// nothing.
		if (curData != null) {
			if (localName.equals("app")) {
				appDataList.add(curData);
				curData = null;
			} else if (localName.equals("name")) {
				curData.setName(strBuilder.toString().trim());
			}
		}
		strBuilder.setLength(0);
	}

	public void setAppDataList(List<MoreAppData> appDataList) {
		this.appDataList = appDataList;
	}
}
