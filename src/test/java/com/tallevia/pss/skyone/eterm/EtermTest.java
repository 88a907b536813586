/*
 * Drives the terminal screens of MainActivity on a 1280x800 landscape, mdpi configuration. It uses
 * clicks and touch events dispatched through the window, then waits on output text with the
 * AppDriver idle helpers. Each test starts logged in, with the terminal menu open and the first
 * up-screen terminal already showing SESSION. Terminals are reached by position: in each terminal
 * container, child 0 is the output EditText and child 1 the input. The type, send, drag, tap and
 * touch helpers build on these and on one another.
 */
package com.tallevia.pss.skyone.eterm;

import static com.tallevia.pss.skyone.AppDriver.find;
import static com.tallevia.pss.skyone.AppDriver.idleFor;
import static com.tallevia.pss.skyone.AppDriver.idleUntil;
import static com.tallevia.pss.skyone.AppDriver.text;
import static com.tallevia.pss.skyone.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.request.ExtendedRequestType;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The terminal screens, from the main screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class EtermTest {

    /**
     * Set afresh by openTerminal before each test; every helper finds its views through it.
     */
    private MainActivity main;

    @Before
    public void openTerminal() throws Exception {
        // Once logged in, the header's left image is clicked and the menu entry is then picked by
        // the terminal label string. The short idles let each step's views appear first.
        main = AppDriver.loginToMain();
        main.findViewById(R.id.main_home_header_left_imageview).performClick();
        idleFor(500);
        AppDriver.openMenu(main, main.getString(R.string.main_left_menu_eterm_tag));
        idleFor(500);
        // Tests begin only after the first terminal's output contains SESSION, so no early reply
        // arrives in the middle of a test.
        idleUntil(() -> output(R.id.eterm_tab_up_screen_eterm_view_layout, 0).contains("SESSION"));
    }

    /** Lets the screen settle, so no window is left with a layout pass pending. */
    @After
    public void settle() {
        idleFor(100);
    }

    @Test
    public void openingShowsTheCurrentOfficeFromDA() {
        assertEquals(main.getString(R.string.main_left_menu_eterm_tag), text(main, R.id.custom_common_head_view_head_textview));
        String office = AppPreferences.getInstance().getCurrentOffice();
        // (?s) lets .* cross line breaks, so the office may stand on any line. The pattern wants
        // an asterisk, one capital letter, two spaces, the office from AppPreferences and a space.
        assertTrue(output(R.id.eterm_tab_up_screen_eterm_view_layout, 0).matches("(?s).*\\*[A-Z]  " + office + " .*"));
    }

    @Test
    public void typedCommandIsSentAndAnswered() throws Exception {
        send("AV:PEKSHA/20DEC");
        String out = output(R.id.eterm_tab_up_screen_eterm_view_layout, 0);
        // The echo of the command after its ▶ prompt is followed directly by the first reply line,
        // and SK1505 must not appear in the reply to this dated query.
        assertTrue(out.contains("▶AV:PEKSHA/20DEC\n1 SK1501"));
        assertFalse(out.contains("SK1505"));
        // After the send, the input ends in a fresh ▶ prompt ready for the next command.
        assertTrue(input(R.id.eterm_tab_up_screen_eterm_view_layout, 0).getText().toString().endsWith("▶"));
    }

    @Test
    public void commandsOfOneInputGoOutInOrder() throws Exception {
        // <XMIT> separates three commands in one input; XYZ is unknown, and its reply begins with
        // FORMAT.
        type("▶AV:PEKCAN<XMIT>▶XYZ<XMIT>▶DA");
        main.findViewById(R.id.eterm_home_menu_run_imageview).performClick();
        idleUntil(() -> output(R.id.eterm_tab_up_screen_eterm_view_layout, 0).lastIndexOf("▶DA\n") > 0);
        String out = output(R.id.eterm_tab_up_screen_eterm_view_layout, 0);
        int av = out.indexOf("▶AV:PEKCAN\n1 SK3301");
        int unknown = out.indexOf("▶XYZ\nFORMAT");
        // av > 0 rules out -1, meaning not found. The three indexes must increase, so the replies
        // come in written order and the unknown command does not stop DA from being sent.
        assertTrue(av > 0 && unknown > av && out.lastIndexOf("▶DA\n") > unknown);
    }

    @Test
    public void commandAfterTheSessionEndedShowsTheSessionDialog() throws Exception {
        // The logout goes through RequestClient directly, so the screen still looks logged in when
        // its next command meets the ended session.
        RequestClient.fetchObject(ExtendedRequestType.LOGOUT);
        type("▶DA");
        main.findViewById(R.id.eterm_home_menu_run_imageview).performClick();
        idleUntil(() -> main.getString(R.string.dialog_message_session_invalid_label).equals(AppDriver.dialogMessage(main)));
        // Once the dialog shows, the run image is clickable, so the refused command has not left
        // the run control disabled.
        assertTrue(main.findViewById(R.id.eterm_home_menu_run_imageview).isClickable());
    }

    @Test
    public void shortcutTapShowsNameDoubleTapSendsLongPressTips() throws Exception {
        ListView batches = (ListView) main.findViewById(R.id.eterm_home_menu_batch_listview);
        // Row 1 of the shortcut list is F2, the same row the help test reads as F2 with this name.
        View f2 = batches.getChildAt(1);
        int[] at = new int[2];
        f2.getLocationInWindow(at);
        // The centre of the row is computed in window coordinates, as main.dispatchTouchEvent
        // expects.
        float x = at[0] + f2.getWidth() / 2f;
        float y = at[1] + f2.getHeight() / 2f;

        // One tap followed by a 400 ms wait shows the shortcut's name in the header.
        tap(x, y);
        idleFor(400);
        assertEquals("北京-上海航班", text(main, R.id.custom_common_head_view_head_textview));

        // Two taps 100 ms apart send the shortcut's command, whose echo AV:PEKSHA then shows in
        // the output.
        tap(x, y);
        idleFor(100);
        tap(x, y);
        idleUntil(() -> output(R.id.eterm_tab_up_screen_eterm_view_layout, 0).contains("▶AV:PEKSHA\n1 SK1501"));

        // A DOWN held for 700 ms shows a tip with the name. After the UP and 1100 ms, find no
        // longer sees the tip in any window.
        long down = touch(MotionEvent.ACTION_DOWN, x, y, SystemClock.uptimeMillis());
        idleFor(700);
        View tip = find(R.id.eterm_home_menu_batch_tip_textview);
        assertEquals("北京-上海航班", ((TextView) tip).getText().toString());
        touch(MotionEvent.ACTION_UP, x, y, down);
        idleFor(1100);
        assertTrue(find(R.id.eterm_home_menu_batch_tip_textview) == null);
    }

    @Test
    public void shortcutDoubleTappedWhileTheOutputHasFocusIsSent() throws Exception {
        // Child 0 of the first terminal is its output.
        EditText output = (EditText) ((ViewGroup) ((ViewGroup) main.findViewById(
                R.id.eterm_tab_up_screen_eterm_view_layout)).getChildAt(0)).getChildAt(0);
        // The reply scrolled the output out of sight: a finger drags the terminal down, then taps the output.
        drawn(main.getWindow().getDecorView());
        Rect terminal = new Rect();
        ((View) output.getParent()).getGlobalVisibleRect(terminal);
        // The drag starts 20 px below the terminal's top.
        long down = touch(MotionEvent.ACTION_DOWN, terminal.centerX(), terminal.top + 20, SystemClock.uptimeMillis());
        // Nine MOVE events go to top+60, 100, ..., 380, with 20 ms between them. The UP then lands
        // at top+400, dragging the terminal down 380 px from where the finger went down.
        for (int y = 60; y <= 400; y += 40) {
            idleFor(20);
            touch(MotionEvent.ACTION_MOVE, terminal.centerX(), terminal.top + y, down);
        }
        idleFor(300);
        touch(MotionEvent.ACTION_UP, terminal.centerX(), terminal.top + 400, down);
        // The decor view is drawn again because the drag changed what is on screen; only then is
        // the visible rect read.
        drawn(main.getWindow().getDecorView());
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false if no part of the output is visible; the tap goes to
        // the middle of the part that shows.
        assertTrue(output.getGlobalVisibleRect(shown));
        tap(shown.centerX(), shown.centerY());
        idleFor(100);
        assertTrue(output.hasFocus());

        // A tap picks the shortcut row, a double tap sends its command.
        View f2 = ((ListView) main.findViewById(R.id.eterm_home_menu_batch_listview)).getChildAt(1);
        // Same sequence as the plain shortcut test: tap, wait 400 ms, then two taps 100 ms apart.
        // Here it runs while the output holds focus.
        tapCentre(f2);
        idleFor(400);
        tapCentre(f2);
        idleFor(100);
        tapCentre(f2);
        idleUntil(() -> output(R.id.eterm_tab_up_screen_eterm_view_layout, 0).contains("▶AV:PEKSHA\n1 SK1501"));
    }

    @Test
    public void lastOperateRecordsFillInputAndClear() throws Exception {
        send("AV:PEKSHA");
        // The second right button in the header opens the list of last commands. Item 0 is the
        // newest, and DA, older than the command just sent, is item 1.
        main.findViewById(R.id.custom_common_head_view_right_button2).performClick();
        idleFor(50);
        ListView records = (ListView) find(R.id.eterm_home_last_oprate_record_listview);
        assertEquals("AV:PEKSHA", records.getAdapter().getItem(0));
        assertEquals("DA", records.getAdapter().getItem(1));
        // Clicking row 1 with a view built by its own adapter puts DA after the input's prompt and
        // closes the list.
        records.performItemClick(records.getAdapter().getView(1, null, records), 1, 1);
        idleFor(50);
        assertTrue(input(R.id.eterm_tab_up_screen_eterm_view_layout, 0).getText().toString().endsWith("▶DA"));
        assertTrue(find(R.id.eterm_home_last_oprate_record_listview) == null);

        main.findViewById(R.id.custom_common_head_view_right_button2).performClick();
        idleFor(50);
        // The list is opened again so its clean-history button can be pressed.
        find(R.id.eterm_home_last_oprate_record_clean_history_btn).performClick();
        // The adapter fetched before the list closed is the same one now emptied, and the
        // empty-list text is shown.
        assertEquals(0, records.getAdapter().getCount());
        assertTrue(find(R.id.eterm_home_last_oprate_record_null_textview).isShown());
    }

    @Test
    public void recordsKeepTheTenNewestCommands() throws Exception {
        // Eleven commands, 1DEC to 11DEC, are sent. Only ten are kept, so 1DEC and the older DA
        // drop out: item 0 is 11DEC and item 9 is 2DEC.
        for (int i = 1; i <= 11; i++) {
            send("AV:PEKSHA/" + i + "DEC");
        }
        main.findViewById(R.id.custom_common_head_view_right_button2).performClick();
        idleFor(50);
        ListView records = (ListView) find(R.id.eterm_home_last_oprate_record_listview);
        assertEquals(10, records.getAdapter().getCount());
        assertEquals("AV:PEKSHA/11DEC", records.getAdapter().getItem(0));
        assertEquals("AV:PEKSHA/2DEC", records.getAdapter().getItem(9));
    }

    @Test
    public void tabsSplitToBottomAndRightDeleteAndMerge() throws Exception {
        // The add button is looked up inside the up strip; two clicks turn one terminal into
        // three.
        View add = main.findViewById(R.id.eterm_tab_up_screen).findViewById(R.id.eterm_tab_layout_add_button);
        add.performClick();
        add.performClick();
        idleFor(50);
        assertEquals(3, terminals(R.id.eterm_tab_up_screen_eterm_view_layout));

        // The selected tab is long-pressed and dropped 50 px below the bottom-area boundary. This
        // opens the bottom screen holding that one terminal and shows the tab image in the menu.
        drag(R.id.eterm_tab_up_screen, 100, px(R.dimen.eterm_tab_fragment_bottom_area_up) + 50);
        assertTrue(main.findViewById(R.id.eterm_tab_bottom_layout).isShown());
        assertEquals(1, terminals(R.id.eterm_tab_bottom_screen_eterm_view_layout));
        assertTrue(main.findViewById(R.id.eterm_home_menu_tab_imageview).isShown());

        // The tab image merges the split screen back: the bottom layout hides and the up strip
        // counts three terminals again.
        main.findViewById(R.id.eterm_home_menu_tab_imageview).performClick();
        idleFor(50);
        assertFalse(main.findViewById(R.id.eterm_tab_bottom_layout).isShown());
        assertEquals(3, terminals(R.id.eterm_tab_up_screen_eterm_view_layout));

        // Dropped 50 px past the right-area edge and 50 px above the up-area bottom, the tab opens
        // the right screen instead.
        drag(R.id.eterm_tab_up_screen, px(R.dimen.eterm_tab_fragment_right_area_left) + 50,
                px(R.dimen.eterm_tab_fragment_up_area_bottom) - 50);
        assertTrue(main.findViewById(R.id.eterm_tab_right_layout).isShown());
        assertEquals(1, terminals(R.id.eterm_tab_right_screen_eterm_view_layout));
        // Merging back again leaves three terminals in the up strip for the delete drag.
        main.findViewById(R.id.eterm_home_menu_tab_imageview).performClick();
        idleFor(50);

        // Dropped 10 px above the delete-area bottom, the tab is removed, so three become two. The
        // header's delete bar is hidden again once the drop is done.
        drag(R.id.eterm_tab_up_screen, 100, px(R.dimen.eterm_tab_fragment_delete_area_bottom) - 10);
        assertEquals(2, terminals(R.id.eterm_tab_up_screen_eterm_view_layout));
        assertFalse(main.findViewById(R.id.main_eterm_home_head_delete_layout).isShown());
    }

    @Test
    public void addingStopsAtTenTabs() throws Exception {
        View add = main.findViewById(R.id.eterm_tab_up_screen).findViewById(R.id.eterm_tab_layout_add_button);
        // Nine clicks on top of the first terminal make ten, and at ten the add button is
        // disabled.
        for (int i = 0; i < 9; i++) {
            add.performClick();
        }
        idleFor(50);
        assertEquals(10, terminals(R.id.eterm_tab_up_screen_eterm_view_layout));
        assertFalse(add.isEnabled());
    }

    @Test
    public void settingsSaveShortcutColoursAndSizeAndApply() throws Exception {
        ListView batches = (ListView) main.findViewById(R.id.eterm_home_menu_batch_listview);
        int shortcuts = batches.getAdapter().getCount();
        Dialog dialog = openSettings();
        dialog.findViewById(R.id.eterm_setting_custom_style_panel).performClick();
        idleFor(50);
        // The colour pickers hit-test their last drawing, so the dialog is drawn before the taps
        // land.
        drawn(dialog.getWindow().getDecorView());
        // the second circle of each palette (startX 10, radius 14, gap 20): #FFFF00 on #000080
        tapView(dialog.findViewById(R.id.eterm_font_color_choose_view), 10 + 14 + 48, 10);
        tapView(dialog.findViewById(R.id.eterm_background_color_choose_view), 10 + 14 + 48, 10);
        View seekBar = dialog.findViewById(R.id.eterm_black_screen_font_size_seekbar);
        // The tap goes to the seek bar's right end. The size read later is 18 px, which on mdpi
        // equals 18 units.
        tapView(seekBar, seekBar.getWidth() - 1, seekBar.getHeight() / 5f);

        dialog.findViewById(R.id.eterm_setting_shortcut_key_panel).performClick();
        ViewGroup toolbar = (ViewGroup) dialog.findViewById(R.id.eterm_setting_shortcut_key_toolbar);
        // The toolbar's last child is the add item; clicking it starts a new shortcut whose title
        // and content are filled next.
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        ((EditText) dialog.findViewById(R.id.eterm_shortcut_cmd_title_edittext)).setText("SHA-PEK flights");
        ((EditText) dialog.findViewById(R.id.eterm_shortcut_cmd_content_edittext)).setText("<SOE>AV:SHAPEK<XMIT>");
        // Saving goes to the server, so the test waits for the success toast before checking the
        // result.
        dialog.findViewById(R.id.eterm_setting_complete_button).performClick();
        idleUntil(() -> main.getString(R.string.eterm_setting_saving_to_server_success_label)
                .equals(toast()));

        assertFalse(dialog.isShowing());
        // One more shortcut row appears. The colours come back with full alpha: 0xFFFFFF00 for the
        // text and 0xFF000080 for the background.
        assertEquals(shortcuts + 1, batches.getAdapter().getCount());
        EditText input = input(R.id.eterm_tab_up_screen_eterm_view_layout, 0);
        assertEquals(0xFFFFFF00, input.getCurrentTextColor());
        assertEquals(18f, input.getTextSize(), 0.01f);
        assertEquals(0xFF000080, ((ColorDrawable) input.getBackground()).getColor());

        main.findViewById(R.id.eterm_home_menu_help_imageview).performClick();
        idleFor(50);
        ListView help = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.eterm_home_menu_help_batch_listview);
        // The new shortcut sits at position shortcuts, the old count, after every earlier row.
        View row = help.getAdapter().getView(shortcuts, null, help);
        assertEquals("SHA-PEK flights", text(row, R.id.eterm_home_menu_help_batch_name_textview));
    }

    @Test
    public void shortcutBarDraggedPastItsEndStopsOnTheAddItem() throws Exception {
        Dialog dialog = openSettings();
        View window = dialog.getWindow().getDecorView();
        drawn(window);
        ViewGroup toolbar = (ViewGroup) dialog.findViewById(R.id.eterm_setting_shortcut_key_toolbar);
        int[] at = new int[2];
        toolbar.getLocationInWindow(at);
        // The touch point is 20 px in from the toolbar's left edge, at its vertical middle.
        float x = at[0] + 20;
        float y = at[1] + toolbar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The finger goes down at the middle, moves 30 px up, then jumps 2000 px up and lifts
        // there. That is far past the content, so the scroll has to stop at its end.
        float[] path = {y, y - 30, y - 2000, y - 2000};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < path.length; i++) {
            // The events go through the dialog rather than main, since the toolbar lives in the
            // dialog's window.
            dialog.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), actions[i], x, path[i], 0));
        }
        idleFor(300);
        drawn(window);
        // scrollY equal to the top of the last child, the add item, means the bar came to rest
        // with that item at its top edge.
        assertEquals(toolbar.getChildAt(toolbar.getChildCount() - 1).getTop(), toolbar.getScrollY());
    }

    @Test
    public void shortcutWithNameButNoCommandIsRefused() throws Exception {
        ListView batches = (ListView) main.findViewById(R.id.eterm_home_menu_batch_listview);
        int shortcuts = batches.getAdapter().getCount();
        Dialog dialog = openSettings();
        ViewGroup toolbar = (ViewGroup) dialog.findViewById(R.id.eterm_setting_shortcut_key_toolbar);
        // A new shortcut gets a title but its command is left empty.
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        ((EditText) dialog.findViewById(R.id.eterm_shortcut_cmd_title_edittext)).setText("Half a shortcut");
        dialog.findViewById(R.id.eterm_setting_complete_button).performClick();
        idleFor(300);
        // The save is refused with the invalid-shortcut toast, the dialog stays open and the
        // shortcut count does not change.
        assertEquals(main.getString(R.string.eterm_setting_has_invalid_batchkey_tip), toast());
        assertTrue(dialog.isShowing());
        assertEquals(shortcuts, batches.getAdapter().getCount());
    }

    @Test
    public void deletingAnAddedShortcutAfterARefusedSaveKeepsF1() throws Exception {
        Dialog dialog = openSettings();
        ViewGroup toolbar = (ViewGroup) dialog.findViewById(R.id.eterm_setting_shortcut_key_toolbar);
        int items = toolbar.getChildCount();
        // F1 left with a name and no command makes the save refuse.
        toolbar.getChildAt(0).performClick();
        ((EditText) dialog.findViewById(R.id.eterm_shortcut_cmd_content_edittext)).setText("");
        // A new item is added after F1 is emptied, then the save is tried.
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        dialog.findViewById(R.id.eterm_setting_complete_button).performClick();
        idleFor(300);
        assertEquals(main.getString(R.string.eterm_setting_has_invalid_batchkey_tip), toast());

        // Delete removes the item just added. The count returns to its first value and the first
        // item still reads F1.
        dialog.findViewById(R.id.eterm_setting_shortcut_key_del_button).performClick();
        idleFor(50);
        assertEquals(items, toolbar.getChildCount());
        assertEquals("F1", text(toolbar.getChildAt(0), R.id.eterm_home_menu_batch_list_textview));
    }

    @Test
    public void helpTappedTwiceQuicklyShowsOneDialog() throws Exception {
        View help = main.findViewById(R.id.eterm_home_menu_help_imageview);
        // Two clicks with no idle between them must still give a single help dialog.
        help.performClick();
        help.performClick();
        idleFor(50);
        int shown = 0;
        // Counts each window root that is shown and holds the help list; a second dialog would
        // make the count 2.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root.findViewById(R.id.eterm_home_menu_help_batch_listview) != null) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void helpListsShortcutKeysWithNames() throws Exception {
        main.findViewById(R.id.eterm_home_menu_help_imageview).performClick();
        idleFor(50);
        ListView help = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.eterm_home_menu_help_batch_listview);
        ListView batches = (ListView) main.findViewById(R.id.eterm_home_menu_batch_listview);
        // The help list has one row for each shortcut in the menu list.
        assertEquals(batches.getAdapter().getCount(), help.getAdapter().getCount());
        View row = help.getAdapter().getView(1, null, help);
        assertEquals("F2", text(row, R.id.eterm_home_menu_help_batch_key_textview));
        assertEquals("北京-上海航班", text(row, R.id.eterm_home_menu_help_batch_name_textview));
    }

    // ---- driving the screen

    private Dialog openSettings() throws Exception {
        main.findViewById(R.id.eterm_home_menu_set_imageview).performClick();
        idleFor(50);
        // The click opened the settings dialog, so it is the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The whole input is replaced, prompt included, so callers supply the ▶ themselves; the caret
     * is moved to the end as if the text had been typed.
     */
    private void type(String text) {
        EditText input = input(R.id.eterm_tab_up_screen_eterm_view_layout, 0);
        input.setText(text);
        input.setSelection(input.length());
    }

    private void send(String command) throws Exception {
        // The search starts at before, the old output length, so an earlier echo of the same
        // command does not count and each send waits for its own reply.
        int before = output(R.id.eterm_tab_up_screen_eterm_view_layout, 0).length();
        type("▶" + command);
        main.findViewById(R.id.eterm_home_menu_run_imageview).performClick();
        idleUntil(() -> output(R.id.eterm_tab_up_screen_eterm_view_layout, 0).indexOf("▶" + command + "\n", before) >= 0);
    }

    /** Long-presses the selected tab of a strip and drags it to (x, y) in window coordinates. */
    private void drag(int strip, float x, float y) throws Exception {
        // The strip must have a selected tab; the loop keeps the last selected child it finds.
        View tabs = main.findViewById(strip).findViewById(R.id.eterm_tab_layout_item_view);
        View selected = null;
        for (int i = 0; i < ((ViewGroup) tabs).getChildCount(); i++) {
            if (((ViewGroup) tabs).getChildAt(i).isSelected()) {
                selected = ((ViewGroup) tabs).getChildAt(i);
            }
        }
        int[] at = new int[2];
        selected.getLocationInWindow(at);
        long down = touch(MotionEvent.ACTION_DOWN, at[0] + selected.getWidth() / 2f, at[1] + selected.getHeight() / 2f,
                SystemClock.uptimeMillis());
        // Holding DOWN for 600 ms makes the touch a long press before the move.
        idleFor(600);
        // A single MOVE straight to the target, then the UP there, drops the tab.
        touch(MotionEvent.ACTION_MOVE, x, y, down);
        touch(MotionEvent.ACTION_UP, x, y, down);
        idleFor(50);
    }

    private int terminals(int layout) {
        // The number of terminals is the child count of the terminal container.
        return ((ViewGroup) main.findViewById(layout)).getChildCount();
    }

    /** A finger's tap on the middle of a view, through the window. */
    private void tapCentre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private long tap(float x, float y) {
        // DOWN and UP are sent back to back with the same down time, so the pair is one tap.
        long down = touch(MotionEvent.ACTION_DOWN, x, y, SystemClock.uptimeMillis());
        touch(MotionEvent.ACTION_UP, x, y, down);
        return down;
    }

    private long touch(int action, float x, float y, long downTime) {
        // The event time is now, while the down time comes from the gesture's DOWN, so the views
        // see one continuous gesture. The event is recycled once dispatch returns.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        main.dispatchTouchEvent(event);
        event.recycle();
        return downTime;
    }

    /**
     * Dispatched straight into the view, so x and y are in the view's own coordinates, not the
     * window's.
     */
    private static void tapView(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Custom views hit-test what they drew last, so the dialog is drawn once as the screen would. */
    private static void drawn(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out with a
        // non-zero width and height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private EditText input(int layout, int index) {
        // Child 1 of the terminal at index is its input.
        return (EditText) ((ViewGroup) ((ViewGroup) main.findViewById(layout)).getChildAt(index)).getChildAt(1);
    }

    private String output(int layout, int index) {
        return ((EditText) ((ViewGroup) ((ViewGroup) main.findViewById(layout)).getChildAt(index)).getChildAt(0))
                .getText().toString();
    }

    private int px(int dimen) {
        // Converts a dimension resource to whole pixels for the drop positions in the drag tests.
        return main.getResources().getDimensionPixelSize(dimen);
    }
}
