package com.RalveRix.XiaoNiMei;

/**
 * 启动数据，包括广告等
 */
public final class StartupData {
    
    /**
     * Each part stays null until the handler meets its opening element, so every getter here can
     * return null. The parts hold trimmed element text as strings, not converted values.
     */
    private ShareTxt shareTxt;
	private Alert alert;
    private MoreBadge moreBadge;
    private RatingURL ratingURL;
    private AppShare appShare;
    
	/**
	 * Stays 1 when the document has no topicEnabled element or its text is not an integer, because
	 * the handler ignores the parse error.
	 */
	private int topicEnabled = 1;
	
	public int getTopicEnabled() {
		return topicEnabled;
	}

	public void setTopicEnabled(int topicEnabled) {
		this.topicEnabled = topicEnabled;
	}
	
    /**
     * <alert>
     * @return the alert
     */
    public Alert getAlert() {
        return alert;
    }
    /**
     * @param alert the alert to set
     */
    public void setAlert(Alert alert) {
        this.alert = alert;
    }
    
    /**
     * <moreBadge>
     * @return the moreBadge
     */
    public MoreBadge getMoreBadge() {
        return moreBadge;
    }
    /**
     * @param moreBadge the moreBadge to set
     */
    public void setMoreBadge(MoreBadge moreBadge) {
        this.moreBadge = moreBadge;
    }
    
    /**
     * <ratingURL>
     * @return the ratingURL
     */
    public RatingURL getRatingURL() {
        return ratingURL;
    }
    /**
     * @param ratingURL the ratingURL to set
     */
    public void setRatingURL(RatingURL ratingURL) {
        this.ratingURL = ratingURL;
    }
    
    /**
     * <shareTxt>
     * @return the shareTxt
     */
    public ShareTxt getShareTxt() {
        return shareTxt;
    }
    /**
     * @param shareTxt the shareTxt to set
     */
    public void setShareTxt(ShareTxt shareTxt) {
        this.shareTxt = shareTxt;
    }
    
    
    /**
     * <appshare>
     * @return the appShare
     */
    public AppShare getAppShare() {
        return appShare;
    }
    /**
     * @param appShare the appShare to set
     */
    public void setAppShare(AppShare appShare) {
        this.appShare = appShare;
    }

    /**
     * 启动广告的数据结构
     */
    public class Alert {
        /**
         * This is a non-static inner class, so instances need an outer StartupData, as in data.new
         * Alert(). Numeric-looking fields such as interval_sec and n_active_gt are still strings
         * here.
         */
        private String enabled;
        private String id;
        private String n_active_gt;
        private String interval_sec;
        private String showOnceMore;
        
        private String title;
        private String message;
        private String actionBtnTxt;
        private String cancelBtnTxt;
        private String jumpURL;
        
        /**
         * @return the enabled
         */
        public String getEnabled() {
            return enabled;
        }
        /**
         * @param enabled the enabled to set
         */
        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }
        /**
         * @return the id
         */
        public String getId() {
            return id;
        }
        /**
         * @param id the id to set
         */
        public void setId(String id) {
            this.id = id;
        }
        /**
         * @return the showOnceMore
         */
        public String getShowOnceMore() {
            return showOnceMore;
        }
        /**
         * @param showOnceMore the showOnceMore to set
         */
        public void setShowOnceMore(String showOnceMore) {
            this.showOnceMore = showOnceMore;
        }
        /**
         * @return the title
         */
        public String getTitle() {
            return title;
        }
        /**
         * @param title the title to set
         */
        public void setTitle(String title) {
            this.title = title;
        }
        /**
         * @return the message
         */
        public String getMessage() {
            return message;
        }
        /**
         * @param message the message to set
         */
        public void setMessage(String message) {
            this.message = message;
        }
        /**
         * @return the actionBtnTxt
         */
        public String getActionBtnTxt() {
            return actionBtnTxt;
        }
        /**
         * @param actionBtnTxt the actionBtnTxt to set
         */
        public void setActionBtnTxt(String actionBtnTxt) {
            this.actionBtnTxt = actionBtnTxt;
        }
        /**
         * @return the cancelBtnTxt
         */
        public String getCancelBtnTxt() {
            return cancelBtnTxt;
        }
        /**
         * @param cancelBtnTxt the cancelBtnTxt to set
         */
        public void setCancelBtnTxt(String cancelBtnTxt) {
            this.cancelBtnTxt = cancelBtnTxt;
        }
        /**
         * @return the jumpURL
         */
        public String getJumpURL() {
            return jumpURL;
        }
        /**
         * @param jumpURL the jumpURL to set
         */
        public void setJumpURL(String jumpURL) {
            this.jumpURL = jumpURL;
        }
        /**
         * @return the nActiveGt
         */
        public String getnActiveGt() {
            return n_active_gt;
        }
        /**
         * @param nActiveGt the nActiveGt to set
         */
        public void setnActiveGt(String nActiveGt) {
            n_active_gt = nActiveGt;
        }
        /**
         * @return the intervalSec
         */
        public String getIntervalSec() {
            return interval_sec;
        }
        /**
         * @param intervalSec the intervalSec to set
         */
        public void setIntervalSec(String intervalSec) {
            interval_sec = intervalSec;
        }
        
        @Override
        public String toString() {
            // Fields are comma-joined in declaration order and an unset field prints as "null".
            // Commas inside title or message are not escaped.
            return getEnabled() + "," + getId() + "," + getnActiveGt() + "," + getIntervalSec() + "," + getShowOnceMore()
                    + "," + getTitle() + "," + getMessage() + "," + getActionBtnTxt() 
                    + "," + getCancelBtnTxt() + "," + getJumpURL();
        }
    }
    
    /**
     * 更多界面上的提示的数据结构
     */
    public class MoreBadge {
        /**
         * The handler fills id, showOnceMore and badge only. enabled is never set while parsing.
         */
        private String enabled;
        private String id;
        private String showOnceMore;
        
        private String badge;
        
        /**
         * @return the enabled
         */
        public String getEnabled() {
            return enabled;
        }
        /**
         * @param enabled the enabled to set
         */
        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }
        /**
         * @return the id
         */
        public String getId() {
            return id;
        }
        /**
         * @param id the id to set
         */
        public void setId(String id) {
            this.id = id;
        }
        /**
         * @return the showOnceMore
         */
        public String getShowOnceMore() {
            return showOnceMore;
        }
        /**
         * @param showOnceMore the showOnceMore to set
         */
        public void setShowOnceMore(String showOnceMore) {
            this.showOnceMore = showOnceMore;
        }
        /**
         * @return the badge
         */
        public String getBadge() {
            return badge;
        }
        /**
         * @param badge the badge to set
         */
        public void setBadge(String badge) {
            this.badge = badge;
        }
        
        
    }
    

    
    /**
     * 显示评论提示框
     */
    public class RatingURL {
        /**
         * The handler reads timeSec, requestCount and nextTime from the elements time_sec,
         * request_count and next_time, whose names differ from these fields.
         */
        private String enabled;
        private String timeSec;
        private String requestCount;
        private String text; // 提示内容
        private String action;
        private String nextTime;
        private String never;
        private String iosurl; // 跳转的URL
        
        /**
         * @return the enabled
         */
        public String getEnabled() {
            return enabled;
        }
        /**
         * @param enabled the enabled to set
         */
        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }
        /**
         * @return the iosurl
         */
        public String getIosurl() {
            return iosurl;
        }
        /**
         * @param iosurl the iosurl to set
         */
        public void setIosurl(String iosurl) {
            this.iosurl = iosurl;
        }
        /**
         * @return the timeSec
         */
        public String getTimeSec() {
            return timeSec;
        }
        /**
         * @param timeSec the timeSec to set
         */
        public void setTimeSec(String timeSec) {
            this.timeSec = timeSec;
        }
        /**
         * @return the requestCount
         */
        public String getRequestCount() {
            return requestCount;
        }
        /**
         * @param requestCount the requestCount to set
         */
        public void setRequestCount(String requestCount) {
            this.requestCount = requestCount;
        }
        /**
         * @return the text
         */
        public String getText() {
            return text;
        }
        /**
         * @param text the text to set
         */
        public void setText(String text) {
            this.text = text;
        }
        /**
         * @return the action
         */
        public String getAction() {
            return action;
        }
        /**
         * @param action the action to set
         */
        public void setAction(String action) {
            this.action = action;
        }
        /**
         * @return the nextTime
         */
        public String getNextTime() {
            return nextTime;
        }
        /**
         * @param nextTime the nextTime to set
         */
        public void setNextTime(String nextTime) {
            this.nextTime = nextTime;
        }
        /**
         * @return the never
         */
        public String getNever() {
            return never;
        }
        /**
         * @param never the never to set
         */
        public void setNever(String never) {
            this.never = never;
        }
        
        @Override
        public String toString() {
            // Comma-joined in declaration order. Unset fields print as "null".
            return enabled + "," + timeSec + "," + requestCount + "," + text + "," + action + "," + nextTime + "," + never + "," + iosurl;
        }
    }
    
    /**
	 * 分享的文字提示
	 */
	public class ShareTxt {
		/**
		 * The handler sets sms and weibo only, so enabled stays null after parsing.
		 */
		private String enabled;	// 是否开启
		private String sms;	// 通过短信分享提示
		private String weibo;	// 通过微博分享提示
		
		/**
		 * @return enabled 
		 */
		public String getEnabled() {
			return enabled;
		}
		/**
		 * @param enabled the enabled to set
		 */
		public void setEnabled(String enabled) {
			this.enabled = enabled;
		}
		/**
		 * @return sms 
		 */
		public String getSms() {
			return sms;
		}
		/**
		 * @param sms the sms to set
		 */
		public void setSms(String sms) {
			this.sms = sms;
		}
		/**
		 * @return weibo 
		 */
		public String getWeibo() {
			return weibo;
		}
		/**
		 * @param weibo the weibo to set
		 */
		public void setWeibo(String weibo) {
			this.weibo = weibo;
		}
		
	}
	
	/**
	 * 应用推荐
	 */
	public class AppShare {
		/**
		 * Filled through setContent while text arrives, not at end tags. The Boolean fields stay
		 * null until their setter runs, so unboxing a getter before then throws
		 * NullPointerException. The int fields stay 0 until set.
		 */
		private Boolean recommand;	// 应用推荐
		private String recommandtext;	// 文本推荐
		private String recommandtype;
		
		private int recommandthreshold;	// 推荐频率
		private int recommanddelay;		// 推荐点击关闭后的再次推荐延迟
		
		private Boolean closed;	// 关闭广告
		private Boolean closedRepeat;
		
		/**
		 * Set from the closeaddur element as tag 7. It is not included in toString.
		 */
		private int closeaddur;
		
		public int getCloseaddur() {
			return closeaddur;
		}

		public void setCloseaddur(int closeaddur) {
			this.closeaddur = closeaddur;
		}

		public Boolean getRecommand() {
			return recommand;
		}
		public void setRecommand(String recommand) {
			// Only the exact text "yes" gives true; "Yes", "1" or " yes" give false. A null
			// argument throws NullPointerException.
			if(recommand.equals("yes")) this.recommand = true;
			else this.recommand = false;
		}
		public String getRecommandtext() {
			return recommandtext;
		}
		public void setRecommandtext(String recommandtext) {
			this.recommandtext = recommandtext;
		}
		public String getRecommandtype() {
			return recommandtype;
		}
		public void setRecommandtype(String recommandtype) {
			this.recommandtype = recommandtype;
		}
		public int getRecommandthreshold() {
			return recommandthreshold;
		}
		public void setRecommandthreshold(int recommandthreshold) {
			this.recommandthreshold = recommandthreshold;
		}
		public int getRecommanddelay() {
			return recommanddelay;
		}
		public void setRecommanddelay(int recommanddelay) {
			this.recommanddelay = recommanddelay;
		}
		public Boolean getClosed() {
			return closed;
		}
		public void setClosed(int closed) {
			// Only 1 means closed; 0, 2 or any other value give false.
			if(closed == 1) this.closed = true;
			else this.closed = false;
		}
		public Boolean getClosedRepeat() {
			return closedRepeat;
		}
		public void setClosedRepeat(String closedRepeat) {
			// Same rule as setRecommand: only exact "yes" is true, and null throws
			// NullPointerException.
			if(closedRepeat.equals("yes")) this.closedRepeat = true;
			else this.closedRepeat = false;
		}
		/**
		 * 按照标签序号设置对应的字段
		 */
		public void setContent(String string, int tag) {
			// Tag numbers must match the TAG values the handler assigns: 0 recommand, 1
			// recommandtext, 2 recommandtype, 3 recommandthreshold, 4 recommanddelay, 5 closead, 6
			// closeadrepeat, 7 closeaddur. Any other tag is ignored.
			switch(tag){
				case 0:
					setRecommand(string);
					break;
				case 1:
					setRecommandtext(string);
					break;
				case 2:
					setRecommandtype(string);
					break;
				case 3:
					// Integer.parseInt rejects surrounding whitespace and non-digits, for example
					// " 5" or "5s". The resulting NumberFormatException propagates out of the
					// parse, and ParseXML then returns false.
					setRecommandthreshold(Integer.parseInt(string));
					break;
				case 4:
					setRecommanddelay(Integer.parseInt(string));
					break;
				case 5:
					setClosed(Integer.parseInt(string));
					break;
				case 6:
					setClosedRepeat(string);
					break;
				case 7:
					setCloseaddur(Integer.parseInt(string));
					break;
				default:
					break;
			}
		}
		
		@Override
		public String toString(){
			// Values are joined with no separator, and closeaddur is left out. For example, "yes",
			// "hi", "x", 3, 10, 1, "no" gives "truehix310truefalse".
			return 	getRecommand() + getRecommandtext() + getRecommandtype() + getRecommandthreshold()
						+ getRecommanddelay() + getClosed() + getClosedRepeat();
		}
	}

}
