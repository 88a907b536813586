/*
 * Creates and upgrades the skyone.db SQLite database at schema version 3. It holds passenger,
 * exception report, browse history and order option tables. On first creation the four tables are
 * built, the order option table gains its category columns and is seeded from a string array
 * resource, and a bundled airport database is copied into the database directory. Upgrades from
 * versions 1 and 2 apply column additions and reseed the order options, and the stored Context
 * supplies the resources and database paths both paths need.
 */
package com.tallevia.pss.skyone.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DatabaseUtils;
import com.tallevia.pss.skyone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SkyoneDatabaseHelper
 * @Description: 数据库的创建与升级
 */
public class SkyoneDatabaseHelper extends SQLiteOpenHelper {

    //当前TAG的简单方式
    private static final String TAG = SkyoneDatabaseHelper.class.getSimpleName();

    //环境参数
    private final transient Context context;

    /**
     * @param context 构造方法 context的参数环境
     */
    public SkyoneDatabaseHelper(final Context context) {
        // SQLiteOpenHelper compares version 3 with the stored version to choose between onCreate
        // and onUpgrade. A higher number reaches onUpgrade with oldVersion 3, which falls to the
        // default branch and changes nothing.
        super(context, "skyone.db", null, 3);
        this.context = context;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        AppLogger.debug(TAG, "onCreate database ...");//创建时打印日志
        //旅客表格的数据创建
        StringBuilder bgspPassengerTableCreateSql = new StringBuilder(
                "CREATE TABLE IF NOT EXISTS  ");
        // Column names here must match the keys PassengerDbMapper puts. The three position columns
        // are NOT NULL, so every row must carry its indices.
        bgspPassengerTableCreateSql.append("bgsp_passenger")
                .append("( ")
                .append(BaseColumns._ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(BaseColumns._COUNT).append(" INTEGER,")//记录数
                .append("pnr_number").append(" TEXT NOT NULL,")//PNR
                .append("is_out_bound").append(" INTEGER DEFAULT 0,")//是否为去程
                .append("is_in_bound").append(" INTEGER DEFAULT 0,")//是否为归程
                .append("check_in_status").append(" TEXT NOT NULL,")//checkin的状态
                .append("asr_seat_number").append(" TEXT,")//ASR座位号
                .append("seat").append(" TEXT,")//座位
                .append("host_number").append(" TEXT NOT NULL,")//主机号
                .append("ics_cabin").append(" TEXT NOT NULL,")//ICS座位仓位
                .append("dcs_cabin").append(" TEXT NOT NULL,")//DCS座位仓位
                .append("program_number").append(" TEXT,")//程序号
                .append("luggage_count").append(" TEXT DEFAULT '0',")//行李数量
                .append("passenger_chn_name").append(" TEXT,")//乘客中文名
                .append("passenger_eng_name").append(" TEXT NOT NULL,")//乘客英文名
                .append("special_sp_type").append(" TEXT,")//旅客的分类
                .append("cert_type").append(" TEXT,")//证件类型
                .append("cert_number").append(" TEXT,")//证件号码
                .append("level").append(" TEXT DEFAULT '1',")//级别
                .append("type").append(" INTEGER DEFAULT 0,")//种类
                .append("pnr_position").append(" INTEGER NOT NULL,")//PNR列表位置
                .append("passenger_position")
                .append(" INTEGER NOT NULL,")//乘客列表位置
                .append("segment_position")
                .append(" INTEGER NOT NULL")//航段列表位置
                .append(");");
        // IF NOT EXISTS lets this statement run without error on a database that already has the
        // table.
        db.execSQL(bgspPassengerTableCreateSql.toString());

        //异常报告表的数据创建sql
        StringBuilder reportTableCreateSql = new StringBuilder(
                "CREATE TABLE IF NOT EXISTS  ");
        // report_time is NOT NULL, so every insert must supply it.
        reportTableCreateSql.append("exception_report")
                .append("( ")
                .append(BaseColumns._ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(BaseColumns._COUNT).append(" INTEGER,")
                .append("device_id").append(" TEXT,")//设备ID
                .append("device_type").append(" TEXT,")//设备的型号
                .append("device_corp").append(" TEXT,")//设备提供的公司
                .append("device_system_version").append(" TEXT,")//设备的系统版本
                .append("device_desc").append(" TEXT,")//设备描述
                .append("app_name").append(" TEXT,")//APP的名字
                .append("app_version").append(" TEXT,")//APP的版本号
                .append("app_branch_version").append(" TEXT,")//APP的分支版本号
                .append("app_package_name").append(" TEXT,")//APP的包名
                .append("exception_desc").append(" TEXT,")//错误的描述
                .append("exception_type").append(" INTEGER,")//错误的类型
                .append("report_time").append(" TEXT NOT NULL")//填报的时间
                .append(");");
        db.execSQL(reportTableCreateSql.toString());

        //浏览历史
        StringBuilder browseTableCreateSql = new StringBuilder(
                "CREATE TABLE IF NOT EXISTS  ");
        // browse_history is created here with its user column, while onUpgrade adds that column
        // separately for databases at version 1.
        browseTableCreateSql.append("browse_history")
                .append("( ")
                .append(BaseColumns._ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(BaseColumns._COUNT).append(" INTEGER,")
                .append("entry").append(" TEXT NOT NULL,")
                .append("type").append(" TEXT NOT NULL,")
                .append("date").append(" TEXT,")
                .append("timemillis").append(" TEXT NOT NULL,")
                .append("user").append(" TEXT NOT NULL")//当前用户
                .append(");");
        db.execSQL(browseTableCreateSql.toString());

        //创建订单查询的首页的数据
        StringBuilder orderTableCreateSql = new StringBuilder(
                "CREATE TABLE IF NOT EXISTS  ");
        // order_option is created without its category columns; migrateOrderOptionTable adds them
        // right after, so creation and upgrade reach the same columns through one method.
        orderTableCreateSql.append("order_option")
                .append("( ")
                .append(BaseColumns._ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(BaseColumns._COUNT).append(" INTEGER,")
                .append("entry").append(" TEXT NOT NULL,")
                .append("times").append(" INTEGER NOT NULL,")
                .append("selected").append(" INTEGER NOT NULL")
                .append(");");
        db.execSQL(orderTableCreateSql.toString());

        // 为订单选项表添加分类列并写入默认数据
        migrateOrderOptionTable(db, false);
        //拷贝机场数据库
        DatabaseUtils.copyDatabase(
                context.getDatabasePath("airport.db").getParent(), "airport.db");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase,
                          final int oldVersion, final int newVersion) {
        AppLogger.debug(TAG, "onUpgrade oldVersion:" + oldVersion + ",newVersion:"
                + newVersion);
        AppLogger.info("devOnUpgrade", "onUpgrade oldVersion:" + oldVersion + ",newVersion:"
                + newVersion);
        if (oldVersion != newVersion) {
            // Each case ends in break. From 1 the user column is added and, for newVersion above
            // 2, the order_option migration also runs; from 2 only the order_option migration runs.
            switch (oldVersion) {
                // For example, upgrading from 1 to 3 adds user to browse_history, then reseeds
                // order_option with recreate true, deleting its old rows.
                case 1://为浏览历史表添加user列
                    if (newVersion > 1) {
                        sqLiteDatabase
                                .execSQL("ALTER TABLE browse_history ADD user TEXT");
                    }
                    if (newVersion > 2) {
                        migrateOrderOptionTable(sqLiteDatabase, true);
                    }
                    break;
                // From 2 to 3 the browse_history table is left unchanged.
                case 2:
                    if (newVersion > 2) {
                        migrateOrderOptionTable(sqLiteDatabase, true);
                    }
                    break;
                // Any other old version, including 3, changes nothing.
                default:
                    break;
            }
        }
    }

    //获取机场数据库文件路径
    public final String getDatabasePath() {
        // Returns the airport.db path in the app's database directory, the same directory onCreate
        // copies that file into.
        return context.getDatabasePath("airport.db").getPath();
    }

    /**
     * @param sqLiteDatabase SQLiteDatabase
     * @param recreate       是否清空原有数据
     * @Title: migrateOrderOptionTable
     * @Description:升级订单选项表并重新写入数据
     */
    private void migrateOrderOptionTable(final SQLiteDatabase sqLiteDatabase,
                                         final boolean recreate) {
        // SQLite rejects adding a column that already exists, so this method can succeed only once
        // per database.
        sqLiteDatabase
                .execSQL("ALTER TABLE order_option ADD option_category TEXT");
        sqLiteDatabase
                .execSQL("ALTER TABLE order_option ADD option_category_desc TEXT");
        // After the clear and the sequence reset, reseeded rows get _id values starting again from
        // 1.
        if (recreate) {
            sqLiteDatabase.execSQL("delete from 'order_option';");// clear table data
            sqLiteDatabase
                    .execSQL("update sqlite_sequence set seq=0 where name='order_option';");// reset the autoincrement sequence
        }

        // Each non-null resource entry becomes one row.
        String[] orderOptions = context.getResources().getStringArray(
                R.array.order_inquiry_home_menu);
        List<ContentValues> orderOptionList = new ArrayList<ContentValues>();
        for (String orderOption : orderOptions) {
            if (orderOption != null) {
                ContentValues values = new ContentValues();
                String optionName = orderOption;
                String category = "";
                String categoryDesc = "";

                // 格式为 "分类,分类描述,选项名"
                String[] splitItems = null;
                // Only an entry with exactly three comma-separated parts is split; any other entry
                // is stored whole with empty category fields. For example, "A,B,C" gives category
                // A, description B and name C, while "A,B" and "A,B," (split drops the trailing
                // empty string) keep the full text as the name.
                if (optionName.contains(",")) {
                    splitItems = optionName.split(",");
                }
                if (splitItems != null && splitItems.length == 3) {
                    category = splitItems[0];
                    categoryDesc = splitItems[1];
                    optionName = splitItems[2];
                }

                values.put("entry", optionName);
                // times and selected start at 0 for every seeded option.
                values.put("times", 0);
                values.put("selected", 0);
                values.put("option_category", category);
                values.put(
                        "option_category_desc",
                        categoryDesc);

                orderOptionList.add(values);
            }
        }
        // All rows go to DatabaseUtils.bulkInsert in one call after the loop.
        DatabaseUtils.bulkInsert(sqLiteDatabase, "order_option",
                orderOptionList);
    }

}
