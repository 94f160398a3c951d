/*
 * Keeps a list of Serializable objects in a cache file named by mBuffPath, using Java object
 * serialization through streams from CacheFileMgr. write filters its input and hands the list to
 * put, which writes the objects back to back. read uses get to deserialize them until the stream
 * ends. The public methods are synchronized on the instance, so one store never reads and writes
 * at the same time.
 */
package com.RalveRix.XiaoNiMei;

import android.content.Context;
import android.os.Environment;

import com.RalveRix.File.CacheFileMgr;
import com.RalveRix.ZLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 对象列表的本地缓存
 */
public class BufferStore<T extends Serializable>{
	private static final String TAG="BufferStore";
	/**
	 * Key passed to CacheFileMgr for both the input and the output stream, so stores built with
	 * the same value share one file.
	 */
	private String mBuffPath;
	private Context mContext;
	
	public BufferStore(String buffPath,Context context){
		this.mBuffPath=buffPath;
		this.mContext=context;
		// CacheFileMgr gets the context here, before any method asks it for a stream.
		CacheFileMgr.instance().init(mContext);
	}
	
	/**
	 * 将数据写入本地缓存，data为空或StepLong不大于0时不写入。
	 * 
	 * @param data
	 *            要写入的数据
	 * @param StepLong
	 *            需大于0才写入
	 */
	public synchronized void write(List<T> data, int StepLong) {
		// An empty list passes this check, and put then writes a stream holding only the
		// serialization header, which read returns as an empty list.
		if (data == null || StepLong <= 0)
			return;// 无需写入
		ZLog.d(TAG,"写入本地："+mBuffPath+data.size());
		put(data);
		ZLog.d(TAG, "缓存完成！");
	}

	/**
	 * 读取缓存的数据
	 */
	public synchronized List<T> read() {
		return get();
	}

	/**
	 * 将列表中的对象逐个写入缓存文件。
	 * 
	 * @param data
	 */
	private void put(List<T> data) {
		ZLog.d(TAG,"开始存入....."+Environment.getExternalStorageDirectory()+"/"+mBuffPath+".txt");
		
		try {
			FileOutputStream out= CacheFileMgr.instance().getOutputStream(mBuffPath);
			ObjectOutputStream oos=new ObjectOutputStream(out);
			// No count or end marker is written, so get reads objects until the stream ends.
			for(T t:data){
				oos.writeObject(t);
			}
			// Closing the object stream first flushes its buffered bytes into out.
			oos.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 读取缓存，用list返回。
	 * 
	 * @return 读取到的对象
	 */
	@SuppressWarnings("unchecked")
    private List<T> get() {
		// Created before the try so that every path, including a failure midway, returns a
		// non-null list holding whatever was read so far.
		List<T> list = new ArrayList<T>();

		try{
			// 判断sd卡是否存在
			boolean sdCardExist = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			// If external storage is not mounted, nothing is read and the empty list is returned.
			if (sdCardExist) {
				ZLog.d(TAG,"开始读取....."+Environment.getExternalStorageDirectory()+"/"+mBuffPath+".txt");
				FileInputStream fis=CacheFileMgr.instance().getInputStream(mBuffPath);
				
				ZLog.d(TAG, mBuffPath);
				if (fis != null) {
					try {
						ObjectInputStream ois = new ObjectInputStream(fis);
						// The loop stops on a null element or at the end of the stream. The end of
						// the stream raises EOFException, an IOException, so the file is closed by
						// the finally and the list is still returned by the final return below.
						while (true){
							// A class that cannot be resolved raises ClassNotFoundException,
							// caught below, and the items read before it are kept.
							T t=(T)ois.readObject();
							if(t==null)
								break;
							list.add(t);
						}
						ois.close();
					} finally {
						fis.close();
					}
					// Reached only when a null element ended the loop.
					return list;
				} else {
					ZLog.d(TAG, "" + (fis == null));
				}
			}
		}
		catch (FileNotFoundException e) {
			ZLog.d(TAG, "开始读取.....1", e);
	        e.printStackTrace();
        } catch (IOException e) {
        	ZLog.d(TAG, "开始读取.....2", e);
	        e.printStackTrace();
        } catch (ClassNotFoundException e) {
        	ZLog.d(TAG, "开始读取.....3", e);
	        e.printStackTrace();
        }
		
		return list;
	}

	/**
	 * 将单个对象写入本地缓存
	 */
	public synchronized void writeObject(T data) {
		try {
			
			// Writes one object in the same format that put uses, so get reads it back as a list
			// element.
			FileOutputStream out = CacheFileMgr.instance().getOutputStream(mBuffPath);
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(data);
			// A null data is written first, and then toString throws NullPointerException, which
			// these catches do not handle.
			ZLog.d(TAG, "写入成功："+data.toString());
			oos.close();
			out.close();
		} catch (FileNotFoundException e) {
			ZLog.d(TAG, "写入失败文件打开异常！");
		} catch (IOException e) {
			ZLog.d(TAG, "写入失败文件打开异常！");
		}
	}

}
