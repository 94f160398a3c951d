/*
 * Loads startup configuration from XML: a URL is opened as a stream and handed to ParseXML, which
 * runs a SAX reader with StartupXMLHandler to fill a fresh StartupData. After a successful parse,
 * the handler's map of extra element values is kept for getExtra_data.
 */
package com.RalveRix.XiaoNiMei;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 解析启动数据
 * 
 */
public final class StartupMgr {
	
	// 启动数据
	private StartupData startupData = null;
	// 其他附加数据
	private Map<String, String> extra_data = null;
    
    
	/**
	 * 解析给定的XML文件,并更新内部数据
	 * @param xmlURL 待分析的XML文件URL地址
	 * @return 解析结果，如果失败，默认启动数据也会被设置
	 */
	public boolean ParseXMLFromURL(String xmlURL) {
		try {
			// 获取需要解析的文档资源
			URL url = new URL (xmlURL);
			// 获取该文件资源的流实例
			try (InputStream is = url.openStream()) {
				InputSource xmlSource = new InputSource (is);
				
				return ParseXML(xmlSource);
			}
		} catch (Exception e) {
			// Any failure ends here with false, such as a malformed URL, a failed connection or a
			// parse error. If the stream was opened, the try-with-resources has already closed it.
			setDefaultData();
			return false;
		}
	}

	/**
	 * 解析指定路径的XML文件（未实现，总是返回false）
	 * @param file
	 * @return 解析结果
	 */
	public boolean ParseXMLFromFile(String file) {
		return false;
	}
	
	/**
	 * 从指定的InputSource实例内容中解析启动数据
	 * @param xmlSource XML文件输入源
	 * @return true:解析成功，false:解析失败(同时会设置默认的解析数据)
	 */
	public boolean ParseXML(InputSource xmlSource) {
		try {
			// The new object is stored before parsing starts. After a failed parse, getStartupData
			// therefore returns whatever part was filled in, not the previous result.
			startupData = null;
			startupData = new StartupData();
			StartupXMLHandler startupDataXMLHandler = new StartupXMLHandler();
			startupDataXMLHandler.setData(startupData);
			
			// 工厂方法生成SAXParserFactory
			SAXParserFactory spf  = SAXParserFactory.newInstance();
			// 禁止加载外部实体
			try {
				// These calls stop the parser from loading external general and parameter
				// entities. Parsers that reject the features carry on with their defaults.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// 解析器不支持这些特性
			}
			
			// 通过factory获取sax解析
			SAXParser sp = spf.newSAXParser();
			
			// sax解析是通过事件触发的方式完成解析的
			XMLReader xmlReader = sp.getXMLReader();
			xmlReader.setContentHandler(startupDataXMLHandler);
			
			// 进行XML文件解析
			xmlReader.parse(xmlSource);
			
			// extra_data is replaced only on success. After a failure it still holds the map from
			// the last good parse, or null if there was none.
			extra_data = startupDataXMLHandler.getExtra_data();
            return true;
		} catch(Exception e) {
			setDefaultData();
        	return false;
        }
	}

	/**
	 * 用户需要取某些自定义的启动数据
	 * @return
	 */
	public Map<String, String> getExtra_data() {
		return extra_data;
	}

	/**
	 * 当解析失败的时候，使用默认的数据
	 */
	private void setDefaultData() {
        // 无需设置启动信息，保持空
	}
    
    
    /**
     * 获取启动数据对象，每次返回的都是最新解析的启动数据
     * @return
     */
    public StartupData getStartupData() {
        return startupData;
    }

}
