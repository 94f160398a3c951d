/*
 * Reads the flat startup XML into the StartupData given by setData, one section at a time. An
 * opening alert, moreBadge, ratingURL or shareTxt tag installs a fresh section object and raises
 * its flag. A closing field tag then stores the buffered text into the first flagged section that
 * owns that field, checked in the order alert, moreBadge, ratingURL, shareTxt. setData must come
 * before parsing, because the first section tag uses data.
 */
package com.RalveRix.HealthExpert;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class StartupXMLHandler extends DefaultHandler 
{
	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		strBuilder = new StringBuilder();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, name, attributes);
		
		if(localName.equals("alert"))//alert标签
		{
			inAlert = true;
			data.setAlert(data.new Alert());
		}
		else if(localName.equals("moreBadge"))//moreBadge标签
		{
			inMoreBadge = true;
			data.setMoreBadge(data.new MoreBadge());
		}
		else if(localName.equals("ratingURL"))//ratingURL标签
		{
			inRatingURL = true;
			data.setRatingURL(data.new RatingURL());
		}
		else if(localName.equals("shareTxt"))//shareTxt标签
		{
			inShareTxt = true;
			data.setShareTxt(data.new ShareTxt());
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException 
	{
		super.characters(ch, start, length);

		// Unlike the massage handler, this one buffers all text in the document, including text
		// outside any section.
		strBuilder.append(ch, start, length);
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException
	{
		super.endElement(uri, localName, name);
		

		// A section's closing tag only lowers its flag; the object it built stays on data.
		if(localName.equals("alert"))//alert结束标签
		{
			inAlert = false;
		}
		else if(localName.equals("moreBadge"))//moreBadge结束标签
		{
			inMoreBadge = false;
		}
		else if(localName.equals("ratingURL"))//ratingURL结束标签
		{
			inRatingURL = false;
		}
		else if(localName.equals("shareTxt"))//shareTxt结束标签
		{
			inShareTxt = false;
		}
		else if(localName.equals("enabled"))//enabled结束标签
		{
			if(inAlert)
			{
				data.getAlert().setEnabled(strBuilder.toString().trim());
			}
			else if(inMoreBadge)
			{
				data.getMoreBadge().setEnabled(strBuilder.toString().trim());
			}
			else if(inRatingURL)
			{
				data.getRatingURL().setEnabled(strBuilder.toString().trim());
			}
			else if(inShareTxt)
			{
				data.getShareTxt().setEnabled(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("id"))//id结束标签
		{
			if(inAlert)
			{
				data.getAlert().setId(strBuilder.toString().trim());
			}
			else if(inMoreBadge)
			{
				data.getMoreBadge().setId(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("showOnceMore"))//showOnceMore结束标签
		{
			if(inAlert)
			{
				data.getAlert().setShowOnceMore(strBuilder.toString().trim());
			}
			else if(inMoreBadge)
			{
				data.getMoreBadge().setShowOnceMore(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("title"))//title结束标签
		{
			if(inAlert)
			{
				data.getAlert().setTitle(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("message"))//message结束标签
		{
			if(inAlert)
			{
				data.getAlert().setMessage(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("actionBtnTxt"))//actionBtnTxt结束标签
		{
			if(inAlert)
			{
				data.getAlert().setActionBtnTxt(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("cancelBtnTxt"))//cancelBtnTxt结束标签
		{
			if(inAlert)
			{
				data.getAlert().setCancelBtnTxt(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("jumpURL"))//jumpURL结束标签
		{
			if(inAlert)
			{
				data.getAlert().setJumpURL(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("badge"))//badge结束标签
		{
			if(inMoreBadge)
			{
				data.getMoreBadge().setBadge(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("androidurl"))//androidurl结束标签
		{
			if(inRatingURL)
			{
				data.getRatingURL().setAndroidurl(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("sms"))//sms结束标签
		{
			if(inShareTxt)
			{
				data.getShareTxt().setSms(strBuilder.toString().trim());
			}
		}
		else if(localName.equals("weibo"))//weibo结束标签
		{
			if(inShareTxt)
			{
				data.getShareTxt().setWeibo(strBuilder.toString().trim());
			}
		}
			
		// Runs after every closing tag, so a field's value is the text since the previous closing
		// tag, trimmed: "<alert>\n <title> Hi </title>" gives "Hi".
		strBuilder.setLength(0);
		
	}
	
	
	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
		
		// startDocument creates a fresh buffer, so each parse starts with an empty one.
		strBuilder = null;
	}

	//Getter&Setter
	public void setData(StartupData data)
	{
		this.data = data;
	}
	//Getter&Setter End
	
	
	private StartupData data = null;
	
	/**
	 * Section tags are expected not to nest; if they did, several flags would be up and the
	 * section checked first would receive the shared field tags.
	 */
	private boolean inAlert = false;
	private boolean inMoreBadge = false;
	private boolean inRatingURL = false;
	private boolean inShareTxt = false;
	
	private StringBuilder strBuilder = null;
}
