/*
 * Holds the startup settings read by StartupXMLHandler, grouped into four sections: alert, more
 * badge, rating links and share text. Each section keeps its values as raw, trimmed strings. The
 * sections are inner classes, so each instance belongs to a StartupData and is created as data.new
 * Alert() and so on. A section stays null until the handler sees its opening tag, and each field
 * stays null when its element is absent, so readers must check both levels.
 */
package com.RalveRix.HealthExpert;

public final class StartupData
{
	/**
	 * Filled from the enabled, id, showOnceMore, title, message, actionBtnTxt, cancelBtnTxt and
	 * jumpURL children of <alert>.
	 */
	public class Alert
	{
		/**
		 * Kept as text rather than a boolean: the handler stores whatever the enabled element
		 * holds, and callers decide how to read it.
		 */
		private String enabled 			= null;
		
		private String id 				= null;
		private String showOnceMore		= null;
		
		private String title 			= null;
		private String message 			= null;
		private String actionBtnTxt 	= null;
		private String cancelBtnTxt 	= null;
		
		private String jumpURL 			= null;
		//Getter&Setter
		public String getEnabled()
		{
			return enabled;
		}
		public void setEnabled(String enabled)
		{
			this.enabled = enabled;
		}
		public String getId()
		{
			return id;
		}
		public void setId(String id)
		{
			this.id = id;
		}
		public String getShowOnceMore()
		{
			return showOnceMore;
		}
		public void setShowOnceMore(String showOnceMore)
		{
			this.showOnceMore = showOnceMore;
		}
		public String getTitle()
		{
			return title;
		}
		public void setTitle(String title)
		{
			this.title = title;
		}
		public String getMessage()
		{
			return message;
		}
		public void setMessage(String message)
		{
			this.message = message;
		}
		public String getActionBtnTxt()
		{
			return actionBtnTxt;
		}
		public void setActionBtnTxt(String actionBtnTxt)
		{
			this.actionBtnTxt = actionBtnTxt;
		}
		public String getCancelBtnTxt()
		{
			return cancelBtnTxt;
		}
		public void setCancelBtnTxt(String cancelBtnTxt)
		{
			this.cancelBtnTxt = cancelBtnTxt;
		}
		public String getJumpURL()
		{
			return jumpURL;
		}
		public void setJumpURL(String jumpURL)
		{
			this.jumpURL = jumpURL;
		}
		//Getter&Setter End
	}
	
	/**
	 * Filled from the enabled, id, showOnceMore and badge children of <moreBadge>.
	 */
	public class MoreBadge
	{
		private String enabled 			= null;
		
		private String id 				= null;
		private String showOnceMore 	= null;
		
		private String badge 			= null;
		//Getter&Setter
		public String getEnabled()
		{
			return enabled;
		}
		public void setEnabled(String enabled)
		{
			this.enabled = enabled;
		}
		public String getId()
		{
			return id;
		}
		public void setId(String id)
		{
			this.id = id;
		}
		public String getShowOnceMore()
		{
			return showOnceMore;
		}
		public void setShowOnceMore(String showOnceMore)
		{
			this.showOnceMore = showOnceMore;
		}
		public String getBadge()
		{
			return badge;
		}
		public void setBadge(String badge)
		{
			this.badge = badge;
		}
		//Getter&Setter End
	}
	
	/**
	 * The handler fills enabled and androidurl from the children of <ratingURL>.
	 */
	public class RatingURL
	{
		private String enabled 			= null;
		
		private String iosurl 			= null;
		private String androidurl 		= null;
		//Getter&Setter
		public String getEnabled()
		{
			return enabled;
		}
		public void setEnabled(String enabled)
		{
			this.enabled = enabled;
		}
		public String getIosurl()
		{
			return iosurl;
		}
		public void setIosurl(String iosurl)
		{
			this.iosurl = iosurl;
		}
		public String getAndroidurl()
		{
			return androidurl;
		}
		public void setAndroidurl(String androidurl)
		{
			this.androidurl = androidurl;
		}
		//Getter&Setter End
	}
	
	/**
	 * Filled from the enabled, sms and weibo children of <shareTxt>.
	 */
	public class ShareTxt
	{
		private String enabled 			= null;
		
		private String sms 				= null;
		private String weibo 			= null;
		//Getter&Setter
		public String getEnabled()
		{
			return enabled;
		}
		public void setEnabled(String enabled)
		{
			this.enabled = enabled;
		}
		public String getSms()
		{
			return sms;
		}
		public void setSms(String sms)
		{
			this.sms = sms;
		}
		public String getWeibo()
		{
			return weibo;
		}
		public void setWeibo(String weibo)
		{
			this.weibo = weibo;
		}
		//Getter&Setter End
	}
	//Getter&Setter
	public Alert getAlert()
	{
		return alert;
	}
	public void setAlert(Alert alert)
	{
		// Setting a section drops the previous object; the handler does this at every opening tag
		// of that section, so only the last one in a document survives.
		this.alert = alert;
	}
	public MoreBadge getMoreBadge()
	{
		return moreBadge;
	}
	public void setMoreBadge(MoreBadge moreBadge)
	{
		this.moreBadge = moreBadge;
	}
	public RatingURL getRatingURL()
	{
		return ratingURL;
	}
	public void setRatingURL(RatingURL ratingURL)
	{
		this.ratingURL = ratingURL;
	}
	public ShareTxt getShareTxt()
	{
		return shareTxt;
	}
	public void setShareTxt(ShareTxt shareTxt)
	{
		this.shareTxt = shareTxt;
	}
	
	private Alert alert 			= null;
	private MoreBadge moreBadge 	= null;
	private RatingURL ratingURL 	= null;
	private ShareTxt shareTxt 		= null;
	//Getter&Setter End
}
