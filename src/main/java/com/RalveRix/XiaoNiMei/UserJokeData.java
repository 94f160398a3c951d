/*
 * Holds user data. LocalImage maps image URLs to cached file paths and serializes that map itself,
 * as a count followed by key and value objects.
 */
package com.RalveRix.XiaoNiMei;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存一些用户生成的数据
 */
public final class UserJokeData {

    /**
     * 保存一些网络图片缓存的时候所诞生的本地图片序列化数据
     */
    public static final class LocalImage implements Serializable {
        private static final long serialVersionUID = 8006674388728340941L;
        // url --> 缓存后的相对路径+文件名
        private Map<String, String> URLImageList = null;

        /**
         * A null map is written as count 0. A map {u→p} writes 1, then u, then p.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            if (URLImageList == null) {
                out.writeInt(0);
            } else {
                out.writeInt(URLImageList.size());
                for (Map.Entry<String, String> entry : URLImageList.entrySet()) {
                    out.writeObject(entry.getKey());
                    out.writeObject(entry.getValue());
                }
            }
        }

        /**
         * The map is created on the first pair whose key and value are both non-null. A stream
         * with count 0 leaves it null, and pairs with a null key or value are skipped.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            int listSize = in.readInt();
            for (int i = 0; i < listSize; i++) {
                String key = (String) in.readObject();
                String value = (String) in.readObject();
                if (key != null && value != null) {
                    if (URLImageList == null) {
                        URLImageList = new HashMap<String, String>();
                    }
                    URLImageList.put(key, value);
                }
            }
        }
    }

}
