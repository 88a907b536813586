package com.tallevia.pss.skyone.main.controllers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.tallevia.mr.app.ActivityStackManager;
import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.base.BaseActivity;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.OnTouchInterceptor;
import com.tallevia.pss.skyone.common.views.slidingmenu.SlideCloseListener;
import com.tallevia.pss.skyone.common.views.slidingmenu.SlideOpenListener;
import com.tallevia.pss.skyone.common.views.slidingmenu.SlidingMenu;
import com.tallevia.pss.skyone.eterm.drag.EtermHomeFragment;
import com.tallevia.pss.skyone.personalcenter.controllers.PersonalCenterHomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Main activity
 */
public class MainActivity extends BaseActivity implements SlideOpenListener, SlideCloseListener, MenuSelectListener {

    /** Logger tag */
    private static final String TAG = MainActivity.class.getSimpleName();

    /** Slide drawer layout instance */
    SlidingMenu slidingMenu;

    /** Fragment manager */
    private FragmentManager fragmentManager;

    /** Content layout fragment */
    private ContentFragment contentFragment;

    /** Main content fragment */
    private HomeFragment homeFragment;

    /** Left menu fragment */
    private LeftMenuFragment leftMenuFragment;

    /** Personal Center fragment */
    private PersonalCenterHomeFragment personalCenterFragment;

    /** Eterm fragment */
    private EtermHomeFragment eTermFragment;

    /** Service connection for background service */
    private ServiceConnection serviceConnection;

    /** Whether the first window focus has not been handled yet */
    private boolean focusPending = true;

    /** backHandler */
    private Refreshable backHandler;

    /** List of touch listeners */
    private transient List<OnTouchInterceptor> touchListeners = new ArrayList<OnTouchInterceptor>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        AppLogger.log(TAG, "setupSlidingDrawer");

        fragmentManager = getFragmentManager();

        slidingMenu = (SlidingMenu) findViewById(R.id.main_slide_container);
        slidingMenu.setMenu(View.inflate(this, R.layout.main_left_menu_frame, null));
        slidingMenu.setContent(View.inflate(this, R.layout.main_content_frame, null));

        // These three are instantiated anew on every create. After a restore, the home fragment is
        // replaced below by the restored instance when one was saved.
        homeFragment = (HomeFragment) createFragmentWithArgs(HomeFragment.class.getName(), null);
        homeFragment.setMenuListener(this);
        personalCenterFragment = (PersonalCenterHomeFragment) createFragmentWithArgs(PersonalCenterHomeFragment.class
                .getName(), null);
        eTermFragment = (EtermHomeFragment) createFragmentWithArgs(EtermHomeFragment.class.getName(), null);

        // Restored fragments are looked up under the class-name keys written in
        // onSaveInstanceState. The two sets of keys must match.
        if (savedInstanceState != null) {
            leftMenuFragment = (LeftMenuFragment) fragmentManager.getFragment(savedInstanceState,
                    LeftMenuFragment.class.getName());
            contentFragment = (ContentFragment) fragmentManager.getFragment(savedInstanceState,
                    ContentFragment.class.getName());
            final HomeFragment restoredHome = (HomeFragment) fragmentManager.getFragment(savedInstanceState,
                    HomeFragment.class.getName());
            if (restoredHome != null) {
                homeFragment = restoredHome;
                homeFragment.setMenuListener(this);
            }

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.attach(leftMenuFragment);
            transaction.attach(contentFragment);
            transaction.commitAllowingStateLoss();

        } else {
            contentFragment = (ContentFragment) createFragmentWithArgs(ContentFragment.class.getName(), null);
            leftMenuFragment = (LeftMenuFragment) createFragmentWithArgs(LeftMenuFragment.class.getName(), null);

            // On a fresh start the menu, content and home fragments are placed in one transaction.
            // commitAllowingStateLoss does not throw if state was already saved.
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.main_slide_left_menu_frame, leftMenuFragment);
            transaction.replace(R.id.main_slide_content_frame, contentFragment);
            transaction.replace(R.id.main_content_framelayout, homeFragment);
            transaction.commitAllowingStateLoss();
        }

        // The casts choose the open and close listener setters for this activity.
        slidingMenu.setOnOpenListener((SlideOpenListener) this);
        slidingMenu.setOnCloseListener((SlideCloseListener) this);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {

        // Only the first focus gain schedules the drawer close, 400 ms later. Clearing the flag
        // keeps later focus returns, such as after a dialog, from closing it again.
        if (focusPending && hasFocus) {
            new Handler().postDelayed(new CloseDrawerRunnable(this), 400L);
            focusPending = false;
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);

        // Keys must match the getFragment lookups in onCreate.
        fragmentManager.putFragment(outState, LeftMenuFragment.class.getName(), leftMenuFragment);
        fragmentManager.putFragment(outState, ContentFragment.class.getName(), contentFragment);
        if (homeFragment.isAdded()) {
            fragmentManager.putFragment(outState, HomeFragment.class.getName(), homeFragment);
        }
    }

    /**
     * Creates a fragment instance without arguments
     *
     * @param className
     *            class name of fragment to be created
     * @return fragment instance
     */
    public final Fragment createFragment(final String className) {

        return createFragmentWithArgs(className, null);
    }

    /**
     * Creates a fragment instance with meaningful arguments.
     *
     * @param className
     *            class name of fragment to be created
     * @param args
     *            meaningful arguments
     *
     * @return fragment
     */
    public final Fragment createFragmentWithArgs(final String className, final Bundle args) {

        // The transaction is committed empty, so the returned fragment is not added anywhere.
        // Callers must add or replace it themselves. A null args creates it without arguments.
        final FragmentTransaction ft = fragmentManager.beginTransaction();

        final Fragment fragment = args == null ? Fragment.instantiate(this, className) : Fragment.instantiate(this,
                className, args);

        ft.commitAllowingStateLoss();

        return fragment;
    }

    /**
     * Adds fragment to view with the specific layout id and specific tag.
     *
     * @param layoutId
     *            layout id
     * @param fragment
     *            fragment to add into layout
     * @param tag
     *            specific tag
     */
    public final void addFragment(final int layoutId, final Fragment fragment, final String tag) {

        final FragmentTransaction ft = fragmentManager.beginTransaction();
        // A null tag adds the fragment untagged. Either way it goes on the back stack, so back
        // removes it.
        if (tag == null) {
            ft.add(layoutId, fragment);
        } else {
            ft.add(layoutId, fragment, tag);
        }
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Removes fragment from the fragment manager.
     *
     * @param fragment
     *            fragment to be removed
     */
    public final void removeFragment(final Fragment fragment) {

        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Replaces fragment to the main content view
     *
     * @param fragment
     *            fragment to be replaced
     */
    public final void replaceContentFragment(final Fragment fragment) {

        // Pops every back-stack entry so the new content starts with an empty stack. After the
        // replace, the drawer is closed 50 ms later.
        final int backSize = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < backSize; i++) {
            fragmentManager.popBackStack();
        }

        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.main_content_framelayout, fragment).commitAllowingStateLoss();

        new Handler().postDelayed(new CloseDrawerRunnable(this), 50L);
    }

    /**
     * Pushes fragment to the back stack of fragment manager
     *
     * @param fragment
     *            fragment to be pushed
     */
    public final void pushFragmentDefault(final Fragment fragment) {

        pushFragment(fragment, false);
    }

    /**
     * Pushes fragment to the back stack of fragment manager by given tag name
     *
     * @param fragment
     *            fragment to be pushed
     * @param keepReference
     *            whether an existing instance with the same tag is kept; if not, it is removed first.
     */
    public final void pushFragment(final Fragment fragment, final boolean keepReference) {

        // Unless keepReference is true, an existing fragment tagged with the same class name is
        // removed first.
        if (!keepReference) {
            final Fragment old = fragmentManager.findFragmentByTag(fragment.getClass().getName());
            if (old != null) {
                removeFragment(old);
            }
        }

        // Runs the pending removal before the add, so the manager does not hold two fragments with
        // the same tag.
        fragmentManager.executePendingTransactions();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.main_content_framelayout, fragment, fragment.getClass().getName());
        ft.addToBackStack(fragment.getTag());
        ft.commitAllowingStateLoss();
    }

    /**
     * @return slidingMenu
     */
    public final SlidingMenu getSlidingMenu() {

        return slidingMenu;
    }

    /**
     * @return homeFragment
     */
    public final HomeFragment getHomeFragment() {
        return homeFragment;
    }

    /**
     * @return personalCenterFragment
     */
    public final PersonalCenterHomeFragment getPersonalCenterFragment() {
        return personalCenterFragment;
    }

    /**
     * Toggle the status of sliding menu
     */
    public final void toggleSlidingMenu() {

        // Opening the menu first dismisses all popup windows so none stays over the menu.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            ActivityStackManager.getInstance().dismissAllPopupWindows();
            CustomPopWin.dismissAll();
            slidingMenu.showMenu();
        }
    }

    @Override
    public void onBackPressed() {

        CustomPopWin.dismissAll();

        // Back first goes to the back stack, handed to backHandler instead of a pop when one is
        // set. Next it opens the menu, and only with the menu already showing does it leave the
        // activity.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            if (backHandler != null) {
                backHandler.refresh();
            } else {
                fragmentManager.popBackStack();
            }
        } else if (!slidingMenu.isMenuShowing()) {
            slidingMenu.showMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onSlideOpened() {
        CustomPopWin.dismissAll();
    }

    @Override
    protected void onDestroy() {

        // Unbinds only when a connection was stored.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        // Every interceptor sees each event before normal dispatch. Their results are not used, so
        // they cannot consume the event.
        for (final OnTouchInterceptor interceptor : touchListeners) {
            interceptor.onInterceptTouch(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Add a touch interceptor into interceptor stack.
     *
     * @param touchListener
     *            touch interceptor
     */
    public final void addTouchListener(final OnTouchInterceptor touchListener) {

        // Do not add or remove from inside onInterceptTouch. The list is being iterated during
        // dispatch, and ArrayList iteration fails on concurrent change.
        touchListeners.add(touchListener);
    }

    /**
     * Removes touch interceptor from the interceptor stack.
     *
     * @param touchListener
     *            touch interceptor
     */
    public final void removeTouchListener(final OnTouchInterceptor touchListener) {

        touchListeners.remove(touchListener);
    }

    @Override
    public final void onSlideClosed() {

        ActivityStackManager.getInstance().dismissPopupWindows();
    }

    @Override
    public final void onMenuItemSelected(final String tag) {

        // Null or empty tags are ignored, so the left menu selection stays as it is.
        if (!TextUtils.isEmpty(tag)) {
            leftMenuFragment.selectMenuByName(tag);
        }
    }

    /**
     * @param enabled
     *            是否启用
     */
    public final void setSlidingMenuEnabled(final boolean enabled) {
        slidingMenu.setSlidingEnabled(enabled);
    }

    /**
     * @param refreshable
     *            refreshable
     */
    public final void setBackHandler(final Refreshable refreshable) {
        backHandler = refreshable;
    }
}
