/*
 * Background download service. onStartCommand turns a command intent into a DownFile task and
 * queues it unless a task with the same url and path is already queued. It then writes the whole
 * queue to a serialized cache file, which onCreate reads back when the service starts. One worker
 * thread walks the queue and checks each task's network rule. It downloads the file to a temporary
 * name, then renames it to an .apk named by the URL's MD5. Code that changes the queue
 * synchronizes on it, and onDestroy ends the worker loop through the volatile flag.
 */
package com.RalveRix.server;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.RalveRix.ClientLog;
import com.RalveRix.NetworkUtils;
import com.RalveRix.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载服务
 */
public class DownFileService extends Service {
	public static final String ACTION_BOARDCAST = "com.RalveRix.server.complete";
	public static final int WIFY = 0;// 只能wifi下载
	public static final int PHONE = 1;// 只能移动网络下载
	public static final int ALL = 2;// 任意网络下载
	/**
	 * Shared by the worker and the main thread; each cache rewrite happens while its monitor is
	 * held.
	 */
	private List<DownFile> tasks = new ArrayList<DownFile>();
	private List<String> stringList = new ArrayList<String>();
	/**
	 * Volatile so the worker sees onDestroy's write and exits after its current sleep or download.
	 */
	private volatile boolean destory = false;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The worker starts before the cached tasks are merged, and it takes this same lock to
		// read an entry.
		new DownFileThread().start();
		List<DownFile> cacheFile = readCache();
		if (cacheFile != null) {
			synchronized (tasks) {
				for (DownFile f : cacheFile) {
					// contains uses DownFile.equals, so cached duplicates with the same url and
					// path collapse to one entry.
					if (!tasks.contains(f)) {
						tasks.add(f);
					}
				}
			}
		}
	}

	public File getCacheFile() {
		File file_directory = new File(Environment.getExternalStorageDirectory(), "meizi_cache");
		if (!file_directory.exists()) {
			file_directory.mkdirs();
		}
		return new File(file_directory, "cache.data");
	}

	private List<DownFile> readCache() {
		List<DownFile> object = null;
		ObjectInputStream ois = null;
		try {
			File cacheFile = getCacheFile();
			if (cacheFile.exists()) {
				// resolveClass admits only ArrayList and DownFile. Any other class makes
				// readObject throw InvalidClassException, and readCache then returns null.
				ois = new ObjectInputStream(new FileInputStream(cacheFile)) {
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						String name = desc.getName();
						if (!ArrayList.class.getName().equals(name) && !DownFile.class.getName().equals(name)) {
							throw new InvalidClassException(name, "unexpected class in cache");
						}
						return super.resolveClass(desc);
					}
				};
				object = (List<DownFile>) ois.readObject();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}

	private void writeFile(List<DownFile> objects) {
		ObjectOutputStream oos = null;
		try {
			File cacheFile = getCacheFile();
			if (cacheFile.exists()) {
				cacheFile.delete();
			}
			oos = new ObjectOutputStream(
					new FileOutputStream(cacheFile));
			// Every caller holds the tasks lock, so the list cannot change while it is being
			// serialized.
			oos.writeObject(objects);
			oos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destory = true;
	}

	/**
	 * Equality and hash use only url and file_path. A repeat request with a different network rule
	 * or alertId therefore counts as a duplicate and is ignored.
	 */
	public static class DownFile implements Serializable {
		public String url;// 文件下载url
		public String file_path;// 保存路径
		public int network;// 网络状态0 Wifi 1 手机卡 2 任意
		public int alertId=-1;
		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			DownFile downFile = (DownFile) o;

			if (file_path != null ? !file_path.equals(downFile.file_path) : downFile.file_path != null)
				return false;
			if (url != null ? !url.equals(downFile.url) : downFile.url != null)
				return false;

			return true;
		}

		@Override
		public int hashCode() {
			int result = file_path != null ? file_path.hashCode() : 0;
			result = 31 * result + (url != null ? url.hashCode() : 0);
			return result;
		}
	}

	private class DownFileThread extends Thread {
		@Override
		public void run() {
			super.run();
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			// index moves one task per pass. When it reaches the size read at the top of the pass,
			// the thread sleeps 10 seconds and restarts at 0.
			int index = 0;
			while (!destory) {
				int length = tasks.size();
				try {
					if (tasks.size() > 0) {
						if (index < length) {
							DownFile downFile;
							synchronized (tasks) {
								downFile = tasks.get(index);
							}
							// A task whose network rule is not met is skipped and retried on a
							// later pass.
							boolean flag = fileDownStatus(downFile);
							if (flag) {
								int down_status = fileDown(downFile);
								switch (down_status) {
								case 200: {
									ClientLog.createLog().setDatatype("bgdownload").setDataitem("finish")
											.setAttrs("alertid", "" + downFile.alertId).send(true);
									Intent intent = new Intent(ACTION_BOARDCAST);
									sendBroadcast(intent);
									synchronized (tasks) {
										// index-- cancels the index++ below, so the element that
										// shifted into this slot is checked next. For example,
										// after removing slot 2, index returns to 2, which now
										// holds the old slot 3.
										tasks.remove(index--);
										writeFile(tasks);
									}
									break;
								}
								// 201 means the .apk already exists and 202 means a non-200 reply;
								// either way the task is dropped with no broadcast.
								case 201:
								case 202: {
									synchronized (tasks) {
										tasks.remove(index--);
										writeFile(tasks);
									}
									break;
								}
								// 300 (timeout) and 400 (other I/O error) match no case, so those
								// tasks stay queued and are retried.
								case 500: {
									synchronized (tasks) {
										tasks.remove(index--);
										writeFile(tasks);
									}
									break;
								}
								}
							}
							index++;
						} else {
							Thread.sleep(10000);
							index = 0;
						}
					} else {
						Thread.sleep(10000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A network value other than 0, 1 or 2 leaves the flag false, so that task is never downloaded
	 * and stays queued.
	 */
	private boolean fileDownStatus(DownFile downFile) {
		boolean downfile_flag = false;
		int netstatus = downFile.network;
		if (NetworkUtils.isConnectInternet(getApplicationContext())) {
			switch (netstatus) {
			case WIFY:
				downfile_flag = NetworkUtils.isConnectWifi(getApplicationContext());
				break;
			case PHONE:
				downfile_flag = NetworkUtils.isPhoneConnected(getApplicationContext());
				break;
			case ALL:
				downfile_flag = NetworkUtils.isConnectInternet(getApplicationContext());
				break;
			}
		} else {
			downfile_flag = false;
		}
		return downfile_flag;
	}

	private int fileDown(DownFile downFile) {
		if (NetworkUtils.isConnectInternet(getApplicationContext())) {
			ClientLog.createLog().setDatatype("bgdownload").setDataitem("start")
			.setAttrs("alertid", ""+downFile.alertId).send(true);
		}
		int filedown_flag = 0;
		// Naming files by the URL's MD5 maps each URL to one .apk per directory, which lets a
		// repeat be reported as 201.
		String md5 = MD5Util.MD5Encode(downFile.url);
		File directory = new File(downFile.file_path);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		File file_tmp = new File(directory, md5 + ".tmp");
		File file = new File(directory, md5 + ".apk");
		// A leftover .tmp from an interrupted download is deleted, so the download starts again
		// from zero.
		if (file_tmp.exists()) {
			file_tmp.delete();
		}
		if (!file.exists()) {
			URL con = null;
			HttpURLConnection httpURLConnection = null;
			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try {
				con = new URL(downFile.url);
				httpURLConnection = (HttpURLConnection) con.openConnection();
				httpURLConnection.setConnectTimeout(10000);
				httpURLConnection.setReadTimeout(10000);
				httpURLConnection.connect();
				int code = httpURLConnection.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					inputStream = httpURLConnection.getInputStream();
					fileOutputStream = new FileOutputStream(file_tmp);
					byte[] tmp = new byte[30720];
					int length;
					while ((length = inputStream.read(tmp)) != -1) {
						fileOutputStream.write(tmp, 0, length);
					}
					fileOutputStream.flush();
					// Data is written only to the .tmp file, so a partial download never carries
					// the .apk name.
					file_tmp.renameTo(file);
					filedown_flag = 200;
				} else {
					filedown_flag = 202;
				}
			} catch (MalformedURLException m) {
				filedown_flag = 500;
				m.printStackTrace();
			} catch (SocketTimeoutException s) {
				filedown_flag = 300;
				s.printStackTrace();
			} catch (IOException i) {
				filedown_flag = 400;
				i.printStackTrace();
			} catch (Exception e) {
				filedown_flag = 500;
				e.printStackTrace();
			} finally {
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			filedown_flag = 201;
		}
		return filedown_flag;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 服务被系统重启时intent可能为null
		int command = intent != null ? intent.getIntExtra("command", 0) : 0;
		switch (command) {
		case 0: {
			return super.onStartCommand(intent, flags, startId);
		}
		default: {
			String url = intent.getStringExtra("url");
			String file = intent.getStringExtra("file");
			int status = intent.getIntExtra("status", 0);
			int alertId = intent.getIntExtra("alertId", -1);
			DownFile downFile = new DownFile();
			// file is the target directory; fileDown creates it and picks the file name itself.
			downFile.file_path = file;
			// status is the network rule (0 Wi-Fi, 1 mobile, 2 any) and defaults to Wi-Fi only.
			downFile.network = status;
			downFile.url = url;
			downFile.alertId = alertId;
			if (tasks == null) {
				tasks = new ArrayList<DownFile>();
			}
			synchronized (tasks) {
				if (!tasks.contains(downFile)) {
					tasks.add(downFile);
					writeFile(tasks);
				}
			}
			return super.onStartCommand(intent, flags, startId);
		}
		}
	}
}
