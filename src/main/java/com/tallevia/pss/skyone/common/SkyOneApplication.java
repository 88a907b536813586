package com.tallevia.pss.skyone.common;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.common.db.SkyoneDatabaseHelper;
import com.tallevia.pss.skyone.common.exceptionreport.ExceptionReporter;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.RequestClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Application
 * 
 */
public class SkyOneApplication extends Application {

    /**
     * TAG标识
     */
    private static final String TAG = SkyOneApplication.class.getSimpleName();

    /**
     * 全局固定大小线程池
     */
    private final ExecutorService networkExecutor = Executors.newFixedThreadPool(5);

    /**
     * 全局SINGLE_THREAD线程池,按顺序逐个执行任务
     */
    private final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    /**
     * 数据库helper
     */
    private SkyoneDatabaseHelper dbHelper;

    /**
     * 按路径打开的数据库
     */
    private static SQLiteDatabase readDatabase;

    /**
     * 数据库写入权限
     */
    private static SQLiteDatabase writableDatabase;

    /**
     * Set when the screen-lock password is to be asked for on the next restart of an activity
     */
    private boolean screenLockPending;

    /**
     * 是否进入后台标志位
     */
    private boolean busy;

    /**
     * 获取网络请求线程池
     * 
     * @return 线程池
     */
    public final ExecutorService getNetworkExecutor() {
        // Shared pool of five threads: at most five tasks run at once and the rest wait in the
        // queue.
        return this.networkExecutor;
    }

    /**
     * 获取按路径打开的数据库
     * 
     * @return 数据库
     */
    public static SQLiteDatabase getReadDatabase() {
        return readDatabase;
    }

    /**
     * 获取数据库的写入权限
     * 
     * @return 数据库写权限
     */
    public static SQLiteDatabase getWritableDatabase() {
        return writableDatabase;
    }

    /**
     * 获取后台请求线程池
     * 
     * @return 线程池
     */
    public final ExecutorService getSerialExecutor() {
        // Single thread, so tasks run one at a time in the order they were submitted.
        return this.serialExecutor;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityStackManager.getInstance();
        // Registers this application so getInstance can return it; must run before anything that
        // calls SkyOneApplication.getInstance, such as the ObjectCache created below by
        // clearDiskCache.
        ActivityStackManager.init(this);
        // 初始化异常情况
        ExceptionReporter.getInstance().init(this);

        AppLogger.info(TAG, "初始化skyone数据...");
        // 初始化数据库
        this.dbHelper = new SkyoneDatabaseHelper(this);
        // Two databases: the helper's writable skyone.db and the airport database it copied, opened
        // by path in read-write mode; onTerminate closes both.
        writableDatabase = this.dbHelper.getWritableDatabase();
        readDatabase = SQLiteDatabase.openDatabase(this.dbHelper.getDatabasePath(), null,
            SQLiteDatabase.OPEN_READWRITE);

        AppPreferences.getInstance().saveDeviceInfo();

        // With the screen lock on, the password is asked for from the start
        this.screenLockPending = AppPreferences.getInstance().isUserScreenLockOn();
        // 启动后设置进入后台状态为false
        this.busy = false;

        // Deletes every .cache file at each start, so objects written by ObjectCache do not
        // survive a process restart.
        ObjectCache.getInstance().clearDiskCache();

        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are only logged below.
        dm = this.getResources().getDisplayMetrics();

        float density = dm.density;
        int densityDPI = dm.densityDpi;
        float xDPI = dm.xdpi;
        float yDPI = dm.ydpi;

        AppLogger.verbose(TAG, "DisplayMetrics xdpi= %s ; ydpi = %s ;",
            Float.valueOf(xDPI), Float.valueOf(yDPI));
        AppLogger.verbose(TAG, "DisplayMetrics density= %s ; densityDPI = %s ;",
            Float.valueOf(density), Integer.valueOf(densityDPI));
    }

    @Override
    public void onTerminate() {
        // On a real device onTerminate is not called; the process is killed without it, so this
        // cleanup runs only in emulated environments.
        super.onTerminate();
        RequestClient.releaseClient();
        if (writableDatabase != null) {
            writableDatabase.close();
        }
        if (readDatabase != null) {
            readDatabase.close();
        }
    }

    /**
     * 获取Application 实例
     * 
     * @return Application 实例
     */
    public static synchronized SkyOneApplication getInstance() {
        // Relies on ActivityStackManager.init having run in onCreate.
        return (SkyOneApplication) ActivityStackManager.getApplication();
    }

    /**
     * @return the screenLockPending
     */
    public final boolean getScreenLockPending() {
        return this.screenLockPending;
    }

    /**
     * @param screenLockPending
     *            the screenLockPending to set
     */
    public final void setScreenLockPending(boolean screenLockPending) {
        this.screenLockPending = screenLockPending;
    }

    /**
     * @return the busy
     */
    public final boolean getBusy() {
        return this.busy;
    }

    /**
     * @param busy
     *            the busy to set
     */
    public final void setBusy(boolean busy) {
        this.busy = busy;
    }
}
