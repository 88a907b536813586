package com.tallevia.pss.skyone.ordermanager;

import android.app.Fragment;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import org.junit.Before;

import java.time.LocalDate;

/** Test support of the order manager tests: the main screen with the order manager open, and a user's taps. */
public abstract class OrderScreens extends AppDriver {

    static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    MainActivity main;

    @Before
    public void openOrderManager() throws Exception {
        main = loginToMain();
        openMenu(main, main.getString(R.string.main_left_menu_order_manage_tag));
        idleUntil(() -> page() != null);
    }

    /** The page shown in the order manager's content area. */
    Fragment page() {
        return main.getFragmentManager().findFragmentById(R.id.main_order_manage_home_framelayout);
    }

    /** Picks a page from the header's drop-down list. */
    void switchTo(int menuTag) throws Exception {
        tap(main.findViewById(R.id.main_order_home_header_menu_textview));
        AdapterView<?> list = (AdapterView<?>) find(R.id.bgsp_home_flight_type_listview);
        String name = main.getString(menuTag);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(String.valueOf(list.getItemAtPosition(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, (ViewGroup) list), i, i);
                idleFor(100);
                return;
            }
        }
        throw new AssertionError("no page " + name);
    }
}
