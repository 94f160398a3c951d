/*
 * Fetches the app's startup configuration from the UG host on a background thread. The request URL
 * is built from the app name, channel and version given to the constructor. StartupMgr parses the
 * XML, and only a successful parse reaches the listener, which receives the manager and its extra
 * data. Failures of any kind are logged, and the listener is not called.
 */
package com.RalveRix.server;

import android.content.Context;

import com.RalveRix.XiaoNiMei.StartupMgr;
import com.RalveRix.ZLog;
import com.RalveRix.thread.ThreadUtils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 读取UG服务器上的开关配置(启动XML)
 */
public class ReadServerConfig {
	private static final String TAG = "ReadServerConfig";
	public static final String STARTUP_PATH = "startup";

	private String appNameEn;
	private String channel;
	private String ugAddress;
	private String version;

	public interface ReadServerListener {
		void success(StartupMgr mgr, Map<String, String> data);
	}

	/**
	 * @param context 上下文
	 * @param appNameEn 应用名称(英文)
	 * @param channel 应用渠道(yyb / gg / all)
	 * @param ugAddress UG地址(主机名)
	 * @param version 版本号
	 */
	public ReadServerConfig(Context context, String appNameEn, String channel, String ugAddress, String version) {
		this.appNameEn = appNameEn;
		this.channel = channel;
		this.ugAddress = ugAddress;
		this.version = version;
	}

	/**
	 * 在后台线程读取并解析启动XML，成功时回调listener(在后台线程上)；失败时不回调。
	 */
	public void init(final ReadServerListener listener) {
		ThreadUtils.executor(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://" + ugAddress + "/" + STARTUP_PATH
							+ "?appname=" + URLEncoder.encode(appNameEn, "UTF-8")
							+ "&channel=" + URLEncoder.encode(channel, "UTF-8")
							+ "&version=" + URLEncoder.encode(version, "UTF-8");
					StartupMgr mgr = new StartupMgr();
					if (mgr.ParseXMLFromURL(url)) {
						listener.success(mgr, mgr.getExtra_data());
					} else {
						ZLog.e(TAG, "read server config failed: " + url);
					}
				} catch (Exception e) {
					ZLog.e(TAG, "read server config exception: " + e.getMessage());
				}
			}
		});
	}
}
