/*
 * Drives a home screen that searches flights either by route (departure and arrival airport, date,
 * airline and option) or by flight number over a start date and an optional end date, with
 * queryType 0 or 1 choosing which form is validated. onCreate turns cached concerned-flight legs
 * into two grouped history lists, and onCreateView wires the inputs, two popup pickers, the
 * grouped result list and a delete dialog. A search starts from the search button or from a tapped
 * history entry, and both paths go through submitQuery. submitQuery flags each invalid field,
 * records the search in BrowseHistoryStore, reloads history through startFlightQuery and pushes a
 * result fragment. The radio group switches the list between non-selectable history groups and
 * selectable result groups used for batch deletion.
 */
package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.controllers.GroupCallback;
import com.tallevia.pss.skyone.common.controllers.GroupItem;
import com.tallevia.pss.skyone.common.controllers.GroupedListAdapter;
import com.tallevia.pss.skyone.common.controllers.HomepageSwitchListAdapter;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.views.CustomAirlineEditText;
import com.tallevia.pss.skyone.common.views.CustomAirportEditText;
import com.tallevia.pss.skyone.common.views.CustomDateEditText;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.PopWinException;
import com.tallevia.pss.skyone.inventorymanager.common.query.BrowseHistoryStore;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.ConcernedLegs;
import com.tallevia.pss.skyone.inventorymanager.inventorymonitor.model.MConcernedFltVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Pattern;

public class FlightQueryHomeFragment
    extends Fragment
    implements OnClickListener, OnTouchListener, OnCheckedChangeListener, GroupCallback<String>
{
    
    /**
     * Computed once when the class loads and used only to size the empty-list hint text in
     * onCreateView.
     */
    private static final int hintTextSize = CommonUtils.getDimensionPx(R.dimen.textsize_homepage_hint_text);
    
    // 标记TAG
    private static final String TAG = FlightQueryHomeFragment.class.getSimpleName();
    
    /**
     * Departure date for route queries, or start date for flight-number queries; read from the
     * matching date field in submitQuery and passed on as the deptDate argument.
     */
    private String deptDate;
    
    /**
     * Upper-cased flight number read when the search button is clicked, or a raw history value set
     * by onItemSelected; submitQuery validates whatever is here rather than re-reading the view.
     */
    private String flightNumber;
    
    // ---------------------------------------------------------
    // | 航线查询区域 |
    // ---------------------------------------------------------
    private transient CustomAirportEditText departAirportEdit;
    
    private transient CustomAirportEditText arriveAirportEdit;
    
    /**
     * Start and end date fields of the flight-number form, linked to each other in onCreateView.
     */
    private CustomDateEditText startDateEdit;
    
    private CustomDateEditText endDateEdit;
    
    private transient CustomDateEditText departDateEdit;
    
    private transient Button searchButton;
    
    // ---------------------------------------------------------
    // | 查询历史区域 |
    // ---------------------------------------------------------
    private transient ListView resultListView;
    
    /**
     * Serves as the result list's empty view and also receives touches and clicks.
     */
    transient LinearLayout loaderLayout;
    
    /**
     * Background loader that startFlightQuery reuses while it is pending or running and replaces
     * once it has finished or been cancelled.
     */
    private transient LoadAirportDataTask queryTask;
    
    /**
     * Departure and arrival text as last read from the inputs or split from a tapped history
     * route; submitQuery validates these fields, not the views.
     */
    private transient String departCity;
    
    private transient String arriveCity;
    
    /**
     * Optional end of the flight-number date range; empty means no end date and skips the range
     * limit.
     */
    private String endDate;
    
    /**
     * Optional airline filter for route queries, read from the airline field in submitQuery; blank
     * passes validation.
     */
    private String airline;
    
    private transient TextView historyTextView;
    
    private FrameLayout exchangeLayout;
    
    private CustomAirlineEditText airlineEdit;
    
    TextView optionTextView;
    
    private ListView optionListView;
    
    OptionTypeAdapter optionAdapter;
    
    transient CustomPopWin optionPopWin;
    
    // 航班类型
    TextView typeTextView;
    
    private ListView typeListView;
    
    HomepageSwitchListAdapter typeAdapter;
    
    transient CustomPopWin typePopWin;
    
    /**
     * Labels for the flight type popup, loaded from resources in onCreateView.
     */
    String[] flightTypes;
    
    /**
     * Code part of the chosen query option, sent to the route result screen as the option
     * argument; empty when the option entry has no space-separated code.
     */
    String optionValue = "";
    
    /**
     * 0 selects the route form and 1 the flight-number form; submitQuery, updateResultList and
     * deleteSelectedHistory all branch on it, and any other value skips validation and leaves the
     * list unchanged.
     */
    int queryType = 0;
    
    LinearLayout routeLayout;
    
    LinearLayout flightLayout;
    
    // ---------------------------------------------------------
    // | 切换查询区域 |
    // ---------------------------------------------------------
    private RadioGroup radioGroup;
    
    RadioButton leftRadioButton;
    
    /**
     * Starts on the left (history) button; onCheckedChanged keeps it in step with the radio group.
     */
    int checkedRadioId = R.id.main_flight_query_home_left_btn;
    
    /**
     * A single group with an empty title whose children are the route keys built in onCreate.
     */
    private List<GroupItem<String>> routeHistoryList;
    
    /**
     * One group per concerned leg, titled with its route key and holding that leg's flight
     * numbers.
     */
    private List<GroupItem<String>> flightHistoryList;
    
    /**
     * Result groups that updateResultList shows with selection enabled when the right radio button
     * is checked.
     */
    List<GroupItem<String>> routeResultList;
    
    List<GroupItem<String>> flightResultList;
    
    EditText flightNumberEdit;
    
    // ---------------------------------------------------------
    // | 批量删除区域 |
    // ---------------------------------------------------------
    private RelativeLayout deleteTitleLayout;
    
    /**
     * Confirmation dialog for batch deletion; its buttons are bound in onCreateView and its
     * message is set each time it opens.
     */
    MessageDialogFragment deleteDialog;
    
    private TextView deleteInfoTextView;
    
    /**
     * Total of selected entries, recomputed from scratch by refreshSelectedCount and checked
     * before the delete dialog opens.
     */
    int selectedCount;
    
    /**
     * One adapter serves every list; updateResultList swaps its groups and selectable mode instead
     * of creating new adapters.
     */
    transient GroupedListAdapter<String> resultAdapter;
    
    // ---------------------------------------------------------
    // | 其他区域 |
    // ---------------------------------------------------------
    private MainActivity mainActivity;
    
    /**
     * create
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Concerned legs come from the shared object cache; when they are absent or empty, the
        // flight history stays empty and the route history still receives one group with no
        // children.
        ConcernedLegs concernedLegs =
            ObjectCache.getInstance().getObject(MainRequestType.CONCERNED_FLIGHT, ConcernedLegs.class);
        
        // 航段历史记录
        routeHistoryList = new ArrayList<GroupItem<String>>();
        flightHistoryList = new ArrayList<GroupItem<String>>();
        
        List<String> flightNumberList = new ArrayList<String>();
        if (concernedLegs != null && !concernedLegs.getConcernedFltVos().isEmpty())
        {
            
            for (MConcernedFltVo concernedFltVo : concernedLegs.getConcernedFltVos())
            {
                // Builds the route key as departure, a dash and arrival, e.g. ABC and XYZ give
                // ABC-XYZ; onItemSelected later splits this same shape back into two cities.
                StringBuffer routekey = new StringBuffer();
                routekey.append(concernedFltVo.getDept());
                routekey.append("-");
                routekey.append(concernedFltVo.getArr());
                
                // Collects only route keys, which become the children of the single route history
                // group, in cache order with duplicates kept.
                flightNumberList.add(routekey.toString());
                GroupItem<String> group = new GroupItem<String>(routekey.toString(), concernedFltVo.getFltNumList());
                // 这个是整个航段历史
                flightHistoryList.add(group);
            }
            
        }
        
        GroupItem<String> routeGroup = new GroupItem<String>("", flightNumberList);
        routeHistoryList.add(routeGroup);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        // The host activity must be a MainActivity, or the cast throws; the popups, inputs and
        // navigation all use this reference.
        mainActivity = (MainActivity)getActivity();
        
        View view = inflater.inflate(R.layout.main_flight_inquiry_home_fragment, container, false);
        
        departAirportEdit = (CustomAirportEditText)view.findViewById(R.id.main_flight_inquiry_home_depart_city_edittext);
        arriveAirportEdit = (CustomAirportEditText)view.findViewById(R.id.main_flight_inquiry_home_arrive_city_edittext);
        searchButton = (Button)view.findViewById(R.id.main_flight_inquiry_home_selected_button);
        departDateEdit = (CustomDateEditText)view.findViewById(R.id.main_flight_inquiry_home_depart_date_edittext);
        resultListView = (ListView)view.findViewById(R.id.main_flight_inquiry_main_listview);
        loaderLayout = (LinearLayout)view.findViewById(R.id.common_loader_linearlayout);
        historyTextView = (TextView)view.findViewById(R.id.main_flight_inquiry_quiry_history_textview);
        exchangeLayout = (FrameLayout)view.findViewById(R.id.main_flight_inquiry_home_city_exchange_layout);
        airlineEdit = (CustomAirlineEditText)view.findViewById(R.id.main_flight_inquiry_home_airline_edittext);
        optionTextView = (TextView)view.findViewById(R.id.main_flight_inquiry_home_option_edittext);
        routeLayout = (LinearLayout)view.findViewById(R.id.main_flight_inquiry_home_route_layout);
        flightLayout = (LinearLayout)view.findViewById(R.id.main_flight_inquiry_home_flight_layout);
        typeTextView = (TextView)view.findViewById(R.id.main_flight_inquiry_home_type_textview);
        
        flightNumberEdit = (EditText)view.findViewById(R.id.main_flight_inquiry_home_flight_flight_edittext);
        
        startDateEdit = (CustomDateEditText)view.findViewById(R.id.main_flight_inquiry_home_flight_start_dateview);
        endDateEdit = (CustomDateEditText)view.findViewById(R.id.main_flight_inquiry_home_flight_end_dateview);
        // Start and end date fields point at each other, but only the start field opens a popup;
        // the end field is cleared so the range end starts empty, which submitQuery treats as
        // optional.
        startDateEdit.setLinkedDateEditText(endDateEdit);
        
        startDateEdit.setPopupEnabled(true);
        endDateEdit.setLinkedDateEditText(startDateEdit);
        endDateEdit.setPopupEnabled(false);
        startDateEdit.setupView(mainActivity);
        endDateEdit.disableKeepOpen();
        endDateEdit.setupView(mainActivity);
        endDateEdit.setText("");
        
        typeTextView.setOnClickListener(this);
        // ------------------------------------
        // | 切换查询按钮 |
        // ------------------------------------
        leftRadioButton = (RadioButton)view.findViewById(R.id.main_flight_query_home_left_btn);
        radioGroup = (RadioGroup)view.findViewById(R.id.main_flight_query_home_radio_group);
        radioGroup.setOnCheckedChangeListener(this);
        
        // ------------------------------------
        // | 本地格式校验区域 |
        // ------------------------------------
        flightNumberEdit.setTransformationMethod(new InputTransformation());
        
        // The flight-number field gets an error-tip popup driven by FlightNumberValidator; if
        // attaching it throws PopWinException, the failure is only logged and the screen works
        // without tips.
        Resources resources = getResources();
        View contentView = View.inflate(getActivity(), R.layout.tips_in_textview, null);
        TextView inputErrorTips = (TextView)contentView.findViewById(R.id.input_error_tips);
        try
        {
            CommonUtils.attachInputTips(getActivity().getWindow(),
                contentView,
                null,
                flightNumberEdit,
                new FlightNumberValidator(this, inputErrorTips, resources));
        }
        catch (PopWinException e)
        {
            AppLogger.logException("ArrowCountException", e);
        }
        
        // ------------------------------------
        // | 批量删除区域 |
        // ------------------------------------
        deleteTitleLayout = (RelativeLayout)view.findViewById(R.id.main_flight_inquiry_home_delete_title_layout);
        deleteInfoTextView = (TextView)view.findViewById(R.id.main_flight_inquiry_home_delete_layout_info_textview);
        
        // The adapter starts non-selectable and calls back into this fragment for titles, taps and
        // selection changes, matching the initially checked left button.
        resultAdapter = new GroupedListAdapter<String>(mainActivity, this);
        resultAdapter.setSelectable(false);
        resultListView.setAdapter(resultAdapter);
        // As the list's empty view, the loader layout is shown by the list only when the adapter
        // has no content.
        resultListView.setEmptyView(loaderLayout);
        
        // ------------------------------------
        // | 按钮点击事件处理 |
        // ------------------------------------
        searchButton.setOnClickListener(this);
        // The button receives both touch and click events; onTouch returns false, so the click
        // still reaches onClick.
        searchButton.setOnTouchListener(this);
        loaderLayout.setOnTouchListener(this);
        // Touches on the root view, the list and the loader move focus off the text inputs and
        // close the keyboard through onTouch.
        view.setOnTouchListener(this);
        resultListView.setOnTouchListener(this);
        
        // ------------------------------------
        // | 进度条效果 |
        // ------------------------------------
        loaderLayout.setVisibility(View.GONE);
        TextView emptyTextView = (TextView)view.findViewById(R.id.common_loader_progressbar_textview);
        ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.common_loader_progressbar);
        // The progress spinner stays hidden, so the empty view shows only a white hint text.
        progressBar.setVisibility(View.GONE);
        emptyTextView.setTextColor(Color.WHITE);
        emptyTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        emptyTextView.setText(R.string.order_manage_inquiry_emptyview_hint);
        
        loaderLayout.setOnClickListener(this);
        // ------------------------------------
        // | 航班查询种类 |
        // ------------------------------------
        optionPopWin = new CustomPopWin(getActivity());
        // Local alias that is reassigned to the type popup further down.
        CustomPopWin popWin = optionPopWin;
        View popWinView =
            getActivity().getLayoutInflater().inflate(R.layout.flight_inqury_home_inquiry_option_listview,
                null,
                false);
        optionListView = (ListView)popWinView.findViewById(R.id.flight_inqury_home_inquiry_option_listview);
        List<String> optionList =
            Arrays.asList(getResources().getStringArray(R.array.flight_inquiry_option_arrays));
        optionAdapter = new OptionTypeAdapter(getActivity(), optionList);
        optionListView.setAdapter(optionAdapter);
        // Preselects the second option entry; an entry of the form code, space, text yields the
        // code as optionValue and the text as the shown label, otherwise the first entry's text is
        // shown and the code is empty.
        String[] optionStr = optionList.get(1).split(" ");
        optionAdapter.setSelectedItem(optionList.get(1));
        if (optionStr == null || optionStr.length != 2)
        {
            optionValue = "";
            optionTextView.setText(optionList.get(0));
        }
        else
        {
            optionValue = optionStr[0];
            optionTextView.setText(optionStr[1]);
        }
        optionListView.setOnItemClickListener(new AirportItemClickListener(this));
        optionTextView.setOnClickListener(this);
        popWin.setContentView2(popWinView);
        // Both popup sizes come from dimension resources in pixels and are applied in setupPopWin.
        int width = CommonUtils.getDimensionPx(R.dimen.common_third_menu_popwin_width);
        int height = CommonUtils.getDimensionPx(R.dimen.flight_manager_query_Inquiry_fregment_popwin_height);
        setupPopWin(popWin, width, height);
        // ------------------------------------
        // | 查询类型 |
        // ------------------------------------
        typePopWin = new CustomPopWin(getActivity());
        setupPopWin(typePopWin,
            CommonUtils.getDimensionPx(R.dimen.common_third_menu_popwin_width),
            CommonUtils.getDimensionPx(R.dimen.flight_manager_home_fragement_popwin_height));
        popWin = typePopWin;
        View typePopWinView =
            getActivity().getLayoutInflater().inflate(R.layout.bgsp_home_flight_type_listview, null, false);
        typeListView = (ListView)typePopWinView.findViewById(R.id.bgsp_home_flight_type_listview);
        // Flight type labels from resources fill a second popup whose item clicks are handled by
        // TabItemClickListener with this fragment.
        flightTypes = getResources().getStringArray(R.array.query_flight_type);
        typeAdapter = new HomepageSwitchListAdapter(getActivity(), Arrays.asList(flightTypes));
        typeListView.setAdapter(typeAdapter);
        typeListView.setOnItemClickListener(new TabItemClickListener(this));
        popWin.setContentView2(typePopWinView);
        
        // The left button confirms deletion through ConfirmClickListener2 and the right button
        // cancels through CancelClickListener, and both receive this fragment.
        deleteDialog = new MessageDialogFragment();
        deleteDialog.setLeftBottomButton(new ConfirmClickListener2(this),
            getString(R.string.common_del));
        deleteDialog.setRightBottomButton(new CancelClickListener(this),
            getString(R.string.dialog_btn_cancel_label));
        
        // ------------------------------------
        // | 航线查询输入框 |
        // ------------------------------------
        departAirportEdit.attachActivity(mainActivity);
        departAirportEdit.getPopWin();
        arriveAirportEdit.attachToActivity(mainActivity);
        // The departure and arrival airport fields are linked to each other in both directions.
        arriveAirportEdit.setLinkedEditText(departAirportEdit);
        departAirportEdit.setLinkedEditText(arriveAirportEdit);
        departDateEdit.setupView(mainActivity);
        airlineEdit.attachToActivity(mainActivity);
        
        exchangeLayout.setOnClickListener(this);
        // The initial list content is the route history, consistent with the defaults of
        // checkedRadioId and queryType.
        resultAdapter.setGroups(routeHistoryList);
        view.findViewById(R.id.main_flight_inquiry_home_delete_layout_cancle_button).setOnClickListener(this);
        view.findViewById(R.id.main_flight_inquiry_home_delete_layout_delete_button).setOnClickListener(this);
        return view;
        }
    
    /**
     * 根据id来设置按钮点击事件
     */
    @Override
    public void onClick(View v)
    {
        // Every handled click first closes the keyboard, including clicks that only open a popup.
        SoftInputUtils.hideSoftInput(mainActivity);
        
        // 获取编辑框的点击事件
        int id = v.getId();
        switch (id)
        {
            case R.id.main_flight_inquiry_home_option_edittext:
                // 显示设置选项窗口
                optionPopWin.show(v);
                break;
            
            case R.id.main_flight_inquiry_home_selected_button:
                
                // 重复执行检测
                if (!SoftInputUtils.isRepeatedClick())
                {
                    
                    // 获取所有文本框中的值
                    flightNumber = flightNumberEdit.getText().toString().toUpperCase(Locale.ENGLISH);
                    // The flight number is upper-cased with the English locale so that validation
                    // and history see one case; the city text is kept as typed and upper-cased
                    // later in submitQuery.
                    departCity = departAirportEdit.getText().toString();
                    arriveCity = arriveAirportEdit.getText().toString();
                    
                    // 响应按钮触发的事件， 如果开始日期或者结束日期合法，则开始日期一定要小于结束日期
                    submitQuery();
                }
                
                break;
            
            // 航班类型
            case R.id.main_flight_inquiry_home_type_textview:
                // 显示设置选项窗口
                typePopWin.show(v);
                break;
            // Opens the confirm dialog only when at least one entry is selected, with a message
            // formatted with the count, e.g. 3; with none selected, an error toast is shown
            // instead.
            case R.id.main_flight_inquiry_home_delete_layout_delete_button:
                if (selectedCount != 0)
                {
                    deleteDialog.show(getFragmentManager(), TAG);
                    deleteDialog.setMessage(String.format(getActivity()
                        .getString(R.string.flight_inquiry_home_delete_dialog_text), selectedCount));
                }
                else
                {
                    CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                        R.string.please_check_delete_item,
                        Toast.LENGTH_SHORT);
                }
                break;
            // Cancelling batch delete hides the delete bar and clears the adapter's selection, but
            // the adapter keeps its selectable mode.
            case R.id.main_flight_inquiry_home_delete_layout_cancle_button:
                deleteTitleLayout.setVisibility(View.INVISIBLE);
                resultAdapter.clearSelection();
                break;
            case R.id.main_flight_inquiry_home_city_exchange_layout:
                
                // Swaps the two airport texts and then re-validates both as submitQuery does, so
                // errors show at once; for example, two equal codes mark only the arrival field.
                String tempCity = departAirportEdit.getText().toString();
                departAirportEdit.setText(arriveAirportEdit.getText());
                arriveAirportEdit.setText(tempCity);
                
                departCity = departAirportEdit.getText().toString();
                arriveCity = arriveAirportEdit.getText().toString();
                
                if (!CommonUtils.isValidAirlineCode(departCity))
                {
                    departAirportEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                }
                else
                {
                    departAirportEdit.refreshBackground();
                }
                
                if (!CommonUtils.isValidAirlineCode(arriveCity)
                    || CommonUtils.isSameIgnoreCase(departCity, arriveCity))
                {
                    
                    arriveAirportEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                }
                else
                {
                    arriveAirportEdit.refreshBackground();
                }
                departAirportEdit.clearFocus();
                arriveAirportEdit.clearFocus();
                break;
            default:
                // Any click from a view id without a case is only logged.
                AppLogger.e(TAG, "this view's click event is unsupported!");
                break;
        }
    }
    
    /**
     * 删除选中的历史记录，然后重新加载
     */
    void deleteSelectedHistory()
    {
        // The history type follows queryType: 1 uses the flight-number history key and anything
        // else the route key, matching the keys submitQuery stores under.
        String historyType = queryType == 1 ? "QUERY_FLIGHT_FLIGHT" : "FQ";
        // Each selection entry maps a group title to its chosen children, and every child is
        // removed together with its title; for example, group ABC-XYZ with two chosen children
        // removes two records.
        Map<String, List<String>> selectionMap = resultAdapter.getSelections();
        if (selectionMap != null)
        {
            for (Entry<String, List<String>> entry : selectionMap.entrySet())
            {
                String key = entry.getKey();
                for (String value : entry.getValue())
                {
                    BrowseHistoryStore.removeBrowseHistory(historyType, value, key);
                }
            }
        }
        // Reloads after the removals so the lists reflect the store.
        startFlightQuery();
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Stored so the list for the current radio choice can be reapplied with updateResultList.
        this.checkedRadioId = checkedId;
        updateResultList(queryType, this.checkedRadioId);
    }
    
    /**
     * Swapping lists always hides the delete bar first. History lists are shown non-selectable and
     * result lists selectable, so batch deletion is possible only on the result side, and radio
     * ids other than the two buttons leave the adapter untouched.
     */
    void updateResultList(int type, int radioId)
    {
        deleteTitleLayout.setVisibility(View.INVISIBLE);
        switch (type)
        {
            case 0:
                if (radioId == R.id.main_flight_query_home_left_btn)
                {
                    resultAdapter.setSelectable(false);
                    resultAdapter.setGroups(routeHistoryList);
                }
                else if (radioId == R.id.main_flight_query_home_right_btn)
                {
                    resultAdapter.setSelectable(true);
                    resultAdapter.setGroups(routeResultList);
                }
                break;
            case 1:
                if (radioId == R.id.main_flight_query_home_left_btn)
                {
                    resultAdapter.setSelectable(false);
                    resultAdapter.setGroups(flightHistoryList);
                }
                else if (radioId == R.id.main_flight_query_home_right_btn)
                {
                    resultAdapter.setSelectable(true);
                    resultAdapter.setGroups(flightResultList);
                }
                break;
            default:
                break;
        }
    }
    
    final void startFlightQuery()
    {
        // The empty-view layout is hidden before a load begins.
        loaderLayout.setVisibility(View.GONE);
        // A finished or cancelled task is replaced because an AsyncTask instance can be executed
        // only once; a pending one is reused as is.
        if (queryTask == null || queryTask.getStatus() == AsyncTask.Status.FINISHED || queryTask.isCancelled())
        {
            queryTask = new LoadAirportDataTask(this);
        }
        
        // A running task is left alone, so repeated calls during a load start nothing new; both
        // history type keys are passed as the task's parameters.
        if (queryTask.getStatus() != AsyncTask.Status.RUNNING)
        {
            queryTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(),
                "FQ",
                "QUERY_FLIGHT_FLIGHT");
        }
    }
    
    /**
     * 提交查询数据
     */
    private void submitQuery()
    {
        // count tallies the failing checks, and each failing field also gets the red error
        // background; an invalid departure code plus a bad date gives count 2 and a dialog
        // formatted with 2.
        int count = 0;
        if (queryType == 0)
        {
            // Date and airline are read from the views here, while the cities come from the fields
            // set by the caller.
            deptDate = departDateEdit.getText().toString();
            airline = airlineEdit.getText().toString();
            if (!CommonUtils.isValidAirlineCode(departCity))
            {
                count++;
                departAirportEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
            
            // Arrival fails when its code is invalid or when it equals departure ignoring case,
            // e.g. abc against ABC.
            if (!CommonUtils.isValidAirlineCode(arriveCity)
                || CommonUtils.isSameIgnoreCase(departCity, arriveCity))
            {
                count++;
                arriveAirportEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                
            }
            
            if (!CommonUtils.isValidDate(deptDate))
            {
                count++;
                departDateEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
            // The airline may be empty or a two-character airline code.
            if (!CommonUtils.isBlankOrAirlineCode(airline))
            {
                count++;
                airlineEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
        }
        else if (queryType == 1)
        {
            deptDate = startDateEdit.getText().toString();
            endDate = endDateEdit.getText().toString();
            if (!CommonUtils.isValidDate(deptDate))
            {
                count++;
                startDateEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
            // The end date is optional and passes when empty; otherwise it must be a yyyy-MM-dd
            // calendar date with month lengths and leap years respected, so 2024-02-29 matches but
            // 2023-02-29 and 1900-02-29 do not.
            boolean isEmpty = TextUtils.isEmpty(endDate);
            boolean isMatchEndDate =
                Pattern.matches("^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
                    endDate);
            if (!isEmpty && !isMatchEndDate)
            {
                count++;
                endDateEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
            
            // Zero-padded yyyy-MM-dd strings compare in date order, so compareTo catches an end
            // before the start, e.g. start 2024-03-01 with end 2024-02-28; this check runs even
            // when the start already failed, adding a second count.
            if (!isEmpty && isMatchEndDate && deptDate.compareTo(endDate) > 0)
            {
                startDateEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                endDateEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
                count++;
            }
            // 校验航班号
            if (!CommonUtils.isValidCode(flightNumber))
            {
                count++;
                flightNumberEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
        }
        // 显示校验错误信息提示框
        if (count > 0)
        {
            String dialogMsg =
                String.format(getResources().getString(R.string.common_dialog_error_hint), count);
            CommonUtils.showCommonDialog(getFragmentManager(), dialogMsg);
        }
        else
        {
            // 校验通过
            if (!NetworkUtil.isNetworkAvailable(mainActivity))
            {
                CommonUtils.showToast(R.drawable.network_not_avail_icon,
                    R.string.common_network_not_avail,
                    Toast.LENGTH_SHORT);
                return;
            }
            SoftInputUtils.hideSoftInput(mainActivity);
            CustomPopWin.dismissAll();
            Bundle args = new Bundle();
            Fragment desFragment = null;
            if (queryType == 0)
            {
                // Route history stores the key in the same dash-joined form that onCreate builds,
                // upper-cased, so abc and xyz are stored as ABC-XYZ.
                BrowseHistoryStore.addBrowseHistory("FQ",
                    departCity.toUpperCase(Locale.ENGLISH) + "-" + arriveCity.toUpperCase(Locale.ENGLISH));
                args.putString("deptDate", deptDate);
                args.putString("deptCity", departCity.toUpperCase(Locale.ENGLISH));
                args.putString("arrvCity", arriveCity.toUpperCase(Locale.ENGLISH));
                args.putString("option", optionValue);
                // The airline is upper-cased as well; a blank airline is passed on as an empty
                // string.
                args.putString("airline", airline.toUpperCase(Locale.ENGLISH));
                desFragment = mainActivity.createFragmentWithArgs(FlightInquiryFragment.class.getName(),
                    args);
            }
            else if (queryType == 1)
            {
                // The 63-day cap applies only when an end date is given: a computed span of 64
                // aborts with a toast and records nothing, 63 passes, and a ParseException leaves
                // the span at 0 so the query goes ahead.
                if (!TextUtils.isEmpty(endDate))
                {
                    int maxQueryDateRange = 0;
                    try
                    {
                        maxQueryDateRange =
                            (int)DateUtils2.daysBetween(deptDate, endDate, "yyyy-MM-dd");
                    }
                    catch (ParseException e)
                    {
                        AppLogger.e(TAG, e.getMessage());
                    }
                    // 日期差天天于63天,提示日期大于63天，不查询
                    if (maxQueryDateRange > 63)
                    {
                        CommonUtils.showToast(R.drawable.ic_indicator_input_error,
                            R.string.flight_inquiry_home_date_margin_tips,
                            Toast.LENGTH_SHORT);
                        return;
                    }
                }
                BrowseHistoryStore.addBrowseHistory("QUERY_FLIGHT_FLIGHT", flightNumber);
                args.putString("deptDate", deptDate);
                args.putString("flightNbr", flightNumber);
                // endDate may be an empty string here, meaning no end date was given.
                args.putString("endDate", endDate);
                desFragment = mainActivity.createFragmentWithArgs(FlightNumberInquiryFragment.class.getName(),
                    args);
            }
            // History is reloaded before navigating, so the list is current when the user comes
            // back from the result screen.
            startFlightQuery();
            mainActivity.pushFragmentDefault(desFragment);
        }
    }
    
    /**
     * resume 恢复界面的时候
     */
    @Override
    public void onResume()
    {
        // Resuming closes any popup left open and reloads history, which also covers returns from
        // the result screens.
        super.onResume();
        CustomPopWin.dismissAll();
        startFlightQuery();
        
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Moves focus to the touched view so text inputs lose it; returning false leaves the event
        // for normal handling such as clicks and list scrolling.
        SoftInputUtils.hideSoftInput(mainActivity);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        return false;
    }
    
    @Override
    public final CharSequence getTitle(String value)
    {
        // Group titles and children are shown as their own text.
        return value;
    }
    
    @Override
    public final void onItemSelected(String value, boolean isSelected)
    {
        // isSelected true means an entry was checked in selection mode, so the delete bar appears
        // and the count is refreshed; otherwise the tap reruns a search with the tapped value.
        if (isSelected)
        {
            deleteTitleLayout.setVisibility(View.VISIBLE);
            refreshSelectedCount();
            
        }
        else
        {
            if (value != null && !value.isEmpty())
            {
                // Route values are split on the dash, and only a two-part result replaces the
                // cities; any other shape reruns with the previous cities. For flight queries the
                // value is used exactly as stored.
                if (queryType == 0)
                {
                    String[] route = value.split("-");
                    if (route.length == 2)
                    {
                        this.departCity = route[0];
                        this.arriveCity = route[1];
                    }
                }
                else
                {
                    this.flightNumber = value;
                }
                // A search from history still uses the current date and airline fields, so an
                // empty date is flagged as an error just as in a manual search.
                submitQuery();
            }
        }
    }
    
    @Override
    public final void onSelectionChanged()
    {
        refreshSelectedCount();
    }
    
    private void refreshSelectedCount()
    {
        // Recounts from zero over every group and skips null child lists; two children under one
        // title and one under another give 3, which is shown in the delete bar.
        selectedCount = 0;
        Map<String, List<String>> selectionMap = resultAdapter.getSelections();
        if (selectionMap != null)
        {
            for (Entry<String, List<String>> entry : selectionMap.entrySet())
            {
                if (entry.getValue() != null)
                {
                    selectedCount += entry.getValue().size();
                }
            }
        }
        deleteInfoTextView.setText(String.format(getActivity()
            .getString(R.string.flight_inquiry_home_delete_title_text), selectedCount));
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The task is cancelled with interruption when the view goes away, so its completion
        // callback does not run against the destroyed views; the next startFlightQuery creates a
        // fresh task.
        if (queryTask != null)
        {
            queryTask.cancel(true);
        }
    }
    
    /**
     * Common setup for both popups: modal, dismissed on an outside touch, tied to the activity
     * window with a horizontal gap, a full background, arrows for all four sides, and the given
     * pixel width and height.
     */
    private void setupPopWin(CustomPopWin popWin, int width, int height)
    {
        popWin.setTouchable();
        popWin.setModal(true);
        popWin.setOutsideTouchable();
        popWin.setDismissOnOutsideTouch();
        popWin.setPosition(100);
        popWin.setWindow(getActivity().getWindow());
        popWin.setHorizontalOffset(CommonUtils.getDimensionPx(R.dimen.common_popwin_gap));
        popWin.setBackgroundRes(R.drawable.popup_full_background);
        popWin.setArrowResources(R.drawable.arrow_left,
            R.drawable.arrow_up,
            R.drawable.arrow_right,
            R.drawable.arrow_down);
        popWin.setPopupWidth(width);
        popWin.setPopupHeight(height);
    }
    
}
