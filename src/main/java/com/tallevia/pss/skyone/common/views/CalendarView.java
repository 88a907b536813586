/*
 * Shows a calendar as a vertical ListView of week rows running from a fixed minimum date to a
 * fixed maximum date, with a month title, a weekday header row and a return-to-today button. The
 * constructor builds Calendar fields for the current locale, inflates the layout, attaches a
 * CalendarAdapter and scroll listener, and then jumps to today, clamped into range. scrollToDate
 * maps a date to a week row through getWeekPosition. It records currentYear and lastMonth before
 * updateMonthTitle replaces monthIndex, and onListScrolled reads that state on later passes to
 * detect month crossings. The package-level static helpers let other classes in the package reach
 * the private steps.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarView extends FrameLayout {

    /**
     * 常量: 类名字符串
     */
    private static final String LOG_TAG = CalendarView.class.getSimpleName();

    /**
     * 常量: 日期格式
     */
    private final transient DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * 常量: 1dp 对应的像素值
     */
    final transient int dividerHeight;
    
    /**
     * The pixel gap kept above the target row when scrollToDate positions it. The constructor
     * replaces the default 2 with 2dp converted to pixels.
     */
    transient int selectionOffset = 2;

    /**
     * 变量: 当年、当前月
     */
    transient int currentYear;
    /**
     * Holds the month index shown before the latest scrollToDate jump, which can be -1 if no title
     * had been set yet. It is copied from monthIndex just before updateMonthTitle overwrites it,
     * and onListScrolled uses it when adjustByYear is on.
     */
    transient int lastMonth;

    /**
     * 变量: 今天的日期
     */
    transient Calendar today;
    /**
     * Scratch calendar that scrollToDate reuses to find the first day of the target month.
     */
    private transient Calendar firstOfMonth;

    /*
     * 变量: 日历的最小允许日期、日历的最大允许日期、日历的当前月
     */
    transient Calendar minDate;
    transient Calendar maxDate;
    transient Calendar currentMonth;
    
    /*
     * 变量: 显示日、选择日
     */
    transient Calendar displayCalendar;
    transient Calendar selectedDate;

    /**
     * 变量: 语言环境
     */
    transient Locale locale;

    /**
     * 变量: 滚动临界值、顶部临界值、每周天数
     */
    transient int scrollThreshold = 12;
    /**
     * If the first visible row's top sits more than this many pixels below the list top,
     * scrollToDate counts one fewer fully visible row.
     */
    private transient int topThreshold = 20;
    /**
     * Sets the size of weekDayNames and how many header cells receive a name.
     */
    transient int weekDayCount = 7;

    /**
     * Fling friction and velocity scale are handed to the list only in the constructor, so later
     * changes to these fields have no effect unless they are reapplied.
     */
    private transient float friction = 0.05F;
    private transient float velocityScale = 0.333F;

    /**
     * 变量： 列表视图、时间适配器
     */
    transient ListView listView;
    transient CalendarAdapter adapter;

    /**
     * 变量: 设置的日期时间戳
     */
    transient long selectedMillis = -1L;

    /**
     * 变量：按年调整开关、待处理的选择
     */
    transient boolean adjustByYear;
    /**
     * Raised by markPendingSelection and cleared by clearPendingSelection. Within this class it is
     * read only by isPendingSelection.
     */
    transient boolean pendingSelection;

    /**
     * 变量: 回调监听器
     */
    transient OnDateChangeListener dateListener;

    /**
     * The month (0–11) currently shown in the title. The starting value of -1 matches no month, so
     * the first updateMonthTitle call always sets the text.
     */
    transient int monthIndex = -1;

    /**
     * The offset computed by the last onListScrolled pass that saw movement. Comparing a new
     * offset with it gives the scroll direction, and an equal value ends the pass early.
     */
    transient long scrollOffset;

    /**
     * True when the last onListScrolled pass saw the offset fall, meaning earlier weeks were
     * coming into view.
     */
    transient boolean scrollingUp;

    /**
     * Written by each onListScrolled pass that detects movement; it starts at -100.
     */
    transient int monthDelta = -100;

    /**
     * 变量: 滚动状态
     */
    transient int scrollState;

    /**
     * 变量: 前一个滚动状态
     */
    transient int lastScrollState;

    /**
     * 变量: 滚动助手
     */
    private transient CalendarScrollSettler scrollHelper = new CalendarScrollSettler(this, (byte) 0);

    private transient Context context;
    
    /*
     * 显示用的标签
     */
    transient String todayLabel;

    transient String monthLabel;

    private transient String yearLabel;

    /*
     * 日期格式化需要的月份名称
     */
    private transient String[] monthNames;

    /*
     * 星期名称
     */
    private transient String[] weekDayNames;

    /**
     * Controls only the first child of the weekday header row, which is either visible or gone.
     */
    transient boolean showDayNames;

    /**
     * The Calendar.DAY_OF_WEEK value the header starts from, where 1 is Sunday. getWeekPosition
     * uses the same value so that the header and the rows line up.
     */
    transient int firstDayOfWeek;

    /**
     * The number of week rows treated as on screen when scrollToDate works out the visible window.
     */
    transient int visibleItemCount;

    private transient int titleColor;

    transient int highlightColor;

    transient int todayColor;

    transient int disabledColor;

    transient int selectedColor;

    private transient Drawable backgroundDrawable;

    private transient int drawablePadding;

    transient float textSize;

    private transient int textAppearance;

    private transient ViewGroup dayNamesRow;

    private transient TextView monthTitleView;
   
    // 返回今天按钮
	private transient Button todayButton;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        
        // 获取上下文、语言环境
        this.context = context;
        // This must run first. With every calendar field still null, copyCalendar creates each
        // Calendar here, and the parsing and scrolling below write into those objects.
        updateLocale(Locale.getDefault());

        // 获取今天、月、年的显示字符串以及月份名称
        todayLabel = context.getResources().getString(R.string.common_today_dislpay);
        monthLabel = context.getResources().getString(R.string.common_month_dislpay);
        yearLabel = context.getResources().getString(R.string.common_year_dislpay);
        monthNames = context.getResources().getStringArray(R.array.month_array);

        // 不显示首列，每周从星期日开始
        showDayNames = false;
        firstDayOfWeek = 1;

        // 最小日期和最大日期
        String mindate = "01/01/1900";
        // parseDateInto writes the parsed instant into the existing minDate object and returns
        // false on a ParseException.
        if (TextUtils.isEmpty(mindate) || !parseDateInto(mindate, minDate)) {
            parseDateInto(mindate, minDate);
        }

        String maxdate = "12/31/2100";
        if (TextUtils.isEmpty(maxdate) || !parseDateInto(maxdate, maxDate)) {
            parseDateInto(maxdate, maxDate);
        }

        // 最大日期不能早于最小日期
        if (maxDate.before(minDate)) {
            throw new IllegalArgumentException("Max date cannot be before min date.");
        }

        // 可视周数
        visibleItemCount = 6;

        // 白色标题
        titleColor = -1;

        // 红色高亮区，黄色为当日
        highlightColor = -65536;
        todayColor = Color.YELLOW;

        // 灰色失效区
        disabledColor = -7829368;

        // 绿色被选中日期
        selectedColor = -16711936;

        // 背景和文本应用
        backgroundDrawable = new BitmapDrawable(getResources());
        drawablePadding = 0;
        textSize = 17.0F;
        textAppearance = -1;

        // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density, and the cast
        // truncates. At density 1.5, 12dp gives 18px, 2dp gives 3px and 1dp gives 1px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // dp 转换为像素
        scrollThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12.0F, metrics);
        selectionOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2.0F, metrics);
        topThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                20.0F, metrics);
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1.0F, metrics);
        // 填充日历布局
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root layout params from XML are dropped,
        // and addView gives it the frame's default params.
        View topActView = inflater.inflate(R.layout.custom_calendar_view_layout, null, false);
        addView(topActView);
        // 获取界面控件
        listView = (ListView) findViewById(android.R.id.list);
        dayNamesRow = (ViewGroup) topActView.findViewById(R.id.day_names);
        monthTitleView = (TextView) topActView.findViewById(R.id.month_name);
        todayButton = (Button) topActView.findViewById(R.id.return_today);
        todayButton.setOnClickListener(new CalendarTodayClickListener(CalendarView.this));

        // 初始化星期名称
        initDayNames();

        listView.setDivider(null);
        listView.setItemsCanFocus(true);

        // 隐藏滚动条，设置滚动监听
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnScrollListener(new CalendarScrollListener(this));
        // 手指移动的流畅度
        listView.setFriction(friction);
        listView.setVelocityScale(velocityScale);

        // 适配器容器
        if (adapter == null) {
            // The adapter must exist before the scrollToDate calls below, because they call
            // adapter.setDate.
            adapter = new CalendarAdapter(this, getContext());
            adapter.registerDataSetObserver(new CalendarDataObserver(this));
            listView.setAdapter(adapter);
        }

        // 刷新数据
        adapter.notifyDataSetChanged();

        // 初始化日期
        today.setTimeInMillis(System.currentTimeMillis());
        currentMonth.setTimeInMillis(System.currentTimeMillis());
        displayCalendar.setTimeInMillis(System.currentTimeMillis());
        // selectedDate starts one day (86,400,000 ms) after the epoch, not at today.
        selectedDate.setTimeInMillis(86400000L);

        // 滚动到今天，今天超出范围时滚动到最近的边界日期
        if (today.before(minDate)) {
            // scrollToDate throws for dates outside the range, so today is clamped to the nearest
            // bound first. Each branch updates the adapter date and forces a position and title
            // update without smooth scrolling.
            scrollToDate(minDate, false, true, true);
        } else if (maxDate.before(today)) {
            scrollToDate(maxDate, false, true, true);
        } else {
            scrollToDate(today, false, true, true);
        }
        invalidate();
    }

    /**
     * 方法: 标记有待处理的选择
     *
     * @param view
     */
    static void markPendingSelection(CalendarView view) {
        view.pendingSelection = true;
    }

	@Override
	public void setEnabled(boolean enabled) {
		// Only the list's enabled flag changes and the frame's own flag is left alone. isEnabled
		// below reads the list, so callers see the same value they set.
		this.listView.setEnabled(enabled);
	}

	@Override
	public boolean isEnabled() {
		return listView.isEnabled();
	}

	@Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // updateLocale rebuilds the calendars only when the new locale differs from the stored
        // one.
        updateLocale(newConfig.locale);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CalendarView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CalendarView.class.getName());
    }

    /**
     * 方法: 设置选择监听
     * 
     * @param listener
     */
    public final void setDateListener(OnDateChangeListener listener) {
        this.dateListener = listener;
    }
    
	/**
	 * 方法: 设置选中日期的时间戳，与适配器的日期不同时滚动到该日期
	 */
    public final void setSelectedMillis(long selectedMillis) {
        // Values of zero or less are only stored. Otherwise the instant is written into today,
        // which serves as scratch here, and compared by year and day of year with the adapter's
        // calendar. It scrolls only when they differ, for example the 40th day of one year against
        // the 40th day of another, and then without forcing a move if that row is already visible.
        this.selectedMillis = selectedMillis;
        if(selectedMillis > 0L){
        	today.setTimeInMillis(selectedMillis);
        	Calendar calendar = today;
        	Calendar adapterCalendar = adapter.calendar;
        	boolean hasExsited = calendar.get(Calendar.DAY_OF_YEAR) == adapterCalendar.get(Calendar.DAY_OF_YEAR) && calendar.get(Calendar.YEAR) == adapterCalendar.get(Calendar.YEAR);
        	if(!hasExsited){
        		scrollToDate(today, false, true, false);
        	}
        }
    }

    /**    
     * 方法：更新语言环境
     * @param locale
     */
    private void updateLocale(Locale locale) {
        // Each calendar is replaced by a new instance for the locale that holds the same instant,
        // or the current time if the field is still null. selectedMillis is also reset to now on
        // every real locale change.
        if (!locale.equals(this.locale)) {

            this.locale = locale;
            // 获取最新日历实例(国际化)
            selectedMillis = System.currentTimeMillis();
            this.today = copyCalendar(this.today, locale);
            this.selectedDate = copyCalendar(this.selectedDate, locale);
            this.displayCalendar = copyCalendar(this.displayCalendar, locale);
            this.currentMonth = copyCalendar(this.currentMonth, locale);
            this.firstOfMonth = copyCalendar(this.firstOfMonth, locale);
            this.minDate = copyCalendar(this.minDate, locale);
            this.maxDate = copyCalendar(this.maxDate, locale);
        }
    }

    /**    
     * 方法: 将给定的日期Calendar按语言环境复制
     * 
     * @param date
     * @param locale
     * @return
     */
    static Calendar copyCalendar(Calendar date, Locale locale) {
        // Only the instant is carried over. Settings such as time zone and first day of week come
        // from Calendar.getInstance(locale).
        Calendar newCalendar;
        if (date == null) {
            newCalendar = Calendar.getInstance(locale);
        } else {
            long timeInMillis = date.getTimeInMillis();
            newCalendar = Calendar.getInstance(locale);
            newCalendar.setTimeInMillis(timeInMillis);
        }
        return newCalendar;
    }

    /**    
     * 方法：初始化星期名字（顶部Row容器）
     */
    private final void initDayNames() {

        // 初始化数组
        weekDayNames = new String[weekDayCount];

        // 从每周起始日开始生成星期名称
        int firstDay = firstDayOfWeek;
        // Day numbers wrap after 7. With firstDay 2 the loop runs from 2 to 8 and 8 becomes 1, so
        // the names go Monday through Sunday; with the constructor's 1 it runs from 1 to 7
        // unchanged.
        int count = firstDay + weekDayCount;
        for (int i = firstDay; i < count; ++i) {
            int entry = (i > 7) ? (i - 7) : i;
            // 获取最短格式的星期名称
            weekDayNames[i - firstDay] = DateUtils.getDayOfWeekString(entry ,50);
        }

        // 第一列按设置显示或隐藏
        TextView firstView = (TextView) dayNamesRow.getChildAt(0);
        // Child 0 is not a weekday slot. Weekday names go to children 1 through weekDayCount,
        // shifted by one.
        if (showDayNames) {
            // 设置可见
            firstView.setVisibility(View.VISIBLE);
        } else {
            // 隐藏，并取消测量，布局和绘制
            firstView.setVisibility(View.GONE);
        }

        // 所有周内容
        int count2 = dayNamesRow.getChildCount();
        for (int j = 1; j < count2; ++j) {

            TextView dayNameView = (TextView) dayNamesRow.getChildAt(j);

            dayNameView.setTextColor(Color.parseColor("#c4dbff"));

            // The constructor's textAppearance of -1 skips this, so the layout's own style stays
            // in place.
            if (textAppearance >= 0) {

                dayNameView.setTextAppearance(context, textAppearance);
            }
            // 只显示一周的天数
            if (j < weekDayCount + 1) {

                // Cells past weekDayCount are hidden, so a header row with extra cells still shows
                // exactly one week.
                dayNameView.setText(weekDayNames[j - 1]);
                dayNameView.setVisibility(View.VISIBLE);
            } else {

                dayNameView.setVisibility(View.GONE);
            }
        }
        dayNamesRow.invalidate();
    }

    /**
     * 方法: 平滑滚动到指定日期
     *
     * @param view
     * @param calendar
     */
    static void smoothScrollToDate(CalendarView view, Calendar calendar) {
        view.scrollToDate(calendar, true, false, true);
    }
    
    /**    
     * 方法：划转到指定日历的某一天，或定为日历选定天数
     * @param calendar
     * @param smoothScroll
     * @param adjustYearMonth
     * @param changeDisplay
     */
    final void scrollToDate(Calendar calendar, boolean smoothScroll, boolean adjustYearMonth,
            boolean changeDisplay) {
        // Out-of-range dates are rejected before any state is touched.
        if (calendar.before(minDate) || calendar.after(maxDate)) {
            throw new IllegalArgumentException("Time not between " + minDate.getTime() + " and "
                    + maxDate.getTime());
        }

        View firstVisibleItem = listView.getChildAt(0);
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        // A first row scrolled partly off the top does not count as visible, so the window starts
        // one row later. For example, first position 10 with top -5 gives 11, and with six visible
        // rows the last visible row is 16.
        if (firstVisibleItem != null && firstVisibleItem.getTop() < 0) {
            firstVisiblePosition++;
        }
        int lastVisiblePosition = firstVisiblePosition + visibleItemCount - 1;
        // A first row pushed more than topThreshold down leaves room for one fewer full row at the
        // bottom.
        if (firstVisibleItem != null && firstVisibleItem.getTop() > topThreshold) {
            lastVisiblePosition--;
        }

        // 更新适配器的日期
        if (adjustYearMonth) {
            adapter.setDate(calendar);
        }
        int position = getWeekPosition(calendar);
        // The position is computed after setDate. When it lies inside the window and changeDisplay
        // is false, nothing scrolls and only the title may change.
        if (position < firstVisiblePosition || position > lastVisiblePosition || changeDisplay) {
            // 默认年月值
            firstOfMonth.setTimeInMillis(calendar.getTimeInMillis());
            // The list moves to the week holding the 1st of the target month rather than to the
            // target week, so the month is shown from its start.
            firstOfMonth.set(Calendar.DAY_OF_MONTH, 1);

            // currentYear is refreshed from currentMonth, and lastMonth keeps the month shown
            // before this jump. Both must be set before updateMonthTitle changes monthIndex.
            currentYear = currentMonth.get(Calendar.YEAR);
            lastMonth = monthIndex;

            updateMonthTitle(firstOfMonth);

            // The 1st can precede minDate only within minDate's own month. In that case row 0 is
            // used, because getWeekPosition would throw.
            position = firstOfMonth.before(minDate) ? 0
                    : getWeekPosition(firstOfMonth);

            // 标志移动
            scrollState = 2;
            // A smooth scroll takes 200 ms. A direct jump produces no scroll callbacks, so
            // dispatchScroll is called with state 0 to hand the helper an idle state.
            if (smoothScroll) {
                // 平滑滚动
                listView.smoothScrollToPositionFromTop(position, selectionOffset, 200);
            } else {

                // 非平滑滚动
                listView.setSelectionFromTop(position, selectionOffset);

                // 通知view发生变化
                dispatchScroll(listView, 0);
            }
        } else if (adjustYearMonth) {// 已在可见范围内，只更新月份标题
            updateMonthTitle(calendar);
        }
    }

    /**    
     * 方法：解析日期字符串并填入日历
     * @param month
     * @param calendar
     * @return
     */
    private boolean parseDateInto(String month, Calendar calendar) {
        boolean success = true;

        try {
            // On success only the calendar's instant changes and it keeps its own zone and locale.
            // On failure the calendar is left untouched and a warning is logged.
            Date d = dateFormat.parse(month);
            calendar.setTime(d);
        } catch (ParseException e) {
            success = false;
            Log.w(LOG_TAG, "Date: " + month + " not in format: " + "MM/dd/yyyy");
        }
        return success;
    }

    /**
     * 方法: 把滚动状态交给滚动助手处理
     *
     * @param view
     * @param listView
     * @param scrollState
     */
    static void forwardScroll(CalendarView view, AbsListView listView, int scrollState) {
        view.dispatchScroll(listView, scrollState);
    }

    /**    
     * 方法：把滚动状态交给滚动助手处理
     * @param listView
     * @param scrollState
     */
    private final void dispatchScroll(AbsListView listView, int scrollState) {
        scrollHelper.scheduleSettle(listView, scrollState);
    }

    /**
     * 方法: 列表滚动时判断滚动方向，跨月时更新月份标题并滚动到对应日期
     *
     * @param view
     * @param listView
     */
    static void onListScrolled(CalendarView view, AbsListView listView) {
        int offsetIndex = 0;
        WeekView child = (WeekView) listView.getChildAt(0);
        if (child != null) {
            // The offset grows as later weeks scroll into view, because the first position rises
            // and the bottom falls. For example, position 5 with height 100 and bottom 40 gives
            // 460. A smaller offset sets scrollingUp, a larger one clears it, and an equal one
            // returns before any state is saved.
            long offset = listView.getFirstVisiblePosition() * child.getHeight() - child.getBottom();
            // 判断滚动方向，没有移动时不处理
            if (offset < view.scrollOffset) {
                view.scrollingUp = true;
            } else {
                if (offset <= view.scrollOffset) {
                    return;
                }
                view.scrollingUp = false;
            }
            // A top row with less than scrollThreshold pixels still showing is skipped as the
            // reference row.
            if (child.getBottom() < view.scrollThreshold) {
                offsetIndex = 1;
            }
            // Upward, the reference row is child 2, or child 3 when the top row is skipped.
            // Downward it is child 0, or child 1 when skipped. Upward reads getYear2 and
            // getMonth2; downward reads getEndYear and getEndMonth.
            if (view.scrollingUp) {
                child = (WeekView) listView.getChildAt(offsetIndex + 2);
            } else if (offsetIndex != 0) {
                child = (WeekView) listView.getChildAt(1);
            }
            int year;
            if (view.scrollingUp) {
                year = child.getYear2();
            } else {
                year = child.getEndYear();
            }
            int month;
            if (view.scrollingUp) {
                month = child.getMonth2();
            } else {
                month = child.getEndMonth();
            }
            int displayYear = view.displayCalendar.get(Calendar.YEAR);
            view.currentYear = view.currentMonth.get(Calendar.YEAR);
            // 计算月份变化量，跨年时特殊处理
            int delta;
            // Wraps across the year end: month 11 to 0 counts as +1 and 0 to 11 as -1. Otherwise
            // the delta is the plain difference, so 3 to 4 gives 1.
            if (view.monthIndex == 11 && month == 0) {
                delta = 1;
            } else if (view.monthIndex == 0 && month == 11) {
                delta = -1;
            } else {
                delta = month - view.monthIndex;
            }
            // With adjustByYear on, a displayed year that differs from currentYear and a row in
            // another year give a delta across the year boundary. For example, displayYear behind,
            // display month 10 and lastMonth 0 give 11 - 10 + 0 = 1.
            if (view.adjustByYear) {
                if (displayYear < view.currentYear) {
                    if (year != displayYear) {
                        delta = 11 - view.displayCalendar.get(Calendar.MONTH) + view.lastMonth;
                    } else {
                        delta = month - view.monthIndex;
                    }
                } else if (displayYear > view.currentYear) {
                    if (year != displayYear) {
                        delta = 11 - view.lastMonth - view.displayCalendar.get(Calendar.MONTH);
                    } else {
                        delta = month - view.monthIndex;
                    }
                }
            }
            view.monthDelta = delta;
            // A jump happens only when the month change matches the direction: downward with a
            // positive delta, or upward with a negative one.
            if (!view.scrollingUp && delta > 0 || view.scrollingUp && delta < 0) {
                // The target is one week from the reference row's first day, 7 days back when
                // moving up and 7 forward when moving down. The list then scrolls smoothly there
                // with the title and adapter updated, and scrollToDate throws if that day falls
                // outside the range.
                Calendar calendar = child.getFirstDayCalendar();
                if (view.scrollingUp) {
                    calendar.add(Calendar.DAY_OF_MONTH, -7);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, 7);
                }
                view.updateMonthTitle(calendar);
                view.scrollToDate(calendar, true, true, true);
            }
            // The offset is saved only after real movement, and scrollState is restored from
            // lastScrollState.
            view.scrollOffset = offset;
            view.scrollState = view.lastScrollState;
        }
    }

    /**
     * 方法: 更新月份标题
     *
     * @param view
     * @param calendar
     */
    static void refreshMonthTitle(CalendarView view, Calendar calendar) {
        view.updateMonthTitle(calendar);
    }

    /**    
     * 方法：用于显示更新日期
     * @param calendar
     */
    private void updateMonthTitle(Calendar calendar) {

        int i = calendar.get(Calendar.MONTH);

        //月区分
         if (monthIndex != i) {

            monthIndex = i;
            adapter.setSelectedMonth(monthIndex);

            // 获取日历日期
            long time = calendar.getTimeInMillis();
            String string;
            
            // 格式化失败时使用系统格式
            try {
                // The title joins the year, the year label and this month's entry in monthNames
                // with spaces. If building it throws, for example because monthNames has fewer
                // than 12 entries, DateUtils formats a year-and-month string for the same instant
                // instead.
                string = (new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR))))
                        .append(" ").append(yearLabel).append(" ")
                        .append(monthNames[calendar.get(Calendar.MONTH)]).toString();
            } catch (Exception ex) {
                int timeInt = DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR;
                string = DateUtils.formatDateRange(context, time, time, timeInt);
            }
            monthTitleView.setText(string);
            monthTitleView.invalidate();
        }
    }

    /**
     * 方法: 计算日期所在周的位置
     *
     * @param view
     * @param calendar
     * @return
     */
    static int weekPositionOf(CalendarView view, Calendar calendar) {
        return view.getWeekPosition(calendar);
    }

    /**    
     * 方法：计算日期所在周相对最小日期的位置
     * @param calendar
     * @return
     */
    private int getWeekPosition(Calendar calendar) {

        // Dates before minDate are rejected, so the result is never negative.
        if (calendar.before(minDate)) {
            throw new IllegalArgumentException("fromDate: " + minDate.getTime()
                    + " does not precede toDate: " + calendar.getTime());
        }
        long time = calendar.getTimeInMillis();
        // Each instant is shifted by its zone's offset at that moment, turning both into local
        // wall-clock times. This way a daylight-saving change between them does not shift the day
        // count.
        long timeZone = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
        long lastWeek = minDate.getTimeInMillis();
        long shortWeek = lastWeek
                + minDate.getTimeZone().getOffset(minDate.getTimeInMillis());
        // minDate.get(7) is its DAY_OF_WEEK. Adding the days from firstDayOfWeek to that weekday
        // counts as if the range began at a week start. For example, minDate on a Monday (2) with
        // Sunday (1) first adds one day: minDate is day 1 and falls in week 0, and the next Sunday
        // is day 7 and falls in week 1.
        long totel = time + timeZone - shortWeek
                + (24 * 60 * 60 * 1000L * (minDate.get(7) - firstDayOfWeek));
        // Integer division drops both the time of day and the partial week.
        int weekPosition = (int) (totel / (24 * 60 * 60 * 1000L) / 7);
        return weekPosition;
    }

    /**
     * 方法: 按精度比较两个日期，100 比较年，101 比较年月，其他比较年月日
     *
     * @param first
     * @param second
     * @param precision
     * @return
     */
    static boolean isSamePeriod(Calendar first, Calendar second, int precision) {
        boolean same = true;
        boolean sameYear;
        // The deprecated Date getters read fields in the JVM default time zone rather than in each
        // calendar's own zone. getYear counts from 1900, which does not affect equality.
        if (first.getTime().getYear() == second.getTime().getYear()) {
            sameYear = true;
        } else {
            sameYear = false;
        }
        boolean sameMonth;
        if (first.getTime().getMonth() == second.getTime().getMonth()) {
            sameMonth = true;
        } else {
            sameMonth = false;
        }
        boolean sameDate;
        if (first.getTime().getDate() == second.getTime().getDate()) {
            sameDate = true;
        } else {
            sameDate = false;
        }
        // Precision 102 and any unknown value use the full year, month and day comparison.
        switch (precision) {
            case 100:
                same = sameYear;
                break;
            case 101:
                same = sameYear && sameMonth;
                break;
            case 102:
            default:
                same = sameYear && sameMonth && sameDate;
                break;
        }
        return same;
    }

    /**
     * 方法: 测量字符串第一个字符的宽和高
     *
     * @param text
     * @return 宽、高
     */
    static int[] measureFirstChar(String text) {
        int[] size = new int[2];
        Paint paint = new Paint();
        Rect rect = new Rect();
        // A fresh default Paint is used, so the sizes reflect its default text size and typeface,
        // not any view's. The text needs at least one character, or getTextBounds throws.
        paint.getTextBounds(text, 0, 1, rect);
        size[0] = rect.width();
        size[1] = rect.height();
        return size;
    }

    public final void clearAdjustByYear() {
        adjustByYear = false;
    }

    /** 属性：是否有待处理的选择 */
    public final boolean isPendingSelection() {
        return pendingSelection;
    }

    public final void clearPendingSelection() {
        pendingSelection = false;
    }

    public final void setSelectedDate(long date) {
        // The instant is stored and the adapter is told to rebuild its rows; the view does not
        // scroll.
        this.selectedDate.setTimeInMillis(date);
        adapter.notifyDataSetChanged();
    }
}
