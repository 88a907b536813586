/*
 * Keeps the app's open activities, popup windows and services in static stacks so that any code
 * can reach the current screen, close chosen screens, or shut the whole app down. Activities and
 * popups enter through the singleton's synchronized push methods. Lookups and closing run through
 * static methods on the same shared stacks. The Application is stored once by init and returned by
 * getApplication. exitApp empties every stack in a fixed order before it ends the process.
 */
package com.tallevia.mr.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.widget.PopupWindow;

import com.tallevia.mr.util.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * <h3>Activity栈管理器</h3>
 */
public final class ActivityStackManager {

    private static final String TAG = ActivityStackManager.class.getSimpleName();
    /**
     * Created on the first pushActivity call, and the newest activity sits at the end. The static
     * readers such as currentActivity and finishActivity expect at least one push to have happened
     * first.
     */
    private static Stack<Activity> activityStack = null;
    /**
     * Read and emptied here only by stopAllServices.
     */
    private static Stack<Service> serviceStack = null;
    /**
     * Created on the first pushPopupWindow call. The dismiss methods check it for null, so they do
     * nothing before that first push.
     */
    private static Stack<PopupWindow> popupWindowStack = null;
    private static ActivityStackManager instance = null;
    /**
     * Set by init and returned by getApplication, which throws while this is still null.
     */
    private static Application application = null;

    /**
     * <p>私有构造方法
     */
    private ActivityStackManager() {
    }

    /**
     * <p>单一实例
     *
     * @return 当前类的唯一实例
     */
    public static synchronized ActivityStackManager getInstance() {
        if (ActivityStackManager.instance == null) {
            ActivityStackManager.instance = new ActivityStackManager();
        }
        return ActivityStackManager.instance;
    }

    /**
     * <p>初始化Application，一般在Application的onCreate方法中调用
     *
     * @param applicationInstance
     */
    public static void init(Application applicationInstance) {
        if (applicationInstance == null) {
            throw new NullPointerException("Application cannot be null");
        }

        // The first non-null Application is kept, and any later call leaves it unchanged.
        if (application == null) {
            application = applicationInstance;
        }
    }

    /**
     * <p>获取Application
     *
     * @return
     */
    public static synchronized Application getApplication() {
        if (application == null) {
            throw new NullPointerException("Application cannot be null");
        }
        return application;
    }

    /**
     * <p>添加Activity到堆栈
     *
     * @param activity 待加入的Activity
     */
    public synchronized void pushActivity(Activity activity) {
        AppLogger.debug(TAG, "------------------activity:" + activity.getLocalClassName());
        // The stack is created on first use. Pushing the same activity twice stores it twice.
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * <p>添加PopupWindow对象到堆栈
     *
     * @param popupWindow 待加入的PopupWindow
     */
    public synchronized void pushPopupWindow(PopupWindow popupWindow) {
        AppLogger.debug(TAG, "------------------popupWindow:" + popupWindow.getClass().getSimpleName());
        if (popupWindowStack == null) {
            popupWindowStack = new Stack<PopupWindow>();
        }
        popupWindowStack.add(popupWindow);
    }

    /**
     * <p>获取当前Activity
     *
     * @return
     */
    public static Activity currentActivity() {
        // Returns the most recently pushed activity. Stack.lastElement throws
        // NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * <p>结束当前Activity
     */
    public static void finishCurrentActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * <p>结束指定的Activity
     *
     * @param activity 待结束的Activity
     */
    public static void finishActivity(Activity activity) {
        if (null != activity) {
            // The activity is taken off the stack before it is finished. Stack.remove drops only
            // the first occurrence, so an activity pushed twice leaves one entry behind.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * <p>结束指定类名的Activity
     *
     * @param cls
     */
    public static void finishActivitiesOfClass(Class<?> cls) {
        // Matches by exact class, so subclasses of cls stay open. Matches are collected first and
        // removed afterwards, because removing inside the for-each loop would throw
        // ConcurrentModificationException.
        List<Activity> list = new ArrayList<Activity>();

        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                list.add(activity);
            }
        }

        activityStack.removeAll(list);

        for (Activity activity : list) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * <p>结束非指定类名的Activity
     *
     * @param cls
     */
    public static void finishOtherActivities(Class<?> cls) {
        List<Activity> list = new ArrayList<Activity>();

        for (Activity activity : activityStack) {
            // Keeps every instance of cls and closes all others. For example, a stack of [Main,
            // Detail, Main] with cls Main ends as [Main, Main].
            if (!activity.getClass().equals(cls)) {
                list.add(activity);
            }
        }

        activityStack.removeAll(list);

        for (Activity activity : list) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * <p>结束所有service.
     */
    private static void stopAllServices() {

        if (serviceStack != null) {

            // Size is read once, so the loop covers the services present on entry. Each one is
            // asked to stop itself, and then the stack is cleared.
            int leng = serviceStack.size();

            for (int i = 0; i < leng; i++) {

                if (serviceStack.get(i) != null) {

                    AppLogger.debug(TAG, "+++++++++++++++++++serviceStack:"
                            + serviceStack.get(i).getClass().getSimpleName());

                    serviceStack.get(i).stopSelf();

                }

            }

            serviceStack.clear();
        }
    }

    /**
     * <p>结束所有PopupWindow对象.
     */
    public static void dismissAllPopupWindows() {

        if (popupWindowStack != null) {

            int leng = popupWindowStack.size();

            for (int i = 0; i < leng; i++) {

                if (popupWindowStack.get(i) != null) {

                    AppLogger.debug(TAG, "+++++++++++++++++++popupWindowStack:"
                            + popupWindowStack.get(i).getClass().getSimpleName());

                    popupWindowStack.get(i).dismiss();

                }

            }

            // Cleared after dismissal, so later calls find nothing to dismiss until new popups are
            // pushed.
            popupWindowStack.clear();

        }
    }

    /**
     * <p>关闭所有PopupWindow对象，不清空堆栈.
     */
    public static void dismissPopupWindows() {

        // Works like dismissAllPopupWindows but keeps the entries, so the same windows stay
        // tracked and can be dismissed again later.
        if (popupWindowStack != null) {

            int leng = popupWindowStack.size();

            for (int i = 0; i < leng; i++) {

                if (popupWindowStack.get(i) != null) {

                    AppLogger.warn(TAG, "+++++++++++++++++++popupWindowStack:"
                            + popupWindowStack.get(i).getClass().getSimpleName());

                    popupWindowStack.get(i).dismiss();

                }

            }

        }
    }

    /**
     * <p>APP退出程序
     *
     * @param context
     */
    public static void exitApp(Context context) {
        try {

            // 清除通知栏信息
            NotificationManager nm = (NotificationManager) context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // All notifications this app has posted are cancelled before anything else is closed.
            nm.cancelAll();

            int leng = 0;

            // =============结束所有activity==============
            if (activityStack != null) {

                leng = activityStack.size();

                // Finishes from index 0, the oldest pushed activity, up to the newest. The stack
                // is cleared only after the loop, so the indexes stay valid while it runs.
                for (int i = 0; i < leng; i++) {

                    if (activityStack.get(i) != null) {

                        AppLogger.debug(TAG, "+++++++++++++++++++activityStack:"
                                + activityStack.get(i).getLocalClassName());

                        activityStack.get(i).finish();

                    }

                }

                activityStack.clear();
            }

            // =============结束所有service==============
            stopAllServices();

            // =============结束所有PopupWindow对象==============
            dismissAllPopupWindows();

            // =============结束当前进程==============
            android.os.Process.killProcess(android.os.Process.myPid());

            // =============退出APP应用程序==============
            System.exit(0);
        } catch (Exception e) {
            // An Exception thrown during the shutdown steps is logged here and not passed on to
            // the caller.
            AppLogger.error(TAG, "App Exit Exception", e);
        }
    }

}
