/*
 * Checks under Robolectric what application start leaves behind. The writable database must have
 * four named tables, plus one order_option row for each entry of the order inquiry menu array. The
 * read database must be the airport.db file in the app's database directory, with a PEK row and at
 * least twelve airports of type 1. AppPreferences must hold a device type, app name and branch
 * version equal to their string resources.
 */
package com.tallevia.pss.skyone.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.tallevia.mr.db.model.Table;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.db.model.AirportColumn;
import com.tallevia.pss.skyone.common.util.AppPreferences;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesDatabasesAndStoresDeviceInfo() {
        // Robolectric creates the application before the test body runs, so this cast gives the
        // instance whose start-up is being checked.
        SkyOneApplication app = (SkyOneApplication) RuntimeEnvironment.getApplication();

        SQLiteDatabase db = SkyOneApplication.getWritableDatabase();
        // Each name is looked up in sqlite_master, where a count of exactly 1 means the table
        // exists. The name is passed as the assertion message, so a failure names the missing
        // table.
        for (String table : new String[] {"bgsp_passenger", "exception_report", "browse_history", "order_option"}) {
            assertEquals(table, 1, DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' and name = ?",
                    new String[] {table}));
        }
        // The row count must equal the menu array length: one row per menu entry, with no
        // duplicates.
        assertEquals(app.getResources().getStringArray(R.array.order_inquiry_home_menu).length,
                DatabaseUtils.queryNumEntries(db, "order_option"));

        SQLiteDatabase airports = SkyOneApplication.getReadDatabase();
        assertEquals(app.getDatabasePath("airport.db").getPath(), airports.getPath());
        // The query is filtered by airport code and read through the AirportColumn columns; the
        // first row of the result is checked.
        List<ContentValues> pek = com.tallevia.mr.util.DatabaseUtils.query(airports,
                new Table("airport", "airport_codes = ?", new String[] {"PEK"}), AirportColumn.class);
        assertEquals("北京", pek.get(0).getAsString("cn_airport_city"));
        // Only a lower bound is checked, so the file may hold more airports of this type.
        assertTrue(DatabaseUtils.queryNumEntries(airports, "airport", "airport_type = 1") >= 12);

        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals(app.getString(R.string.device_type), prefs.getDeviceType());
        assertEquals(app.getString(R.string.app_name), prefs.getAppName());
        assertEquals(app.getString(R.string.app_branch_version), prefs.getAppBranchVersion());
    }
}
