/*
 * Keeps one app-wide cache from string keys to objects, held in memory by soft references and
 * written to a "<key>.cache" file through FileUtils. A read uses the memory copy if the garbage
 * collector has not cleared it, otherwise it reads the file and caches the result again. addToList
 * records keys in a named key list, itself a cached List, so clearObjectList can delete the whole
 * group. clearAll deletes the files of keys held in memory, and clearDiskCache deletes every
 * ".cache" file in the files directory.
 */
package com.tallevia.pss.skyone.common;

import android.content.Context;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.FileUtils;
import com.tallevia.pss.skyone.common.request.MainRequestType;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对象缓存
 * 
 * 
 */
public final class ObjectCache {
    /**
     * TAG标识
     */
    private static final String TAG = ObjectCache.class.getSimpleName();

    /**
     * 对象缓存实例
     */
    private static ObjectCache instance;

    /**
     * 内存缓存<br>
     * {cachekey,object}
     */
    private Map<String, SoftReference<Object>> memoryCache;

    /**
     * 应用程序的上下文对象
     */
    private final Context context;

    /**
     * 构造函数<BR>
     * 避免外部初始化，只能从getInstance中调用
     */
    private ObjectCache() {
        // The context comes from SkyOneApplication.getInstance, which reads it from
        // ActivityStackManager once the application's onCreate has called init.
        this.context = SkyOneApplication.getInstance();
        memoryCache = new HashMap<String, SoftReference<Object>>();
    }

    /**
     * @return ObjectCache实例
     */
    public static synchronized ObjectCache getInstance() {
        if (instance == null) {
            instance = new ObjectCache();
        }
        return instance;
    }

    /**
     * 存储对象到内存和物理磁盘中
     * 
     * @param type
     *            持久化对象的业务操作类型
     * @param object
     *            要缓存的对象
     */
    public void putObject(MainRequestType type, Object object) {
        this.putObject(type.getValue(), object);
    }

    /**
     * 存储对象到内存和物理磁盘中
     * 
     * @param cacheKey
     *            持久化对象的缓存目录
     * @param object
     *            要缓存的对象
     */
    public void putObject(String cacheKey, Object object) {
        // Memory and disk are both written, so an object the garbage collector reclaims can still
        // be read back from its file.
        memoryCache.put(cacheKey, new SoftReference<Object>(object));
        FileUtils.writeObject(this.context, cacheKey + ".cache", object);
    }

    /**
     * 从缓存中加载对象
     * 
     * @param type
     *            持久化对象的业务操作类型
     * @param cls
     *            持久化对象的类型
     * @return 持久化对象
     */
    public <T> T getObject(MainRequestType type, Class<T> cls) {
        return this.getObject(type.getValue(), cls);
    }

    /**
     * 从缓存中加载对象
     * 
     * @param cacheKey
     *            持久化对象的缓存目录
     * @param cls
     *            持久化对象的类型
     * @return 持久化对象
     */
    public <T> T getObject(String cacheKey, Class<T> cls) {
        T object = null;
        SoftReference<Object> ref = this.memoryCache.get(cacheKey);
        // ref.get() is null both when the key was never cached and when the soft reference was
        // cleared; both cases fall through to the disk.
        Object cached = ref == null ? null : ref.get();
        if (cached == null) {
            object = FileUtils.readObject(context, cacheKey + ".cache",
                cls);
            // The disk result is cached even when it is null. A null entry reads as missing, so
            // the next call goes to the disk again.
            this.memoryCache.put(cacheKey, new SoftReference<Object>(object));
        } else {
            try {
                object = (T) cached;
            } catch (ClassCastException e) {
                AppLogger.info(TAG, "loadObject:" + cacheKey, e);
            }
        }
        return object;
    }

    /**
     * 从缓存中移除持久化对象
     * 
     * @param cacheKey
     *            持久化对象的缓存的目录
     */
    public void removeObject(String cacheKey) {
        this.memoryCache.remove(cacheKey);
        FileUtils.deleteFile(this.context, cacheKey + ".cache");
    }

    /**
     * 清除内存缓存和对应的物理磁盘对象
     */
    public void clearAll() {
        // Only keys present in the memory map have their files deleted; files for keys not touched
        // in this process stay on disk.
        for (String cacheKey : this.memoryCache.keySet()) {
            FileUtils.deleteFile(context, cacheKey + ".cache");
        }
        this.memoryCache.clear();
    }

    /**
     * 从物理磁盘中清除对象
     */
    public void clearDiskCache() {
        List<File> files = FileUtils.listFiles(
            this.context.getFilesDir(), ".cache");
        // FileUtils.deleteFile takes a file name relative to the context, so only the name of each
        // listed file is passed.
        if (files != null) {
            for (java.io.File file : files) {
                FileUtils.deleteFile(this.context, file.getName());
            }
        }
    }

    /**
     * 清除指定列表中记录的所有对象
     * 
     * @param key
     *            要清除对象的列表缓存key
     */
    public void clearObjectList(String key) {
        // The key list is read through getObject, so a list written to disk in an earlier
        // addToList call is found even after memory was cleared.
        List<String> keyList = this.getObject(key, List.class);
        if (keyList != null) {
            for (String cacheKey : keyList) {
                this.removeObject(cacheKey);
                AppLogger.info(TAG, "clear object:" + cacheKey);
            }

            // After its entries, the key list's own entry and file are removed too, so a later
            // addToList starts a new list.
            this.removeObject(key);
            keyList.clear();
        }
    }

    /**
     * 添加对象到指定类型的列表中
     * 
     * @param key
     *            对象的缓存key
     * @param object
     *            要缓存的对象
     * @param listKey
     *            指定类型列表key
     */
    public void addToList(String key, Object object, String listKey) {
        // When listKey has nothing cached, a new empty key list is started.
        List<String> keyList = this.getObject(listKey, List.class);
        if (keyList == null) {
            keyList = new ArrayList<String>();
        }
        // A key is recorded only once, and the key list is rewritten only when it changes. The
        // object itself is written every time, so repeating a key overwrites the earlier value.
        if (!keyList.contains(key)) {
            keyList.add(key);
            this.putObject(listKey, keyList);
        }
        this.putObject(key, object);
    }
}
