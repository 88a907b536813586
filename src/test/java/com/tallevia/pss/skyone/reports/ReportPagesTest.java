/*
 * Opens each report page from the main screen's left menu, under Robolectric with a backend stub,
 * and checks which report key its WebView loads. It also checks that the progress overlay goes
 * away once the page finishes and how server failures are shown. Before every test the stub is
 * started and the user logged in. Tests that fail a report override its handler with stub.on and
 * register the stub with ReportApi again in finally. Robolectric's WebView loads nothing, so
 * finishPage calls the client's onPageFinished itself. choose taps a row of whatever popup window
 * was added last.
 */
package com.tallevia.pss.skyone.reports;

import static com.tallevia.pss.skyone.AppDriver.idleFor;
import static com.tallevia.pss.skyone.AppDriver.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.AppDriver;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.StandIn;
import com.tallevia.pss.skyone.common.controllers.ProgressFragment;
import com.tallevia.pss.skyone.exponent.route.RouteExponentHomeFragment;
import com.tallevia.pss.skyone.exponent.spring.SpringTravelExponentHomeFragment;
import com.tallevia.pss.skyone.guestspeed.GuestSpeedHomeFragment;
import com.tallevia.pss.skyone.holidayexponent.HolidayExponentHomeFragment;
import com.tallevia.pss.skyone.main.controllers.MainActivity;
import com.tallevia.pss.skyone.sale.report.SaleReportHomeFragment;
import com.tallevia.pss.skyone.stub.BackendStub;
import com.tallevia.pss.skyone.stub.ReportApi;
import com.tallevia.pss.skyone.synthetical.exponent.SyntheticalExponentHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The seven report pages, opened from the main screen's left menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportPagesTest {

    private MainActivity main;

    private BackendStub stub;

    @Before
    public void logIn() throws Exception {
        // Runs before every test, so each one starts on the main screen with the stub running.
        stub = StandIn.start();
        main = AppDriver.loginToMain();
    }

    @Test
    public void guestSpeedShowsItsReportAndDropsTheOverlayWhenThePageFinishes() {
        assertTrue(open(R.string.main_left_menu_guest_speed_tag) instanceof GuestSpeedHomeFragment);
        WebView web = loads(R.id.guest_speed_home_webview, "FORWARD_PASSENGER_RATE");
        // The overlay stays up until the page reports finished. Afterwards the back stack is still
        // empty, so opening a report added no back-stack entry.
        assertTrue(overlayShown());
        finishPage(web);
        assertFalse(overlayShown());
        assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void guestSpeedShowsTheServerMessageOfAnUnknownError() {
        // The report call fails with a code and a message, and the test expects that message in a
        // dialog with the overlay gone.
        stub.on("FORWARD_PASSENGER_RATE", call -> BackendStub.fail(-99999, "客流速报暂不可用"));
        try {
            open(R.string.main_left_menu_guest_speed_tag);
            // The dialog only appears after the response is handled, so the test waits for it
            // instead of checking at once.
            idleUntil(() -> AppDriver.dialogMessage(main) != null);
            assertEquals("客流速报暂不可用", AppDriver.dialogMessage(main));
            assertFalse(overlayShown());
        } finally {
            // Runs even when an assertion fails, so the stub is registered with ReportApi again
            // before the next test.
            ReportApi.register(stub);
        }
    }

    @Test
    public void holidayIndexLoadsEachHeaderMenuReport() {
        assertTrue(open(R.string.main_left_menu_holiday_index_tag) instanceof HolidayExponentHomeFragment);
        // Menu entries and report keys line up by index: entry 0 loads on opening, and entries 1
        // and 2 load the other two keys.
        switchesReports(R.id.holiday_exponent_home_webview, R.id.holiday_exponent_home_fragment_menu_layout,
                R.id.holiday_exponent_home_fragment_head_textview, R.array.flight_index_holiday_index_menus,
                "FORWARD_VACATION_REQUIRE", "FORWARD_VACATION_PASSENGER", "FORWARD_VACATION_MARKET");
    }

    @Test
    public void routeIndexLoadsEachHeaderMenuReport() {
        assertTrue(open(R.string.main_left_menu_route_index_tag) instanceof RouteExponentHomeFragment);
        switchesReports(R.id.route_exponent_home_webview, R.id.route_exponent_home_fragment_menu_layout,
                R.id.route_exponent_home_fragment_head_textview, R.array.flight_index_route_index_menus,
                "FORWARD_ROUTE_BUSINESS_INDEX", "FORWARD_ROUTE_PRESALE_INDEX", "FORWARD_ROUTE_PASSENGER");
    }

    @Test
    public void springTravelIndexLoadsEachHeaderMenuReport() {
        assertTrue(open(R.string.main_left_menu_spring_travel_index_tag) instanceof SpringTravelExponentHomeFragment);
        switchesReports(R.id.spring_travel_exponent_home_webview,
                R.id.spring_travel_exponent_home_fragment_menu_layout,
                R.id.spring_travel_exponent_home_fragment_head_textview, R.array.flight_index_spring_index_menus,
                "FORWARD_OPERATIONS_OVRERVIEW", "FORWARD_PRESALE_INDEX", "FORWARD_PASSENGER_FLOW");
    }

    @Test
    public void syntheticalIndexLoadsEachHeaderMenuReport() {
        assertTrue(open(R.string.main_left_menu_synthetical_index_tag) instanceof SyntheticalExponentHomeFragment);
        switchesReports(R.id.synthetical_exponent_home_webview,
                R.id.synthetical_exponent_home_fragment_menu_layout,
                R.id.synthetical_exponent_home_fragment_head_textview, R.array.flight_index_synthetical_index_menus,
                "FORWARD_YEAR", "FORWARD_MONTH", "FORWARD_WEEK");
    }

    @Test
    public void saleReportShowsTheSalesOfficeReportOnceLoaded() {
        assertTrue(open(R.string.main_left_menu_sale_report_tag) instanceof SaleReportHomeFragment);
        // The header starts on the sales office report.
        assertEquals(main.getString(R.string.main_left_menu_sales_office_sale_report_tag),
                text(R.id.main_order_home_header_menu_textview));
        WebView sales = loads(R.id.forward_sale_report_webview, "FORWARD_SALE_REPORT");
        // The sales WebView stays hidden until its page finishes and is shown only after that.
        assertFalse(sales.isShown());
        finishPage(sales);
        assertTrue(sales.isShown());
        assertFalse(overlayShown());
        assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void busyFreeReportReplacesTheSalesOfficeReportFromTheHeaderMenu() {
        open(R.string.main_left_menu_sale_report_tag);
        WebView sales = loads(R.id.forward_sale_report_webview, "FORWARD_SALE_REPORT");
        finishPage(sales);
        // Row 1 of the header menu switches to the busy/free report. Its own WebView loads, and
        // the sales one is hidden.
        main.findViewById(R.id.main_order_home_header_menu_imageview).performClick();
        choose(1);
        assertEquals(main.getString(R.string.main_left_menu_busy_free_report_tag),
                text(R.id.main_order_home_header_menu_textview));
        WebView busyFree = loads(R.id.forward_busy_free_report_webview, "FORWARD_BUSY_FREE_REPORT");
        assertFalse(sales.isShown());
        finishPage(busyFree);
        assertTrue(busyFree.isShown());
        assertEquals(0, main.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void serverErrorsShowTheirMessageOrTheSessionDialog() {
        // The first report loads normally. Row 1 fails and should show its own message, while row
        // 2 fails and is expected to bring up the session-invalid dialog instead of the message it
        // sent.
        stub.on("FORWARD_MONTH", call -> BackendStub.fail(1, "月报表尚未生成"));
        stub.on("FORWARD_WEEK", call -> BackendStub.fail(10001, "session invalid"));
        try {
            open(R.string.main_left_menu_synthetical_index_tag);
            finishPage(loads(R.id.synthetical_exponent_home_webview, "FORWARD_YEAR"));
            main.findViewById(R.id.synthetical_exponent_home_fragment_menu_layout).performClick();
            choose(1);
            idleUntil(() -> AppDriver.dialogMessage(main) != null);
            assertEquals("月报表尚未生成", AppDriver.dialogMessage(main));
            assertFalse(overlayShown());
            main.findViewById(R.id.synthetical_exponent_home_fragment_menu_layout).performClick();
            choose(2);
            // The test waits for that exact text because the earlier dialog's message may still be
            // showing.
            idleUntil(() -> main.getString(R.string.dialog_message_session_invalid_label)
                    .equals(AppDriver.dialogMessage(main)));
            assertFalse(overlayShown());
        } finally {
            ReportApi.register(stub);
        }
    }

    /** Row 0 loads on entry; rows 1 and 2 of the header menu load the other two reports. */
    private void switchesReports(int webId, int menuId, int titleId, int menusId, String... keys) {
        // Row r must show menus[r] in the header and load keys[r], so menusId and keys each need
        // at least three entries. The same WebView is reused for every report, and only rows 1 and
        // 2 are chosen from the menu.
        String[] menus = main.getResources().getStringArray(menusId);
        WebView web = loads(webId, keys[0]);
        assertEquals(menus[0], text(titleId));
        finishPage(web);
        for (int row = 1; row < 3; row++) {
            main.findViewById(menuId).performClick();
            choose(row);
            assertEquals(menus[row], text(titleId));
            loads(webId, keys[row]);
            // Each report is finished on the shared WebView before the overlay check, because the
            // overlay only goes away once the page finishes.
            finishPage(web);
            assertFalse(overlayShown());
        }
    }

    private Fragment open(int menuName) {
        // The menu entry is found by its displayed text, looked up from the string resource.
        return AppDriver.openMenu(main, main.getString(menuName));
    }

    /** Waits until the WebView loads the stand-in's page for the key. */
    private WebView loads(int webId, String key) {
        WebView web = (WebView) main.findViewById(webId);
        // The expected URL is the stub's address for /reports/<key>.html; for example,
        // FORWARD_YEAR gives /reports/FORWARD_YEAR.html.
        String page = stub.address("/reports/" + key + ".html");
        // Only the most recent load counts, so an earlier report's URL never satisfies the wait.
        idleUntil(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
        return web;
    }

    /** Robolectric's WebView loads nothing: tell its client the page finished, as a WebView does. */
    private static void finishPage(WebView web) {
        // The last loaded URL is passed as the finished page, as the client would receive it from
        // a real WebView.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idleFor(100);
    }

    private boolean overlayShown() {
        // The overlay is the ProgressFragment under its simple class name tag, and it only counts
        // while it is added.
        Fragment progress = main.getFragmentManager().findFragmentByTag(ProgressFragment.class.getSimpleName());
        return progress != null && progress.isAdded();
    }

    /** Taps a row of the header menu popup. */
    private static void choose(int row) {
        // The first idle lets the popup window attach. The popup is then taken to be the last
        // window added, and the row is clicked with the adapter's own view for it and an id equal
        // to the row.
        idleFor(100);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView list = (ListView) windows.get(windows.size() - 1).findViewById(R.id.bgsp_home_flight_type_listview);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idleFor(100);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
