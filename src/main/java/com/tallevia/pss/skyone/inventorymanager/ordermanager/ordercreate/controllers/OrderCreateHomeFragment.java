/*
 * Builds a new booking from five collapsible panels (team, flight segments, passengers, ticketing
 * and contact), checks every field, and sends the result as JSON through a background task.
 * onCreateView must run first: it wires every view, creates one passenger row and one segment row,
 * and sets up the error and success dialogs and the date popup. Segment rows are filled either by
 * typing or by a flight query screen that calls back onFlightSelected. submitOrder counts invalid
 * fields, turns each bad field red and, only with a count of zero, builds a NewPnrForm and starts
 * PnrCreateTask. passengerViews and segmentViews are kept in step with the rows in their
 * containers, and the mode flags decide which panels are checked.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.mr.util.DateUtils2;
import com.tallevia.mr.util.JsonUtils;
import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.SkyOneApplication;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.views.CalendarView;
import com.tallevia.pss.skyone.common.views.CustomExpanCloseArrowView;
import com.tallevia.pss.skyone.common.views.CustomKeyboardLayout;
import com.tallevia.pss.skyone.common.views.CustomPopWin;
import com.tallevia.pss.skyone.common.views.DismissListener;
import com.tallevia.pss.skyone.common.views.IndexChangeListener;
import com.tallevia.pss.skyone.common.views.MessageDialogFragment;
import com.tallevia.pss.skyone.common.views.OnDateChangeListener;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.PassengerInfoView;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.infoitem.SegmentInfoView;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.FlightQuirySelectResult;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.NewPnrForm;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.OtherForm;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.PassagerInformation;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.PassengerForm;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.model.SegForm;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Acts as the listener for its own buttons, touches, radio buttons, keyboard state, date picks,
 * popup dismissal, loading-dialog dismissal and flight selection, so most behaviour is routed
 * through the callbacks below.
 */
public class OrderCreateHomeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, com.tallevia.pss.skyone.common.controllers.DismissListener,
        IndexChangeListener, DismissListener, OnDateChangeListener, FlightSelectListener {

    final static String TAG = OrderCreateHomeFragment.class.getSimpleName();
    /**
     * These pixel sizes are read from dimension resources once, when the class is loaded, and are
     * shared by all instances.
     */
    final static int NEED_SCROLL_TOP_DISTANCE = CommonUtils.getDimensionPx(R.dimen
            .order_create_home_fragment_need_scroll_top_distance);
    final static int SCROLL_DISTANCE = CommonUtils.getDimensionPx(R.dimen.order_create_home_fragment_scroll_distance);
    private static final int POPWIN_GAP = CommonUtils.getDimensionPx(R.dimen.common_popwin_gap);
    private static final int SEG_POPWIN_PADDING = CommonUtils.getDimensionPx(R.dimen.order_create_seg_item_view_popwin_padding);
    /**
     * The amount the form is scrolled down before the ticket date popup opens, so the popup has
     * room below its anchor icon.
     */
    final static int TICKET_DATE_POPWIN_SPACE = CommonUtils.getDimensionPx(R.dimen
            .order_create_home_fragment_ticket_date_popwein_space);
    // 航班信息添加按钮，选择航班按钮
    private Button flightAddButton;
    private Button selectFlightButton;
    TextView passengerAgeTitle;
    // 自动出票和人工出票单选按钮
    private RadioButton ticketAutoRadio;
    private RadioButton ticketManualRadio;
    // 出票 Office，联系人，联系方式，出票时间
    private EditText officeEdit;
    private EditText contactNameEdit;
    private EditText contactTypeEdit;
    private EditText ticketTimeEdit;
    // 出票时间输入区域
    private LinearLayout ticketTimeLayout;
    // 乘机人和航段信息视图
    List<PassengerInfoView> passengerViews;
    List<SegmentInfoView> segmentViews;
    /**
     * JSON of the last valid NewPnrForm, built in submitOrder just before the task starts; the
     * task is given this fragment.
     */
    String orderJson;
    // 预订处理任务
    private PnrCreateTask submitTask;
    LoadingDialogFragment loadingDialog;
    String errorMessage;
    String ticketDateText;
    /**
     * Only true inside onFlightSelected, between finding an empty segment row and the check that
     * decides whether a new row is needed; it is reset to false at the end of each call.
     */
    private boolean flightReplaced;
    // 错误对话框
    MessageDialogFragment errorDialog;
    // 成功对话框
    MessageDialogFragment successDialog;
    private CustomKeyboardLayout keyboardLayout;
    ScrollView scrollView;
    boolean isFirstLoad;
    DisplayMetrics displayMetrics;
    /**
     * Pixels scrolled for the open date popup; onDismiss scrolls back by this amount and sets it
     * to zero, so a second dismissal does nothing.
     */
    int scrollOffset;
    // 整体内容布局
    LinearLayout rootLayout;
    private LinearLayout ticketDatePanel;
    private ImageView ticketDateIcon;
    // 出票日期输入框
    private EditText ticketDateEdit;
    // 出票日期选择视图
    private CalendarView calendarView;
    // 出票日期选择窗口
    private CustomPopWin calendarPopWin;
    TextView pnrTextView;
    MainActivity mainActivity;
    // 团队预订和非团队模式切换按钮
    private transient Button teamButton;
    private transient Button singleButton;
    // 团队信息面板展开和缩小箭头
    private CustomExpanCloseArrowView teamArrowView;
    // 航班信息面板展开和缩小箭头
    CustomExpanCloseArrowView flightArrowView;
    // 乘机人信息面板展开和缩小箭头
    CustomExpanCloseArrowView passengerArrowView;
    // 出票信息面板展开和缩小箭头
    private CustomExpanCloseArrowView ticketArrowView;
    // 联系人信息面板展开和缩小箭头
    private CustomExpanCloseArrowView contactArrowView;
    // 团队信息内容区
    private LinearLayout teamLayout;
    // 航班信息内容区
    LinearLayout flightLayout;
    // 乘机人信息内容区
    LinearLayout passengerLayout;
    // 出票信息内容区
    private LinearLayout ticketExpanLayout;
    // 联系人信息内容区
    private LinearLayout contactLayout;
    // 出票信息隐藏区域
    private LinearLayout ticketInfoLayout;
    // 团队信息显示容器
    private LinearLayout teamInfoLayout;
    private EditText teamNameEdit;
    private EditText teamCountEdit;
    // 航段选择结果视图的容器
    LinearLayout segmentContainer;
    // 乘机人信息视图的容器
    LinearLayout passengerContainer;
    // 添加乘机人信息按钮
    private Button passengerAddButton;
    /**
     * Selects which rules apply: in team mode the team name and count are checked, and the
     * nine-passenger cap is lifted.
     */
    boolean isTeamMode = false;
    /**
     * Mirrors the ticketing radio buttons; when false, submitOrder also checks the ticket date,
     * time and office fields and sends them.
     */
    private boolean isAutoTicket = true;
    /**
     * Set back to true when onIndexChanged receives -2; clearScrollReset is the only place shown
     * that sets it to false.
     */
    boolean isScrollReset = true;
    /**
     * Receives message 1 or 0 from onIndexChanged according to the keyboard state reported by the
     * keyboard layout.
     */
    private transient Handler handler = new KeyboardScrollHandler(this);

    /**
     * Static, and takes the fragment as an argument, so it can be called from code that only holds
     * a reference to the fragment.
     */
    static void clearScrollReset(OrderCreateHomeFragment fragment) {
        fragment.isScrollReset = false;
    }

    /**
     * Creates and links the views in a fixed order: the two row lists must exist before
     * addPassengerView and addSegmentView run, because both methods append to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        displayMetrics = new DisplayMetrics();
        calendarView = new CalendarView(mainActivity);
        calendarView.setDateListener(this);
        // Fills displayMetrics with the size of the default display; the field is kept for later
        // use.
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        View frag = inflater.inflate(R.layout.order_create_home_fragment, container, false);
        rootLayout = (LinearLayout) frag.findViewById(R.id.order_create_home_fragment_layout);
        keyboardLayout = (CustomKeyboardLayout) frag.findViewById(R.id.order_create_home_keyboard_layout);
        // The keyboard layout reports show and hide changes through onIndexChanged.
        keyboardLayout.setKeyboardListener(this);
        scrollView = (ScrollView) frag.findViewById(R.id.order_create_home_scrollview);
        teamButton = (Button) frag.findViewById(R.id.order_create_navigation_team_button);
        singleButton = (Button) frag.findViewById(R.id.order_create_navigation_single_button);
        teamInfoLayout = (LinearLayout) frag.findViewById(R.id.order_create_home_team_layout);
        // 团队信息栏
        teamArrowView = (CustomExpanCloseArrowView) frag.findViewById(R.id.order_create_team_information_layout_arrow_view);
        teamArrowView.setTitleResId(R.string.order_create_home_team_information);
        teamLayout = (LinearLayout) frag.findViewById(R.id.order_create_team_information_expan_layout);
        teamArrowView.setContentView(teamLayout);
        teamButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        // Single mode is the starting state, so it matches isTeamMode being false and the team
        // panel being hidden below.
        singleButton.setSelected(true);
        teamNameEdit = (EditText) frag.findViewById(R.id.order_create_team_information_name_edittext);
        teamCountEdit = (EditText) frag.findViewById(R.id.order_create_team_information_count_edittext);
        teamNameEdit.setTransformationMethod(new InputTransformation());
        teamInfoLayout.setOnTouchListener(this);
        teamInfoLayout.setVisibility(View.GONE);
        // 航班信息栏
        segmentViews = new ArrayList<>();
        flightArrowView = (CustomExpanCloseArrowView) frag.findViewById(R.id.order_create_flight_information_layout_arrow_view);
        flightArrowView.setTitleResId(R.string.order_create_home_flight_information);
        flightLayout = (LinearLayout) frag.findViewById(R.id.order_create_flight_information_expan_layout);
        flightArrowView.setContentView(flightLayout);
        flightAddButton = (Button) frag.findViewById(R.id.order_create_flight_information_add_button);
        segmentContainer = (LinearLayout) frag.findViewById(R.id.order_create_flight_passages_information_layout);
        flightAddButton.setOnClickListener(this);
        selectFlightButton = (Button) frag.findViewById(R.id.order_create_information_select_flight_button);
        selectFlightButton.setOnClickListener(this);
        flightAddButton.setOnTouchListener(this);
        selectFlightButton.setOnTouchListener(this);
        frag.findViewById(R.id.order_create_home_flight_layout).setOnTouchListener(this);
        // 乘机人信息栏
        passengerViews = new ArrayList<>();
        passengerArrowView = (CustomExpanCloseArrowView) frag
                .findViewById(R.id.order_create_passages_information_layout_arrow_view);
        passengerArrowView.setTitleResId(R.string.order_modify_information_passsagers_title_text);
        passengerLayout = (LinearLayout) frag.findViewById(R.id.order_create_passages_information_expan_layout);
        passengerArrowView.setContentView(passengerLayout);
        passengerContainer = (LinearLayout) frag.findViewById(R.id.order_create_passages_information_layout);
        passengerAddButton = (Button) frag.findViewById(R.id.order_create_passages_information_add_button);
        passengerAddButton.setOnClickListener(this);
        passengerAddButton.setOnTouchListener(this);
        passengerAgeTitle = (TextView) frag.findViewById(R.id.order_create_passages_information_title_age_textview);
        frag.findViewById(R.id.order_create_home_passages_layout).setOnTouchListener(this);
        // 出票信息栏
        ticketArrowView = (CustomExpanCloseArrowView) frag
                .findViewById(R.id.order_create_ticket_information_layout_arrow_view);
        ticketArrowView.setTitleResId(R.string.order_modify_information_tickets_title_text);
        ticketExpanLayout = (LinearLayout) frag.findViewById(R.id.order_create_ticket_information_expan_layout);
        ticketArrowView.setContentView(ticketExpanLayout);
        ticketAutoRadio = (RadioButton) frag.findViewById(R.id.order_create_home_ticket_auto_button);
        ticketManualRadio = (RadioButton) frag.findViewById(R.id.order_create_home_ticket_manual_button);
        ticketInfoLayout = (LinearLayout) frag.findViewById(R.id.order_create_home_ticket_information_layout);
        ticketAutoRadio.setOnCheckedChangeListener(this);
        ticketManualRadio.setOnCheckedChangeListener(this);
        officeEdit = (EditText) frag.findViewById(R.id.order_create_home_ticket_office_edittext);
        officeEdit.setText(AppPreferences.getInstance().getCurrentOffice());
        ticketTimeEdit = (EditText) frag.findViewById(R.id.order_create_home_ticket_time_edittext);
        ticketDatePanel = (LinearLayout) frag.findViewById(R.id.order_create_ticket_date_pannel);
        ticketDateIcon = (ImageView) frag.findViewById(R.id.order_create_ticket_date_imageview);
        ticketDateEdit = (EditText) frag.findViewById(R.id.order_create_ticket_date_edittext);
        ticketDateIcon.setOnClickListener(this);
        ticketDateIcon.setOnTouchListener(new FocusTouchListener(this));
        ticketTimeLayout = (LinearLayout) frag
                .findViewById(R.id.order_create_home_ticket_time_layout);
        officeEdit.setTransformationMethod(new InputTransformation());
        frag.findViewById(R.id.order_create_home_ticket_layout).setOnTouchListener(this);
        // 联系人信息栏
        contactArrowView = (CustomExpanCloseArrowView) frag
                .findViewById(R.id.order_create_contact_information_layout_arrow_view);
        contactArrowView.setTitleResId(R.string.order_create_home_contact_information);
        contactLayout = (LinearLayout) frag.findViewById(R.id.order_create_contact_information_expan_layout);
        contactArrowView.setContentView(contactLayout);
        contactNameEdit = (EditText) frag.findViewById(R.id.order_create_contact_people);
        contactTypeEdit = (EditText) frag.findViewById(R.id.order_create_contact_type);
        contactNameEdit.setTransformationMethod(new InputTransformation());
        frag.findViewById(R.id.order_create_home_contact_layout).setOnTouchListener(this);
        // The form starts with one passenger row and one segment row, the same state that
        // resetForm rebuilds.
        addPassengerView();
        addSegmentView();
        // The error dialog's right button is set later, in onClick, only when the passenger count
        // has to be reduced.
        errorDialog = new MessageDialogFragment();
        errorDialog.setIcon();
        errorDialog.setLeftBottomButton(new DismissFirstDialogClickListener(this), getString(R.string
                .dialog_btn_cancel_label));
        successDialog = new MessageDialogFragment();
        View successView = mainActivity.getLayoutInflater().inflate(R.layout
                .order_create_success_dialog_view, null);
        pnrTextView = (TextView) successView.findViewById(R.id.order_create_success_dialog_pnr_textview);
        successDialog.setCustomView(successView);
        // The success dialog can be closed or, through its second button, go on to the selected
        // order; pnrTextView above is the field that shows the created record.
        successDialog.setLeftBottomButton(new DismissSecondDialogClickListener
                (this), getString(R.string.common_comfirm));
        successDialog.setRightBottomButton(new OpenModifyClickListener(this), getString(R.string.order_create_success_select));
        calendarPopWin = new CustomPopWin(mainActivity);
        calendarPopWin.setWindow(mainActivity.getWindow());
        calendarPopWin.setContentView2(calendarView);
        int popupWidth = CommonUtils.getDimensionPx(R.dimen
                .custom_date_edittext_popup_window_width);
        int popupHeight = CommonUtils.getDimensionPx(R.dimen
                .custom_date_edittext_popup_window_height);
        calendarPopWin.setPopupWidth(popupWidth);
        calendarPopWin.setPopupHeight(popupHeight);
        calendarPopWin.setTouchable();
        calendarPopWin.setModal(true);
        calendarPopWin.setFocusable(true);
        calendarPopWin.setPosition(100);
        calendarPopWin.setHorizontalOffset(POPWIN_GAP);
        calendarPopWin.setBackgroundRes(R.drawable.fltm_batch_edit_window_bg);
        calendarPopWin.setArrowResources(R.drawable.arrow_left,
                R.drawable.arrow_up, R.drawable.arrow_right,
                R.drawable.arrow_down);
        calendarPopWin.setContentPadding(SEG_POPWIN_PADDING, SEG_POPWIN_PADDING, SEG_POPWIN_PADDING,
                SEG_POPWIN_PADDING);
        // Dismissing the calendar popup calls onDismiss, which undoes the scroll made before
        // showing it.
        calendarPopWin.setOnDismissListener(this);
        // These give live feedback while the user types; submitOrder checks the same patterns
        // again, so a change to one pattern should be made in both places.
        CommonUtils.showInputError(mainActivity, null, officeEdit, true, R
                .string.common_please_input_correct_office_id, "[a-zA-Z]{3}[0-9]{3}$");
        CommonUtils.showInputError(mainActivity, ticketTimeLayout, ticketTimeEdit, true, R
                .string.common_please_input_correct_time,
                "[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$");
        CommonUtils.showInputError(mainActivity, null, contactNameEdit, true, R
                .string.input_wrong_contact_people, "^[0-9a-zA-Z \\/\\-]{0,}$");
        CommonUtils.showInputError(mainActivity, null, contactTypeEdit, true, R
                .string.input_wrong_contact_type, "^[0-9]*$");
        CommonUtils.showInputError(mainActivity, null, teamNameEdit, true, R
                .string.input_wrong_team_name, "^[a-zA-Z]{1,}[\\/]{0,1}[a-zA-Z]{1,}$");
        CommonUtils.showInputError(mainActivity, null, teamCountEdit, true,
                R.string.common_please_input_correct_team_count,
                "^[1-9]|[1-9][0-9]|[1-4][0-9]{1,2}|50[0-9]|51[0-1]$");
        CommonUtils.showInputError(mainActivity, ticketDatePanel, ticketDateEdit, true, R
                .string.common_please_input_correct_date,
                "^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$");
        // The loading dialog receives this fragment, and dismissing it calls onDismissed2, which
        // cancels the running submission.
        loadingDialog = new LoadingDialogFragment(this);
        // Touching an empty area of the form goes to onTouch, which hides the soft keyboard and
        // takes focus away from the text fields.
        frag.setOnTouchListener(this);
        return frag;
    }

    /**
     * 增加一个乘机人的输入界面
     */
    private void addPassengerView() {
        // The new row is added to both the container and passengerViews, so the list index matches
        // the child order used by submitOrder.
        PassengerInfoView passengerInfoView = new PassengerInfoView(mainActivity);
        // The delete listener is given the row itself, so it can remove that exact view.
        passengerInfoView.setDeleteListener(new SegmentRemoveListener(this, passengerInfoView));
        passengerContainer.addView(passengerInfoView);
        passengerViews.add(passengerInfoView);
        // Resets the panel height to wrap content so the expanded panel grows to show the added
        // row.
        attachToArrow(passengerLayout, passengerArrowView);
        // These listeners connect the row's keyboard and content changes back to the fragment, for
        // scrolling, hiding the keyboard and dismissing popups.
        passengerInfoView.setTypeListener(new KeyboardShownListener(this, passengerInfoView));
        passengerInfoView.setRemoveListener(new KeyboardHiddenListener(this));
        passengerInfoView.setChangeListener(new DismissActionListener(this));
    }

    /**
     * 任一乘机人需要显示年龄时显示年龄标题，否则隐藏
     */
    static void updateAgeTitleVisibility(OrderCreateHomeFragment fragment) {
        // Each row without a child selection sets the title to INVISIBLE until a row with a child
        // selection sets it to VISIBLE and stops the loop. Example: rows [adult, child] end
        // VISIBLE; rows [adult, adult] end INVISIBLE. With no rows the title keeps its current
        // state.
        for (PassengerInfoView passengerInfoView : fragment.passengerViews) {
            if (passengerInfoView.isChildSelected()) {
                fragment.passengerAgeTitle.setVisibility(View.VISIBLE);
                break;
            }
            fragment.passengerAgeTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 增加一个航段的输入界面
     */
    private void addSegmentView() {
        // Like addPassengerView, this keeps segmentViews in the same order as the container's
        // children; onFlightSelected relies on that order when it fills the first empty row.
        SegmentInfoView segmentInfoView = new SegmentInfoView(mainActivity);
        segmentInfoView.setSegmentDeleteListener(new CabinRemoveListener(this, segmentInfoView));
        segmentContainer.addView(segmentInfoView);
        segmentViews.add(segmentInfoView);
        attachToArrow(flightLayout, flightArrowView);
        segmentInfoView.setStateListener(new FieldKeyboardShownListener(this, segmentInfoView));
        segmentInfoView.setRemoveListener(new FieldKeyboardHiddenListener(this));
    }

    /**
     * 适配面板大小的变化
     */
    static void attachToArrow(final View contentView, final CustomExpanCloseArrowView arrowView) {
        // Assumes the panel sits in a LinearLayout; the cast fails for any other parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView
                .getLayoutParams();
        // 调整高度
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The layout params are set again so the height change is applied. The panel is then given
        // to the arrow view again after its size has changed.
        contentView.setLayoutParams(params);
        // 初始化arrowview的contentView
        arrowView.setContentView(contentView);
    }

    @Override
    public void onClick(View view) {
        // Each case works only on its own view id; ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.order_create_navigation_team_button: {
                // Pressing the team button again while already in team mode changes nothing.
                if (!isTeamMode) {
                    teamButton.setSelected(true);
                    singleButton.setSelected(false);
                    teamInfoLayout.setVisibility(View.VISIBLE);
                    isTeamMode = true;
                }
                break;
            }
            case R.id.order_create_navigation_single_button: {
                if (isTeamMode) {
                    // 判断乘机人人数
                    if (passengerViews.size() > 9) {
                        // More than nine passengers cannot be carried into single mode, so the
                        // dialog asks the user to confirm removing the extra rows instead of
                        // switching directly.
                        errorDialog.setRightBottomButton(new RemoveExtraViewsClickListener(this), getResources().getString
                                (R.string.common_comfirm));
                        errorDialog.setMessage(getResources().getString(R.string
                                .order_create_home_passage_over_nine_tips));
                        errorDialog.show(getFragmentManager(), TAG);
                    } else {
                        // Single mode needs at least one passenger row, so an empty list gets a
                        // new blank row before the mode changes.
                        if (passengerViews.isEmpty()) {
                            addPassengerView();
                        }
                        selectSingleMode();
                    }
                }
                break;
            }
            case R.id.order_create_flight_information_add_button: {
                // At most five segments can be added. The check is for exactly five because this
                // button is the only path shown that adds a row beyond five.
                if (segmentViews.size() == 5) {
                    CommonUtils.showCommonDialog(getFragmentManager(), getResources().getString(R.string.order_create_home_seg_tips));
                } else {
                    addSegmentView();
                }
                break;
            }
            case R.id.order_create_passages_information_add_button: {
                // Single mode allows up to nine rows: with eight rows a tap adds the ninth, and
                // with nine rows the tip dialog is shown. Team mode has no limit here.
                if (passengerViews.size() < 9 || isTeamMode) {
                    addPassengerView();
                } else {
                    CommonUtils.showCommonDialog(getFragmentManager(), getResources().getString(R.string.order_create_home_passage_tips));
                }
                break;
            }
            case R.id.order_create_information_select_flight_button: {
                // With five or more rows, the query screen opens only if at least one row is
                // empty, because onFlightSelected fills an empty row first and never adds a sixth.
                if (segmentViews.size() >= 5) {
                    // 航段已满时，只有存在空航段才能继续选择航班
                    boolean isEmpty = false;
                    for (SegmentInfoView viewHolder : segmentViews) {
                        isEmpty |= viewHolder.isEmpty();
                    }
                    if (!isEmpty) {
                        CommonUtils.showCommonDialog(getFragmentManager(), getResources().getString(R.string.order_create_home_seg_tips));
                        break;
                    }
                }
                // The query screen is pushed on top of this fragment and reports the chosen flight
                // through onFlightSelected.
                FlightQueryResultFragment resultFragment = (FlightQueryResultFragment) mainActivity
                        .createFragment(FlightQueryResultFragment.class.getName());
                resultFragment.setSelectListener(OrderCreateHomeFragment.this);
                mainActivity.pushFragmentDefault(resultFragment);
                break;
            }
            case R.id.order_create_ticket_date_imageview: {
                String date = ticketDateEdit.getText().toString();
                // Same date pattern as the live check in onCreateView; only a date in yyyy-MM-dd
                // form that exists on the calendar preselects that day in the calendar.
                if (Pattern.matches("^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$",
                        date)) {
                    try {
                        long millis = DateUtils2.parseDate(date).getTime();
                        calendarView.setSelectedMillis(millis);
                    } catch (ParseException ex) {
                        AppLogger.log(TAG, ex.getMessage());
                    }
                } else {
                    // -1 is passed when the text is not a valid date, so the calendar opens with
                    // no day preselected.
                    calendarView.setSelectedMillis(-1L);
                }
                // The scroll distance is saved in scrollOffset so onDismiss can scroll back
                // by the same amount.
                scrollView.scrollBy(0, TICKET_DATE_POPWIN_SPACE);
                scrollOffset = TICKET_DATE_POPWIN_SPACE;
                calendarPopWin.show(ticketDateIcon);
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // The keyboard is hidden on every change, including the unchecking of the other button in
        // the group.
        SoftInputUtils.hideSoftInput(mainActivity);
        switch (id) {
            case R.id.order_create_home_ticket_auto_button: {
                if (isChecked) {
                    // INVISIBLE rather than GONE keeps the hidden ticket fields' space, so the
                    // panel height does not jump when the mode changes.
                    ticketInfoLayout.setVisibility(View.INVISIBLE);
                    isAutoTicket = true;
                }
                break;
            }
            case R.id.order_create_home_ticket_manual_button: {
                if (isChecked) {
                    ticketInfoLayout.setVisibility(View.VISIBLE);
                    isAutoTicket = false;
                }
                break;
            }
        }
    }

    /**
     * 预订PNR
     */
    public final void submitOrder() {
        // 判断团队模式下是否存在错误
        int errorCount = 0;
        // The team fields are read in every mode but checked only in team mode, and then used to
        // fill the form.
        String teamName = teamNameEdit.getText().toString();
        String teamCount = teamCountEdit.getText().toString();
        String regGroup = "^[1-9]|[1-9][0-9]|[1-4][0-9]{1,2}|50[0-9]|51[0-1]$";
        // Each failed check adds one to errorCount and marks that field with the red error
        // background; the backgrounds are cleared only by resetForm.
        if (isTeamMode) {
            if (TextUtils.isEmpty(teamName) || !Pattern.matches("^[a-zA-Z]{1,}[\\/]{0,1}[a-zA-Z]{1,}$", teamName)) {
                ++errorCount;
                teamNameEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
            if (!Pattern.matches(regGroup, teamCount)) {
                ++errorCount;
                teamCountEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
        }
        // 航段信息
        List<SegForm> segForms = new ArrayList<>();
        // Every row is collected even when invalid, and each row adds its own error count, so the
        // final count covers the whole form.
        for (SegmentInfoView viewHolder : segmentViews) {
            segForms.add(viewHolder.collectSegForm());
            errorCount += viewHolder.getErrorCount();
        }
        // 乘客信息
        List<PassengerForm> passengerForms = new ArrayList<>();
        List<OtherForm> otherForms = new ArrayList<>();
        // A passenger may have no extra form; only non-null ones are sent, so otherForms can be
        // shorter than passengerForms.
        for (PassengerInfoView viewHolder : passengerViews) {
            PassagerInformation info = viewHolder.collectPassenger();
            passengerForms.add(info.getPassageForm());
            // getOtherForm is called twice, so the same value is assumed for both calls.
            if (info.getOtherForm() != null) {
                otherForms.add(info.getOtherForm());
            }
            errorCount = errorCount + viewHolder.getErrorCount();
        }
        String date = ticketDateEdit.getText().toString();
        String time = ticketTimeEdit.getText().toString();
        String office = officeEdit.getText().toString();
        // Ticket date, time and office are checked only for manual ticketing; in auto mode they
        // are not checked and not sent.
        if (!isAutoTicket) {
            if (!CommonUtils.isValidDate(date)) {
                errorCount++;
                ticketDatePanel.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
            if (TextUtils.isEmpty(time)
                    || !Pattern.matches("[0-1]{1}[0-9]{1}[0-5]{1}[0-9]{1}||[2]{1}[0-3]{1}[0-5]{1}[0-9]{1}$", time)) {
                errorCount++;
                ticketTimeLayout.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
            if (!Pattern.matches("[a-zA-Z]{3}[0-9]{3}$", office)) {
                errorCount++;
                officeEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
            }
        }
        String contact = contactNameEdit.getText().toString();
        String type = contactTypeEdit.getText().toString();
        // The contact name must be non-empty because the pattern alone would accept an empty
        // string; the contact type must be non-empty for the same reason with its digits-only
        // pattern.
        if (TextUtils.isEmpty(contact) || !Pattern.matches("^[0-9a-zA-Z \\/\\-]{0,}$", contact)) {
            errorCount++;
            contactNameEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
        }
        if (TextUtils.isEmpty(type) || !Pattern.matches("^[0-9]*$", type)) {
            errorCount++;
            contactTypeEdit.setBackgroundResource(R.drawable.error_red_popup_bg);
        }
        // Nothing is sent while any error remains. Example: manual ticketing with an empty date
        // and the office "AB1234" gives errorCount 2, and the dialog shows that number.
        if (errorCount == 0) {
            NewPnrForm form = new NewPnrForm();
            if (isTeamMode) {
                form.setIsGroup("group");
                form.setGroupName(teamName.toUpperCase(Locale.ENGLISH));
                form.setGroupNbr(teamCount);
            } else {
                form.setIsGroup("single");
            }
            form.setSegForms(segForms);
            // The passenger and extra lists are set only when non-empty, so an empty list is never
            // put on the form.
            if (!passengerForms.isEmpty()) {
                form.setPaxForms(passengerForms);
            }
            if (!otherForms.isEmpty()) {
                form.setOtherForms(otherForms);
            }
            // 出票方式
            if (isAutoTicket) {
                form.setTktStyle("auto");
            } else {
                form.setTktStyle("manu");
                form.setTktDate(date);
                form.setTktTime(time);
                form.setTktResp(office.toUpperCase(Locale.ENGLISH));
            }
            form.setContact(contact.toLowerCase(Locale.ENGLISH));
            form.setCtctInfo(type);
            // Names and offices are case-converted with Locale.ENGLISH so the result does not
            // depend on the device language.
            orderJson = JsonUtils.toJson(form);
            // Without a network the form is still converted to JSON and stored, but no task runs;
            // only a toast is shown.
            if (NetworkUtil.isNetworkAvailable(mainActivity)) {
                // A new task is made only when there is none or the old one has finished or been
                // cancelled, because an AsyncTask can run just once.
                if (submitTask == null || submitTask.getStatus() == AsyncTask.Status.FINISHED || submitTask.isCancelled()) {
                    submitTask = new PnrCreateTask(this);
                }
                // A tap while the task is still running does not start a second submission.
                if (submitTask.getStatus() != AsyncTask.Status.RUNNING) {
                    submitTask.executeOnExecutor(SkyOneApplication.getInstance().getNetworkExecutor(), new String[0]);
                }
            } else {
                CommonUtils.showToast(R.drawable.network_not_avail_icon, R.string.common_network_not_avail, 0);
            }
        } else {
            // The error hint string takes the count as its format argument.
            String message = String.format(getResources().getString(R.string.common_dialog_error_hint), errorCount);
            CommonUtils.showCommonDialog(getFragmentManager(), message);
        }
    }

    /**
     * 下单进度框消失的时候取消下单
     */
    @Override
    public final void onDismissed2() {
        // cancel(true) may interrupt the running work; the next submitOrder sees isCancelled and
        // creates a new task.
        if (submitTask != null) {
            submitTask.cancel(true);
        }
    }

    /**
     * 初始化下单表格
     */
    public final void resetForm() {
        // Red error backgrounds are replaced here, where the default input background is restored.
        teamNameEdit.setText("");
        teamCountEdit.setText("");
        teamNameEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
        teamCountEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
        // The containers and their lists are cleared together so they stay in step before the new
        // blank rows are added.
        passengerContainer.removeAllViews();
        passengerViews.clear();
        segmentContainer.removeAllViews();
        segmentViews.clear();
        // If manual was selected, this fires onCheckedChanged, which hides the ticket fields and
        // sets isAutoTicket back to true.
        ticketAutoRadio.setChecked(true);
        ticketDateEdit.setText("");
        ticketTimeEdit.setText("");
        // The office is reset to the current office from preferences, not emptied, the same as in
        // onCreateView.
        officeEdit.setText(AppPreferences.getInstance().getCurrentOffice());
        contactNameEdit.setText("");
        contactTypeEdit.setText("");
        contactNameEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
        contactTypeEdit.setBackgroundResource(R.drawable.bgsp_home_statebar_input);
        // The form is rebuilt with one blank passenger row and one blank segment row.
        addPassengerView();
        addSegmentView();
    }

    /**
     * 选择单人订座
     */
    final void selectSingleMode() {
        // Sets the buttons, panel and flag together so they never disagree; the team text fields
        // keep their contents.
        teamButton.setSelected(false);
        singleButton.setSelected(true);
        teamInfoLayout.setVisibility(View.GONE);
        isTeamMode = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching any registered area closes the keyboard and moves focus to the touched view,
        // which takes it away from the field being edited.
        SoftInputUtils.hideSoftInput(mainActivity);
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        // Returning false leaves the event unconsumed, so buttons still receive their clicks.
        return false;
    }

    /**
     * 软键盘状态变化回调：-3 发送消息 1，-2 发送消息 0 并重置滚动标记
     */
    @Override
    public final void onIndexChanged(int which) {
        // Only -3 and -2 are handled; any other value from the keyboard layout is ignored.
        if (which == -3) {
            handler.sendEmptyMessage(1);
        } else if (which == -2) {
            handler.sendEmptyMessage(0);
            isScrollReset = true;
        }
    }

    /**
     * 日期改变回调
     */
    @Override
    public final void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // The Calendar starts at the current moment, so only the date part is replaced; the time
        // of day is not shown in the result.
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, year);
        // monthOfYear start from 0
        ca.set(Calendar.MONTH, monthOfYear);
        ca.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The text is written in yyyy-MM-dd form, the same form the date pattern and isValidDate
        // check. Example: monthOfYear 0 is written as "-01-".
        ticketDateEdit.setText(DateUtils2.format(ca.getTime(), "yyyy-MM-dd"));
    }

    /**
     * 弹出框消失回调
     */
    @Override
    public final void onDismiss() {
        // Clears any bottom padding added to the root layout while the popup was open.
        rootLayout.setPadding(0, 0, 0, 0);
        // The scroll is undone only if one was recorded, so a dismissal that did not follow a
        // date-icon tap leaves the scroll position alone.
        if (scrollOffset != 0) {
            scrollView.scrollBy(0, -scrollOffset);
            scrollOffset = 0;
        }
    }

    /**
     * 航班选定回调
     */
    @Override
    public final void onFlightSelected(FlightQuirySelectResult result) {
        // A null result is ignored and nothing changes.
        if (result != null) {
            String flightNbr = result.getFltNumber();
            // One leading asterisk is removed from the flight number before it is used. Example:
            // "*123" becomes "123".
            if (flightNbr.startsWith("*")) {
                result.setFltNumber(flightNbr.substring(1));
            }
            // The first empty row in list order gets the flight; rows that already have data are
            // never overwritten.
            for (SegmentInfoView viewHolder : segmentViews) {
                if (viewHolder.isEmpty()) {
                    viewHolder.fillFrom(result);
                    flightReplaced = true;
                    break;
                }
            }
            // 没替换意味着增加一个新的航程视图
            if (!flightReplaced && segmentViews.size() < 5) {
                // With no empty row and fewer than five rows, a new row is added and filled; with
                // five full rows the selection is dropped without a message.
                addSegmentView();
                int newIndex = segmentViews.size();
                SegmentInfoView viewHolder = segmentViews.get(newIndex - 1);
                viewHolder.fillFrom(result);
            }
            // Cleared so the next call starts by looking for an empty row again.
            flightReplaced = false;
        }
    }
}
