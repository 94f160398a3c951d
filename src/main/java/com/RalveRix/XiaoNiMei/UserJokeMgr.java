/*
 * Persists per-user state, the last alert ID and the image cache map, to a file with Java
 * serialization. readFromFile either restores an object written by saveToFile or builds a fresh
 * one. The private writeObject and readObject fix the stream layout.
 */
package com.RalveRix.XiaoNiMei;

import com.RalveRix.ZLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 保存一些用户生成的数据结构
 */
public final class UserJokeMgr implements Serializable {

    /**
     * Changing this value makes files written earlier fail to deserialize, and readFromFile then
     * falls back to a fresh object.
     */
    private static final long serialVersionUID = 5446468981346323046L;
    
    /**
     * 本类序列化存储路径
     */
    public static final String objectSavePath = "userjokedb";
    
    
    // 网络图片本地化映射列表
    private UserJokeData.LocalImage localImage = null;
    
    // 上一次告警的ID
    private int alertID = -1;

    /**
     * Errors are logged and swallowed, so callers cannot tell whether the save happened.
     */
    public void saveToFile(File file) {
        // 序列化存储
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(this);
                oos.flush();
                oos.close();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            ZLog.d("用户数据管理", "保存文件失败：" + file);
        }
    }
    
    /**
     * 从本地文件读取数据
     * @param file 数据保存的文件
     * @return 初始化后的数据结构管理对象
     */
    public static UserJokeMgr readFromFile(File file) {
        UserJokeMgr tempMgr = null;
        // A missing or unreadable file, or any read or cast error, leaves tempMgr null. The
        // fallback below means the method never returns null.
        if (file.exists() && file.canRead()) {
            // 文件存在，并且可读取，读取文件
            try {
                FileInputStream fis = new FileInputStream(file);
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    tempMgr = (UserJokeMgr) ois.readObject();
                    ois.close();
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                ZLog.d("用户数据管理", "读取文件失败：" + file);
                tempMgr = null;
            }
        }
        
        if (tempMgr == null) {
            // 属性列表没有保存，又或者不可用
            tempMgr = new UserJokeMgr();
            // The fresh object gets an empty LocalImage, while alertID stays at -1.
            tempMgr.localImage = new UserJokeData.LocalImage();
        }
        
        return tempMgr;
    }
    
    
    /**
     * Fields are written as alertID and then localImage. readObject must read them in the same
     * order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(alertID);
        out.writeObject(localImage);
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        alertID = in.readInt();
        localImage = (UserJokeData.LocalImage) in.readObject();
    }

    /**
     * 获取上一次的告警ID，请使用当前的告警ID进行比较
     * @return the alertID
     */
    public int getAlertID() {
        return alertID;
    }

    /**
     * 设置上一次的告警ID
     * @param alertID the alertID to set
     */
    public void setAlertID(int alertID) {
        this.alertID = alertID;
    }

}
