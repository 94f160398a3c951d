/*
 * Keeps five in-memory joke lists (paged text, paged image, random text, random image and
 * favorites) and fills them from XML fetched over HTTP, from on-disk BufferStore caches or from
 * FavoriteJokesMgr. Each network fetch builds a URL with timestamp and page parameters and parses
 * the reply with SAX into a temporary list. That list is then appended to the target list ("more")
 * or replaces it ("refresh"), and every joke is also indexed by id in idJokeData. Page counters
 * and timestamp cursors are saved to SharedPreferences after success and reloaded by initStore. A
 * background thread started in the constructor polls the visibility ranges every ten seconds and
 * passes the image URLs of on-screen items to ImageMgr.
 */
package com.RalveRix.XiaoNiMei;

import android.content.Context;
import android.content.SharedPreferences;

import com.RalveRix.RalveRix;
import com.RalveRix.ZLog;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class JokeMgr {

	private final static String TAG = "JokeMgr";

	private ImageMgr imageMgr;

	/**
	 * The ImageRecycle loop keeps running while this is false and checks it once per ten-second
	 * pass.
	 */
	private boolean recycleThreadExit;

	public static final int URL_STORE_MODE = Context.MODE_PRIVATE;

	public static final String URL_STORE_INFO = "url_store_info";
	public static final String URL_STORE_PAGE_XIAOHUA = "url_store_page_xiaohua";
	public static final String URL_STORE_PAGE_XIAOTU = "url_store_page_xiaotu";
	public static final String URL_STORE_PAGE_R_XIAOHUA = "url_store_page_R_xiaohua";
	public static final String URL_STORE_PAGE_R_XIAOTU = "url_store_page_R_xiaotu";
	public static final String URL_STORE_TIME_STAMP_XIAOHUA = "url_store_time_stamp_xiaohua";
	public static final String URL_STORE_TIME_STAMP_XIAOTU = "url_store_time_stamp_xiaotu";
	public static final String URL_STORE_TIME_STAMP_R_XIAOHUA = "url_store_time_stamp_r_xiaohua";
	public static final String URL_STORE_TIME_STAMP_R_XIAOTU = "url_store_time_stamp_r_xiaotu";
	
	/**
	 * One day in milliseconds (24*60*60*1000 = 86,400,000); once more than this has passed since
	 * mTime, the random-request try counter goes back to 1.
	 */
	private long INIT_TEIME_COUNT = 24*60*60*1000;
	public String TRY_NO = "try_no";
	public String TIME_STAMP = "time_stamp";
	public String TRY_NO_TAB = "try_no_tab";
	public String TIME_STAMP_TAB = "time_stamp_tab";
	

	
	/**
	 * When true, each successful parse writes the whole affected list to its BufferStore, not just
	 * the newly parsed items.
	 */
	public boolean isBuffer = true;

	private SharedPreferences mSave;

	/**
	 * URLs that ParseXMLFromURL is fetching right now; all access locks on the set itself, so the
	 * same URL is never fetched twice at once.
	 */
	private Set<String> urlRequest = null;
	private boolean isXiaoNiMei;

	public enum XiaoType {
		XIAOHUA, XIAOTU, XIAOFAV
	}

	/**
	 * Integer codes for the four cached feeds, chosen by parseJokeFormStore.
	 */
	public static final int XIAOHUA = 0;
	public static final int XIAOTU = 1;
	public static final int RANDOM_XIAOTU = 2;
	public static final int RANDOM_XIAOHUA = 3;

	private List<JokeData> xiaoHuaList = null;
	private List<JokeData> xiaoTuList = null;
	private List<JokeData> randomXiaoHuaList = null;
	private List<JokeData> randomXiaoTuList = null;
	private boolean isRandom = false;
	
	private List<JokeData> xiaoFavList = null;
	/**
	 * Maps joke id to its list item; a put with an id already present replaces the older item.
	 * MoreFav locks on this map while reading and writing it.
	 */
	private Map<String, JokeListItem> idJokeData = null;

	/**
	 * Next page number sent by a "more" request; a refresh sets it to 0 and each successful fetch
	 * adds 1, so after a refresh the next "more" asks for page 1.
	 */
	private int xiaoHuaPage = 0;
	private int xiaoTuPage = 0;
	
	private int mRandomXiaoHuaPage = 0;
	private int mRandomXiaoTuPage = 0;
	/**
	 * Sent as the tryno parameter of random requests; starts at 1 and goes up by one per request.
	 */
	private int mTryNO = 1;
	/**
	 * Timestamp cursors taken from the newest item of the last successful refresh; "0" until a
	 * refresh succeeds or initStore loads a saved value.
	 */
	private String xiaoHuaTimestamp = "0";
	private String mRandomXiaoHuaTimestamp = "0";
	/**
	 * Start of the current try window in milliseconds, recorded whenever a random request is sent
	 * with mTryNO equal to 1.
	 */
	private long mTime = 0;
	private String mRandomXiaoTuTimestamp = "0";
	private String xiaoTuTimestamp = "0";
	private int xiaoFavPage = 0;

	private boolean stopUpdateView = false;

	private BufferStore<JokeData> mBufferXiaoHua;
	private BufferStore<JokeData> mBufferXiaoTu;
	
	private BufferStore<JokeData> mBufferrandomXiaoHua;
	private BufferStore<JokeData> mBufferrandomXiaoTu;

	/**
	 * RalveRix.app must already be set, because the preferences and all four caches are opened
	 * from it here.
	 */
	public JokeMgr(ImageMgr mgr) {
		imageMgr = mgr;
		mSave = RalveRix.app.getSharedPreferences(
				URL_STORE_INFO, URL_STORE_MODE);
		xiaoHuaList = new ArrayList<JokeData>();
		xiaoTuList = new ArrayList<JokeData>();
		randomXiaoHuaList = new ArrayList<JokeData>();
		randomXiaoTuList = new ArrayList<JokeData>();
		xiaoFavList = new ArrayList<JokeData>();
		idJokeData = new HashMap<String, JokeListItem>();
		xiaoHuaVr = new VisibilityRange();
		xiaoTuVr = new VisibilityRange();
		xiaoFavVr = new VisibilityRange();
		mBufferXiaoHua = new BufferStore<JokeData>("xiaohua", RalveRix.app);
		mBufferXiaoTu = new BufferStore<JokeData>("xiaotu", RalveRix.app);
		mBufferrandomXiaoHua = new BufferStore<JokeData>("randomxiaohua", RalveRix.app);
		mBufferrandomXiaoTu = new BufferStore<JokeData>("randomxiaotu", RalveRix.app);

		urlRequest = new HashSet<String>();

		// The recycle thread starts only after the visibility ranges exist, because its first pass
		// reads them at once.
		Thread t = new Thread(new ImageRecycle());
		t.start();
	}
	public void setIsXiaoNiMei(boolean isXiaoNiMei) {
		this.isXiaoNiMei = isXiaoNiMei;
	}

	/**
	 * Returns false when the URL is already in flight, and otherwise records it and returns true;
	 * the check and the add happen under one lock.
	 */
	private boolean addUrlRequest(String url) {
		synchronized (urlRequest) {
			if (urlRequest.contains(url)) {
				return false;
			} else {
				urlRequest.add(url);
				return true;
			}
		}
	}

	private void delUrlRequest(String url) {
		synchronized (urlRequest) {
			urlRequest.remove(url);
		}
	}

	/**
	 * Inclusive index window; the initial -1..-1 means In() is false for every real index until
	 * Set is called.
	 */
	private class VisibilityRange {
		public int low = -1;
		public int high = -1;

		public void Set(int low, int high) {
			this.low = low;
			this.high = high;
		}

		public boolean In(int n) {
			return (n >= low && n <= high);
		}
	}

	private VisibilityRange xiaoHuaVr;
	private VisibilityRange xiaoTuVr;
	private VisibilityRange xiaoFavVr;

	// 可见范围前后各扩展两项
	public void SetItemVisibility(XiaoType tp, int first, int last) {
		// Example: first=0, last=5 gives low=-2, which is clamped to 0, and high=7. High is not
		// capped at the list size; the recycle loop bounds it by list length instead.
		int low = 0;
		int high = 0;
		low = first;
		high = last;

		low = low - 2;
		high = high + 2;

		if (low < 0) {
			low = 0;
		}

		switch (tp) {
		case XIAOHUA:
			xiaoHuaVr.Set(low, high);
			break;
		case XIAOTU:
			xiaoTuVr.Set(low, high);
			break;
		case XIAOFAV:
			xiaoFavVr.Set(low, high);
			break;
		}
	}

	/**
	 * Returns false for any index until SetItemVisibility has been called for that list type.
	 */
	public boolean ItemVisibility(XiaoType tp, int index) {
		boolean b = false;

		switch (tp) {
		case XIAOHUA:
			b = xiaoHuaVr.In(index);
			break;
		case XIAOTU:
			b = xiaoTuVr.In(index);
			break;
		case XIAOFAV:
			b = xiaoFavVr.In(index);
			break;
		}

		return b;
	}

	/**
	 * The first call seeds the list with a header item (id "1") holding the total favorite count.
	 * Later calls page onward from the favID of the last shown item, five at a time. Items already
	 * known by id are reused and get their favID and add time updated. The method always returns
	 * true.
	 */
	public boolean MoreFav() {
		FavoriteJokesMgr mgr = FavoriteJokesMgr.instance();

		String jid = "";

		if (xiaoFavList != null && xiaoFavList.size() == 0) {
			String info = "收藏夹笑话总数" + mgr.totalFav();
			JokeData jd = new JokeData();
			jd.setId("1");
			jd.setText(info);
			xiaoFavList.add(jd);
		}

		int favid = 0;
		List<FavoriteJokesMgr.FavItem> favlist = null;

		// More than one entry means at least one real favorite follows the header, so its favID
		// can serve as the paging cursor; otherwise paging starts from offset 0.
		if (xiaoFavList.size() > 1) {
			jid = xiaoFavList.get(xiaoFavList.size() - 1).getId();

			synchronized (idJokeData) {
				JokeListItem jli = idJokeData.get(jid);
				favid = jli.favID;
			}

			favlist = mgr.getFavJokeListByID(favid, 5);
		} else {
			favlist = mgr.getFavJokeList(0, 5);
		}

		for (int i = 0; i < favlist.size(); ++i) {
			FavoriteJokesMgr.FavItem fav = favlist.get(i);

			JokeData jd = null;
			JokeListItem jli = null;

			synchronized (idJokeData) {
				jli = idJokeData.get(fav.jokeid);
				if (jli == null) {
					jli = new JokeListItem();
					jd = new JokeData();
					jd.setId(fav.jokeid);
					jd.setText(fav.content);
					jd.setImgurl(fav.picurl);
					jli.setJokeData(jd);
					idJokeData.put(jd.getId(), jli);
				} else {
					jd = jli.getJokeData();
				}
				jli.favID = fav.favid;
				jli.favAddTime = fav.addtime;
			}

			xiaoFavList.add(jd);
		}

		// The page count grows only when this batch added something.
		if (favlist.size() > 0) {
			xiaoFavPage += 1;
		}

		return true;
	}

	//这个函数是从网络上读取笑话
	public boolean ParseXMLFromURL(String baseUrl, boolean xiaoHua, boolean more) {
		String xmlURL = spliceXmlUrl(baseUrl,xiaoHua,more);
		if (!addUrlRequest(xmlURL)) {
			return true;
		} 
		
		boolean r = false;
		try {
			URL url = new URL(xmlURL);
			ZLog.d(TAG, url.toString());
			URLConnection conn = url.openConnection();
			// Allows 3 seconds to connect and 5 seconds per read before the catch below returns
			// false.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(5000);
			InputStream is = conn.getInputStream();
			InputSource xmlSource = new InputSource(is);
			r = ParseXML(xmlSource, xiaoHua, more);
			// The URL is removed from the in-flight set on both the success path and the exception
			// path, so a later retry is not blocked.
			delUrlRequest(xmlURL);
			try
			{
				is.close();
			}
			catch(Exception e){}
			if (r) {
				if (xiaoHua) {
					xiaoHuaPage++;
					mSave.edit().putInt(URL_STORE_PAGE_XIAOHUA, xiaoHuaPage)
							.commit();
				} else {
					xiaoTuPage++;
					mSave.edit().putInt(URL_STORE_PAGE_XIAOTU, xiaoTuPage)
							.commit();
				}
			}
		} catch (Exception e) {
			delUrlRequest(xmlURL);
			r = false;
		}

		return r;
	}

	// 从后台随机获取一批笑话
	public boolean ParseRandomXMLFromURL(String baseUrl, boolean xiaoHua, boolean more) {
		String xmlURL = spliceRandomXmlUrl(baseUrl,xiaoHua,more);
		boolean r = false;
		xmlURL += "&tryno="+mTryNO;
		if (1 == mTryNO){
			mTime = System.currentTimeMillis();
		}
		mTryNO++;
		if (INIT_TEIME_COUNT < timeCount(mTime)){
			mTryNO = 1;
		}
		try {
			URL url = new URL(xmlURL);
			ZLog.d(TAG, "随机一批"+url.toString());
			// try-with-resources closes the stream even when parsing throws.
			try (InputStream is = url.openStream()) {
				InputSource xmlSource = new InputSource(is);
				r = ParseRandomXML(xmlSource, xiaoHua, more);
			}
			if (r) {
				if (xiaoHua) {
					mRandomXiaoHuaPage++;
					mSave.edit().putInt(URL_STORE_PAGE_R_XIAOHUA, mRandomXiaoHuaPage)
							.commit();
				} else {
					mRandomXiaoTuPage++;
					mSave.edit().putInt(URL_STORE_PAGE_R_XIAOTU, mRandomXiaoTuPage)
							.commit();
				}
			}
		} catch (Exception e) {
			 ZLog.d("读取笑话出现异常",e.toString());
			 r = false;
		}

		return r;
	}

	/**
	 * The parameters start with '&', so baseUrl must already hold a query string. A refresh also
	 * resets that list's page counter to 0. Example: "...?a=b" with more=false becomes
	 * "...?a=b&timestamp=0&page=0".
	 */
	private String spliceXmlUrl(String baseUrl, boolean xiaoHua, boolean more) {
		String xmlURL = baseUrl;
		if (!more) {
			try {
				xmlURL += "&timestamp="+ URLEncoder.encode("0", "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			if (xiaoHua) {
				xiaoHuaPage = 0;
			} else {
				xiaoTuPage = 0;
			}
			xmlURL += "&page="+0;
		} else {
			try {
				if (xiaoHua) {
					xmlURL += "&timestamp="+ URLEncoder.encode(xiaoHuaTimestamp, "UTF-8");
				} else {
					xmlURL += "&timestamp="+ URLEncoder.encode(xiaoTuTimestamp, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				// If encoding fails here, the URL is returned without a page parameter; UTF-8 is
				// always supported by Java, so this branch does not occur in practice.
				return xmlURL;
			}
			if (xiaoHua) {
				xmlURL += "&page="+xiaoHuaPage;
			} else {
				xmlURL += "&page="+xiaoTuPage;
			}
			ZLog.d(TAG, "最新url为:" + xmlURL);
		}
		return xmlURL;
	}
	
	
	/**
	 * Same scheme as spliceXmlUrl, but it uses and resets the random feed's own page counters and
	 * timestamps.
	 */
	private String spliceRandomXmlUrl(String baseUrl, boolean xiaoHua, boolean more) {
		String xmlURL = baseUrl;
		if (!more) {
			try {
				xmlURL += "&timestamp="+ URLEncoder.encode("0", "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			if (xiaoHua) {
				mRandomXiaoHuaPage = 0;
			} else {
				mRandomXiaoTuPage = 0;
			}
			xmlURL += "&page="+0;
		} else {
			try {
				if (xiaoHua) {
					xmlURL += "&timestamp="+ URLEncoder.encode(mRandomXiaoHuaTimestamp, "UTF-8");
				} else {
					xmlURL += "&timestamp="+ URLEncoder.encode(mRandomXiaoTuTimestamp, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				return xmlURL;
			}
			if (xiaoHua) {
				xmlURL += "&page="+ mRandomXiaoHuaPage;
			} else {
				xmlURL += "&page="+ mRandomXiaoTuPage;
			}
			ZLog.d(TAG, "随机url为:" + xmlURL);
		}
		return xmlURL;
	}

	/**
	 * Compares ids by a linear scan of the given list; with a null list it looks up the global id
	 * map instead.
	 */
	private boolean IsDupJoke(List<JokeData> list, JokeData joke) {
		if (list != null) {
			for (int i = 0; i < list.size(); ++i) {
				if (list.get(i).getId().equals(joke.getId())) {
					return true;
				}
			}

			return false;
		} else {
			return idJokeData.containsKey(joke.getId());
		}
	}

	/**
	 * Returns null for an id that has not been added.
	 */
	public JokeListItem GetJokeItem(String id) {
		return idJokeData.get(id);
	}

	/**
	 * Adds without a duplicate check, unlike AddRandomJoke; when append is false the joke goes to
	 * the front.
	 */
	private void AddJoke(boolean xiaoHua, JokeData joke, boolean append) {
		if (xiaoHua) {
			if (append) {
				xiaoHuaList.add(joke);
			} else {
				xiaoHuaList.add(0, joke);
			}
		} else {
			if (append) {
				xiaoTuList.add(joke);
			} else {
				xiaoTuList.add(0, joke);
			}
		}
		addJokeInListItem(joke);
	}

	/**
	 * Always makes a new item, so a joke re-added under an existing id loses the favID and add
	 * time stored on the old item.
	 */
	public void addJokeInListItem(JokeData joke) {
		JokeListItem jli = new JokeListItem();
		jli.setJokeData(joke);
		idJokeData.put(joke.getId(), jli);
	}

	/**
	 * Skips a joke whose id is already in the target random list, so repeated random batches do
	 * not show the same joke twice.
	 */
	private void AddRandomJoke(boolean xiaoHua, JokeData joke, boolean append) {
		if (xiaoHua) {
			if (!IsDupJoke(randomXiaoHuaList,joke)) {
				if (append) {
					randomXiaoHuaList.add(joke);
				} else {
					randomXiaoHuaList.add(0, joke);
				}
				addJokeInListItem(joke);
			}
		} else if (!IsDupJoke(randomXiaoTuList,joke)) {
			if (append) {
				randomXiaoTuList.add(joke);
			} else {
				randomXiaoTuList.add(0, joke);
			}
			addJokeInListItem(joke);
		}
	}

	
	/**
	 * Appends the cached entries to whatever the list already holds, without checking for
	 * duplicates; an unknown type code does nothing.
	 */
	public void parseJokeFormStore(int jokeType){
		List<JokeData> cached;
		switch (jokeType){
			case JokeMgr.XIAOHUA:
				cached = mBufferXiaoHua.read();
				ZLog.d(TAG, "JokeMgr缓存的长度为:"+cached.size());
				for (JokeData j:cached){
					xiaoHuaList.add(j);
					addJokeInListItem(j);
				}
				ZLog.d(TAG, "JokeMgr笑话长度为:"+xiaoHuaList.size());
				break;
			case JokeMgr.XIAOTU:
				cached = mBufferXiaoTu.read();
				ZLog.d(TAG, "JokeMgr缓存的长度为:"+cached.size());
				for (JokeData j:cached){
					xiaoTuList.add(j);
					addJokeInListItem(j);
				}
				ZLog.d(TAG, "JokeMgr笑图的长度为:"+xiaoTuList.size());
				break;
			case JokeMgr.RANDOM_XIAOTU:
				cached = mBufferrandomXiaoTu.read();
				ZLog.d(TAG, "JokeMgr缓存的长度为:"+cached.size());
				for (JokeData j:cached){
					randomXiaoTuList.add(j);
					addJokeInListItem(j);
				}
				ZLog.d(TAG, "JokeMgr随机笑图的长度为:"+randomXiaoTuList.size());
				break;	
			case JokeMgr.RANDOM_XIAOHUA:
				cached = mBufferrandomXiaoHua.read();
				ZLog.d(TAG, "JokeMgr缓存的长度为:"+cached.size());
				for (JokeData j:cached){
					randomXiaoHuaList.add(j);
					addJokeInListItem(j);
				}
				ZLog.d(TAG, "JokeMgr随机笑话的长度为:"+randomXiaoHuaList.size());
				break;
		}
	}
	
	
	/**
	 * Any exception returns false. A parse error leaves the lists untouched, but a failure in the
	 * cache write comes after the list has already changed.
	 */
	public boolean ParseXML(InputSource input, boolean xiaoHua, boolean more) {
		try {
			JokeXMLHandler jokeXMLHandler = new JokeXMLHandler();

			List<JokeData> newlist = new ArrayList<JokeData>();
			jokeXMLHandler.setDataList(newlist);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xmlReader = sp.getXMLReader();
			// 在解析器支持时禁用外部实体
			try {
				// Disables external entity loading where the parser supports it; a parser that
				// rejects these features is still used.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {}
			xmlReader.setContentHandler(jokeXMLHandler);
			xmlReader.parse(input);
			if (more) {
				// "More" appends in server order and leaves the timestamp cursor unchanged, so it
				// still points at the newest item of the last refresh.
				for (int i = 0; i < newlist.size(); ++i) {
					JokeData joke = newlist.get(i);

					AddJoke(xiaoHua, joke, true);
				}
			} else {
				// An empty refresh keeps the current list and fails like a failed request.
				if (newlist.size() == 0) {
					return false;
				}
				if (xiaoHua) {
					xiaoHuaList.clear();
				} else {
					xiaoTuList.clear();
				}
				// Inserting at index 0 while walking backwards keeps server order: [A,B,C] gives
				// [C], then [B,C], then [A,B,C].
				for (int i = newlist.size(); i > 0; --i) {
					JokeData joke = newlist.get(i - 1);

					AddJoke(xiaoHua, joke, false);
				}
				ZLog.d(TAG, "笑话长度："+xiaoHuaList.size()+"   笑图长度："+xiaoTuList.size());

				if (xiaoHua) {
					// The first item is the newest, and its timestamp becomes the cursor for later
					// "more" requests.
					xiaoHuaTimestamp = newlist.get(0).getTimestamp();
					mSave.edit()
							.putString(URL_STORE_TIME_STAMP_XIAOHUA, xiaoHuaTimestamp)
							.commit();
				} else {
					xiaoTuTimestamp = newlist.get(0).getTimestamp();
					mSave.edit().putString(URL_STORE_TIME_STAMP_XIAOTU, xiaoTuTimestamp)
							.commit();
				}
			}
			
			

			// The cache is rewritten from the full current list after every successful parse.
			if (isBuffer){
				if (xiaoHua){
					mBufferXiaoHua.write(xiaoHuaList,1000);
				}else{
					mBufferXiaoTu.write(xiaoTuList,1000);
				}
			}
			return true;

		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Same flow as ParseXML, but it fills the random lists through AddRandomJoke, which drops ids
	 * already present.
	 */
	public boolean ParseRandomXML(InputSource input, boolean xiaoHua, boolean more) {
		try {
			JokeXMLHandler jokeXMLHandler = new JokeXMLHandler();

			List<JokeData> newlist = new ArrayList<JokeData>();
			jokeXMLHandler.setDataList(newlist);

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xmlReader = sp.getXMLReader();
			// 在解析器支持时禁用外部实体
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {}
			xmlReader.setContentHandler(jokeXMLHandler);
			xmlReader.parse(input);
			if (more) {
				for (int i = 0; i < newlist.size(); ++i) {
					JokeData joke = newlist.get(i);

					AddRandomJoke(xiaoHua, joke, true);
				}
			} else {
				// An empty random refresh also keeps the current list and reports failure.
				if (newlist.size() == 0) {
					return false;
				}
				if (xiaoHua) {
					randomXiaoHuaList.clear();
				} else {
					randomXiaoTuList.clear();
				}
				for (int i = newlist.size(); i > 0; --i) {
					JokeData joke = newlist.get(i - 1);
	
					AddRandomJoke(xiaoHua, joke, false);
				}
				ZLog.d(TAG, "随机笑话长度："+randomXiaoHuaList.size()+"   随机笑图长度："+randomXiaoTuList.size());
	
				if (xiaoHua) {
					mRandomXiaoHuaTimestamp = newlist.get(0).getTimestamp();
					mSave.edit()
							.putString(URL_STORE_TIME_STAMP_R_XIAOHUA, mRandomXiaoHuaTimestamp)
							.commit();
				} else {
					mRandomXiaoTuTimestamp = newlist.get(0).getTimestamp();
					mSave.edit().putString(URL_STORE_TIME_STAMP_R_XIAOTU, mRandomXiaoTuTimestamp)
							.commit();
				}
			}
			
			
			if (isBuffer){
				if (xiaoHua){
					mBufferrandomXiaoHua.write(randomXiaoHuaList,1000);
				}else{
					mBufferrandomXiaoTu.write(randomXiaoTuList,1000);
				}
			}
			return true;
	
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Elapsed milliseconds since beginTime by the wall clock, so a clock change alters the result.
	 */
	private long timeCount(long beginTime){
		return System.currentTimeMillis() - beginTime;
	}
	
	/**
	 * Reads the same preferences file that mSave writes; call it before the first "more" request,
	 * or paging starts from page 0 and timestamp "0".
	 */
	public void initStore() {
		SharedPreferences urlInfo = RalveRix.app.getSharedPreferences(URL_STORE_INFO,
				URL_STORE_MODE);
		xiaoHuaPage = urlInfo.getInt(URL_STORE_PAGE_XIAOHUA, 0);
		xiaoTuPage = urlInfo.getInt(URL_STORE_PAGE_XIAOTU, 0);
		mRandomXiaoHuaPage = urlInfo.getInt(URL_STORE_PAGE_R_XIAOHUA, 0);
		mRandomXiaoTuPage = urlInfo.getInt(URL_STORE_PAGE_R_XIAOTU, 0);
		xiaoHuaTimestamp = urlInfo.getString(URL_STORE_TIME_STAMP_XIAOHUA,
				"0");
		xiaoTuTimestamp = urlInfo.getString(URL_STORE_TIME_STAMP_XIAOTU, "0");
		mRandomXiaoHuaTimestamp = urlInfo.getString(URL_STORE_TIME_STAMP_R_XIAOHUA,
				"0");
		mRandomXiaoTuTimestamp = urlInfo.getString(URL_STORE_TIME_STAMP_R_XIAOTU, "0");
	}

	/**
	 * These getters return the live lists, so changes made by this class and by callers are seen
	 * by both.
	 */
	public List<JokeData> getXiaoHuaList() {
		return xiaoHuaList;
	}

	public List<JokeData> getXiaoTuList() {
		return xiaoTuList;
	}
	public List<JokeData> getRandomXiaoHuaList() {
		return randomXiaoHuaList;
	}

	public List<JokeData> getRandomXiaoTuList() {
		return randomXiaoTuList;
	}

	public List<JokeData> getXiaoFavList() {
		return xiaoFavList;
	}

	public boolean isStopUpdateView() {
		return stopUpdateView;
	}

	public void setStopUpdateView(boolean stopUpdateView) {
		this.stopUpdateView = stopUpdateView;
	}

	/**
	 * On each pass it acts only on a list whose range changed since the last pass. It collects the
	 * image URL of each item in range, or the thumbnail URL when isXiaoNiMei is set, and hands the
	 * set to ImageMgr. The text list's range is never read here.
	 */
	private class ImageRecycle implements Runnable {
		@Override
		public void run() {
			int tuLastLow = 0;
			int tuLastHigh = 0;
			int favLastLow = 0;
			int favLastHigh = 0;
			Set<String> ls = new HashSet<String>();
			while (!recycleThreadExit) {
				// The set is rebuilt on every pass, so it holds only the URLs of the ranges that
				// changed this time.
				ls.clear();

				if (tuLastLow != xiaoTuVr.low || tuLastHigh != xiaoTuVr.high) {
					// Needs low < high, so a single-item range is skipped. Example: range 3..9 on
					// a list of 6 collects indexes 3, 4 and 5.
					if (xiaoTuVr.low < xiaoTuVr.high && xiaoTuVr.low >= 0) {
						for (int i = xiaoTuVr.low; i <= xiaoTuVr.high
								&& i < xiaoTuList.size(); ++i) {
							String url;
							if (!isXiaoNiMei){
								url = xiaoTuList.get(i).getImgurl();
							}else {//小图
								url = xiaoTuList.get(i).getThmurl();
							}
							ls.add(url);
						}
					}
					// The range is recorded even when it was invalid, so the same range is not
					// examined again on the next pass.
					tuLastLow = xiaoTuVr.low;
					tuLastHigh = xiaoTuVr.high;
				}

				if (favLastLow != xiaoFavVr.low
						|| favLastHigh != xiaoFavVr.high) {
					if (xiaoFavVr.low < xiaoFavVr.high && xiaoFavVr.low >= 0) {
						for (int i = xiaoFavVr.low; i <= xiaoFavVr.high
								&& i < xiaoFavList.size(); ++i) {
							String url;
							if (!isXiaoNiMei){
								url = xiaoFavList.get(i).getImgurl();
							}else {//小图
								url = xiaoFavList.get(i).getThmurl();
							}
							ls.add(url);
						}
					}
					favLastLow = xiaoFavVr.low;
					favLastHigh = xiaoFavVr.high;
				}

				// An empty set means nothing changed, so no call is made.
				if (ls.size() > 0) {
					imageMgr.clearUselessCache(ls);
				}

				try {
					Thread.sleep(10000);
				} catch (Exception e) {

				}
			}
		}
	}

	public int getTryNO() {
		return mTryNO;
	}
	/**
	 * Returns the elapsed milliseconds since mTime as text, not the try counter.
	 */
	public String getTryNOStr() {
		return ""+timeCount(mTime);
	}
	
	/**
	 * The try counter and mTime are saved in two separate preferences files, apart from the page
	 * and timestamp store.
	 */
	public void saveTryNO() {
		SharedPreferences userInfo = RalveRix.app.getSharedPreferences(
				TRY_NO_TAB, Context.MODE_PRIVATE);
		userInfo.edit().putInt(TRY_NO, mTryNO).commit();
	}
	public void saveTime() {
		SharedPreferences userInfo = RalveRix.app.getSharedPreferences(
				TIME_STAMP_TAB, Context.MODE_PRIVATE);
		userInfo.edit().putLong(TIME_STAMP, mTime).commit();
	}
	
	/**
	 * Loads rather than sets: it restores the saved mTime, or uses the current time when none was
	 * saved.
	 */
	public void setTime() {
		SharedPreferences userInfo = RalveRix.app.getSharedPreferences(
				TIME_STAMP_TAB, Context.MODE_PRIVATE);
		mTime = userInfo.getLong(TIME_STAMP, System.currentTimeMillis());
	}
	
	/**
	 * Restores the saved try counter, or 1 when none was saved.
	 */
	public void setTryNO() {
		SharedPreferences userInfo = RalveRix.app.getSharedPreferences(
				TRY_NO_TAB, Context.MODE_PRIVATE);
		mTryNO = userInfo.getInt(TRY_NO, 1);
	}
	
}
