/*
 * Airport picker with two tab labels over a ViewPager, which holds one letter-indexed list of
 * domestic airports and one of international airports. refresh shows the loading text and starts a
 * background thread. loadAirportData stores the two airport lists, their index letters and their
 * resolvers on the view, then sends message 0 to the handler. selectAirport copies the chosen
 * record into a result, writes its code into the edit box, stamps a favorite time and dismisses
 * pop-ups. Row clicks reach only the listeners created by bindEditText, so nothing is written to
 * an edit box until that is called.
 */
package com.tallevia.pss.skyone.common.views.airportselect;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.db.model.AirportColumn;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 机场选择视图: 国内/国际两页带字母索引的机场列表, 选中后把三字码填入绑定的编辑框
 */
public class AirportSelectView extends LinearLayout implements View.OnClickListener {

    final Context context;

    /** 列表显示方式: 0 中文城市名, 1 英文城市名 */
    final int listMode;

    final TextView fromTab;

    final TextView toTab;

    final View loadingView;

    final ViewPager contentView;

    final AlphabetListView fromListView;

    final AlphabetListView toListView;

    List<ContentValues> fromAirports;

    List<ContentValues> toAirports;

    List<String> fromIndexData;

    List<String> toIndexData;

    AirportIndexResolver fromIndexResolver;

    AirportIndexResolver toIndexResolver;

    /** 最近选中的机场 */
    final ContentValues fromResult = new ContentValues();

    final ContentValues toResult = new ContentValues();

    private final AirportSelectHandler handler = new AirportSelectHandler(this);

    public AirportSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Mode 0 when the default locale's language is Chinese in any region, which makes the
        // adapter use Chinese city names; mode 1 otherwise.
        this.listMode = Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? 0 : 1;
        setOrientation(VERTICAL);
        LinearLayout tabs = new LinearLayout(context);
        fromTab = createTab(R.string.airport_select_domestic_tab);
        toTab = createTab(R.string.airport_select_international_tab);
        tabs.addView(fromTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(toTab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tabs);
        TextView loading = new TextView(context);
        loading.setText(R.string.airport_select_loading);
        loading.setGravity(Gravity.CENTER);
        loadingView = loading;
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fromListView = new AlphabetListView(context);
        toListView = new AlphabetListView(context);
        contentView = new ViewPager(context);
        contentView.setAdapter(new ViewListPagerAdapter(Arrays.<View>asList(fromListView, toListView)));
        contentView.setOnPageChangeListener(new TabPageChangeListener(this, (byte) 0));
        // The pager starts hidden and the loading text starts shown; refresh returns the view to
        // this same state.
        contentView.setVisibility(GONE);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The domestic tab starts selected to match pager page 0.
        fromTab.setSelected(true);
    }

    private TextView createTab(int text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 12, 0, 12);
        tab.setOnClickListener(this);
        return tab;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than fromTab, which here means toTab, opens page 1.
        contentView.setCurrentItem(v == fromTab ? 0 : 1);
    }

    /** 绑定接收所选三字码的编辑框 */
    public final void bindEditText(EditText editText) {
        fromListView.setOnItemClickListener(new FromAirportClickListener(this, editText));
        toListView.setOnItemClickListener(new ToAirportClickListener(this, editText));
    }

    /** 在后台线程重新读取机场数据 */
    public final void refresh() {
        loadingView.setVisibility(VISIBLE);
        contentView.setVisibility(GONE);
        new Thread(new DelayedRefreshRunnable(this)).start();
    }

    /** 读取国内、国际机场及其索引字母, 完成后通知handler */
    static void loadAirportData(AirportSelectView view) {
        // A missing group key gives an empty list, so later indexing and resolver lookups see zero
        // airports rather than null.
        Map<String, List<ContentValues>> airports = CommonUtils.getAirportsGroupedByType();
        view.fromAirports = airports.containsKey("domestic") ? airports.get("domestic") : new ArrayList<ContentValues>();
        view.toAirports = airports.containsKey("international") ? airports.get("international")
                : new ArrayList<ContentValues>();
        view.fromIndexData = indexLetters(view.fromAirports);
        view.toIndexData = indexLetters(view.toAirports);
        view.fromIndexResolver = new LetterIndexResolver(view.fromAirports);
        view.toIndexResolver = new LetterIndexResolver(view.toAirports);
        // Message 0 is sent only after every field above has been assigned, so a receiver sees
        // complete data.
        view.handler.sendEmptyMessage(0);
    }

    /** 选中第idx个机场: 三字码填入编辑框, 记录为常用机场, 关闭弹出框 */
    static void selectAirport(int idx, int listMode, List<ContentValues> airports, ContentValues result,
            EditText searchBox) {
        ContentValues airport = airports.get(idx);
        // The result is cleared first so keys from an earlier selection don't survive putAll.
        result.clear();
        result.putAll(airport);
        searchBox.setText(airport.getAsString(AirportColumn.AIRPORT_CODES));
        // The favorite update carries only the row id and the current time in milliseconds, not
        // the whole record.
        ContentValues favorite = new ContentValues();
        favorite.put("_id", airport.getAsString("_id"));
        favorite.put(AirportColumn.AIRPORT_FAVOTITE_TIME, System.currentTimeMillis());
        CommonUtils.updateAirport(favorite);
        CustomPopWin.dismissAll();
    }

    private static List<String> indexLetters(List<ContentValues> airports) {
        List<String> letters = new ArrayList<String>();
        for (ContentValues airport : airports) {
            String code = airport.getAsString(AirportColumn.AIRPORT_CODES);
            // The letter is the first character of the code, in uppercase, and empty or missing
            // codes fall under "#"; for example, codes PEK, PVG, CAN give P then C, in order of
            // first appearance, not sorted.
            String letter = code == null || code.length() == 0 ? "#" : code.substring(0, 1).toUpperCase();
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        return letters;
    }

    /** 按三字码首字母查找列表位置 */
    private static final class LetterIndexResolver implements AirportIndexResolver {

        private final List<ContentValues> airports;

        LetterIndexResolver(List<ContentValues> airports) {
            this.airports = airports;
        }

        @Override
        public int findAirportIndex(String airportCode) {
            for (int i = 0; i < airports.size(); i++) {
                String code = airports.get(i).getAsString(AirportColumn.AIRPORT_CODES);
                // Returns the first airport whose uppercased code starts with the given letter, or
                // -1; for example, "C" over PEK, CAN gives 1. "#" matches only codes that begin
                // with "#".
                if (code != null && code.toUpperCase().startsWith(airportCode)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
