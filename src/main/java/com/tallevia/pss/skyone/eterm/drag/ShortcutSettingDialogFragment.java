/*
 * Edits the terminal display settings held in ObjectCache under ETERM_GET_SET: a list of batch
 * commands, each with a key, name and content, plus the preview font size and font and background
 * colors. onCreateView copies the cached set into editedSet, builds one toolbar item per command
 * followed by an add item, and hands this fragment to small listener classes that share its
 * package fields batchIndex, batchCmds, selectedView, selectedRow, suppressWatch and closing. The
 * watchers write both inputs into batchCmds at batchIndex, so batchIndex must change before
 * fillInputs or clearInputs. Complete validates and saves through SaveEtermSettingsTask; cancel
 * puts the original set back and dismisses.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallevia.mr.util.NetworkUtil;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.ObjectCache;
import com.tallevia.pss.skyone.common.controllers.LoadingDialogFragment;
import com.tallevia.pss.skyone.common.request.MainRequestType;
import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.util.InputTransformation;
import com.tallevia.pss.skyone.common.views.JColorChooseView;
import com.tallevia.pss.skyone.common.views.JRightAngleView;
import com.tallevia.pss.skyone.common.views.JSeekBar;
import com.tallevia.pss.skyone.common.views.JToolBarView;
import com.tallevia.pss.skyone.eterm.model.BlackScreenBatchCmdVo;
import com.tallevia.pss.skyone.eterm.model.BlackScreenMobileSetVo;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.List;

/**
 * shortcut setting fragment dialog.
 */
public class ShortcutSettingDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * dialog TAG.
     */
    static final String TAG = ShortcutSettingDialogFragment.class.getSimpleName();

    /**
     * row ID for pressed or selected.
     */
    int selectedRow;

    /**
     * batch item changing or not.
     */
    boolean suppressWatch;

    /**
     * index of shortcut key.
     */
    int batchIndex;

    /**
     * selected toolbar item.
     */
    View selectedView;

    /**
     * dialog is closing or not.
     */
    boolean closing = false;

    /**
     * activity instance.
     */
    MainActivity activity;

    /**
     * UI root layout.
     */
    private View rootView;

    /**
     * Window component
     */
    private transient Dialog dialog;

    /**
     * the waiting...
     */
    LoadingDialogFragment presetStore;

    /**
     * panel of shortcut key contains title edittext and command content edittext.
     */
    private View shortcutKeyPanel;

    /**
     * panel of shortcut key contains title input field and some command button.
     */
    private View shortcutSettingPanel;

    /**
     * custom background & font style.
     */
    private View customStylePanel;

    /**
     * colors and font size for background
     */
    private View bgSettingPanel;
    /**
     * button of complete save setting.
     */
    private Button completeButton;

    /**
     * button of cancel.
     */
    private Button cancelButton;

    /**
     * button of delete shortcut key.
     */
    private Button deleteButton;

    /**
     * button of &lt;SOE&gt; command.
     */
    private Button soeButton;

    /**
     * button of &lt;TAB&gt; command.
     */
    private Button tabButton;

    /**
     * button of &lt;XMIT&gt; command.
     */
    private Button xmitButton;

    /**
     * title input field of shortcut key.
     */
    EditText titleEdit;

    /**
     * command content field of shortcut key.
     */
    private EditText contentEdit;

    /**
     * font color chooser.
     */
    private JColorChooseView fontColorChooser;

    /**
     * background color chooser.
     */
    private JColorChooseView backgroundColorChooser;

    /**
     * upper right-angle view.
     */
    private JRightAngleView angleUpView;

    /**
     * lower right-angle view.
     */
    private JRightAngleView angleDownView;

    /**
     * font size SeekBar.
     */
    private JSeekBar fontSizeSeekBar;

    /**
     * preview background & font style of the font.
     */
    TextView previewText;

    /**
     * color value. current.
     */
    private List<String> fontColorPresets;

    /**
     * color value. current.
     */
    private List<String> backgroundColorPresets;

    String previewFontSize;

    /**
     * custom color for text display.
     */
    private String fontColor;
    /**
     * custom color for text background.
     */
    private String backgroundColor;
    /**
     * linear layout contains two color chooser views.
     */
    private LinearLayout colorCirclePanel;

    /**
     * batch toolbar.
     */
    JToolBarView batchToolbar;

    /**
     * the original mobile set.
     */
    private BlackScreenMobileSetVo originalSet;

    /**
     * the edited mobile set.
     */
    BlackScreenMobileSetVo editedSet;

    /**
     * all batch commands.
     */
    List<BlackScreenBatchCmdVo> batchCmds;

    /**
     * the listener instance.
     */
    RefreshListener listener;

    /**
     * task for save the preference data.
     */
    private SaveEtermSettingsTask batchTask;

    /**
     * Builds the window from the custom dialog theme; its content comes from onCreateView.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = new Dialog(getActivity(), R.style.custom_default_dialog_theme);
        // With outside touches ignored and back consumed by DialogBackKeyListener, the only
        // dismiss calls in this class come from complete and cancel.
        dialog.setCanceledOnTouchOutside(false);
        //屏蔽返回键
        dialog.setOnKeyListener(new DialogBackKeyListener(ShortcutSettingDialogFragment.this));

        return dialog;
    }


    @Override
    public void onStart() {
        super.onStart();

        int width = CommonUtils.getDimensionPx(R.dimen.eterm_home_menu_setting_fragment_width);
        int height = CommonUtils.getDimensionPx(R.dimen.eterm_home_menu_setting_fragment_height);
        // Sized after super.onStart has shown the dialog, so the dimension resources override the
        // theme's window size.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the flag set by a previous complete or cancel, so the watchers record edits
        // again.
        closing = false;
        // Kept as list references: the palette swap in onClick compares the choosers' lists
        // against these with == to tell which palette each one shows.
        fontColorPresets = fontColorChooser.getColorValues();
        backgroundColorPresets = backgroundColorChooser.getColorValues();
        if (batchIndex != 0) {
            batchIndex = 0;
        }
        suppressWatch = false;
        batchToolbar.setCurrentPage(0);
        // The color strings were read from editedSet in onCreateView, which runs before onResume,
        // with black and green as fallbacks.
        backgroundColorChooser.setSelectedColor(backgroundColor);
        fontColorChooser.setSelectedColor(fontColor);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //parent activity
        if (activity == null) {
            // The activity reference is taken once and kept when the view is created again.
            activity = (MainActivity) getActivity();
        }
        batchIndex = 0;
        presetStore = new LoadingDialogFragment();
        rootView = inflater.inflate(R.layout.main_eterm_home_setting_fragment, null);

        //complete button
        completeButton = (Button) rootView.findViewById(R.id.eterm_setting_complete_button);
        completeButton.setOnClickListener(this);
        //cancel button
        cancelButton = (Button) rootView.findViewById(R.id.eterm_setting_cancel_button);
        cancelButton.setOnClickListener(this);

        //shortcut key panel
        shortcutKeyPanel = rootView.findViewById(R.id.eterm_setting_shortcut_key_panel);
        shortcutKeyPanel.setOnClickListener(this);

        //shortcut setting panel
        shortcutSettingPanel = rootView.findViewById(R.id.eterm_shortcut_setting_panel);

        deleteButton = (Button) rootView.findViewById(R.id.eterm_setting_shortcut_key_del_button);
        // Visible while the shortcut panel is shown; the style panel case hides it.
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this);

        //soe button
        soeButton = (Button) rootView.findViewById(R.id.eterm_shortcut_cmd_soe);
        soeButton.setOnClickListener(this);

        //TAB button
        tabButton = (Button) rootView.findViewById(R.id.eterm_shortcut_cmd_tab);
        tabButton.setOnClickListener(this);
        tabButton.setEnabled(false);

        //XMIT button
        xmitButton = (Button) rootView.findViewById(R.id.eterm_shortcut_cmd_xmit);
        xmitButton.setOnClickListener(this);

        //title input field
        titleEdit = (EditText) rootView.findViewById(R.id.eterm_shortcut_cmd_title_edittext);
        titleEdit.setTransformationMethod(new InputTransformation());
        // Each title edit goes through BatchNameWatcher into the selected command's name, and the
        // content field below does the same for content.
        titleEdit.addTextChangedListener(new BatchNameWatcher(ShortcutSettingDialogFragment.this));

        //command content field
        contentEdit = (EditText) rootView.findViewById(R.id.eterm_shortcut_cmd_content_edittext);
        contentEdit.setTransformationMethod(new InputTransformation());
        contentEdit.addTextChangedListener(new BatchContentWatcher(ShortcutSettingDialogFragment.this));

        //batch toolbar
        batchToolbar = (JToolBarView) rootView.findViewById(R.id.eterm_setting_shortcut_key_toolbar);

        //custom style panel
        customStylePanel = rootView.findViewById(R.id.eterm_setting_custom_style_panel);
        customStylePanel.setOnClickListener(this);

        //custom angle
        bgSettingPanel = rootView.findViewById(R.id.eterm_bg_setting_panel);
        angleUpView = (JRightAngleView) rootView.findViewById(R.id.eterm_change_color_angle_up);
        angleUpView.setAnchorMode(101);
        angleUpView.resetDimensions();

        angleDownView = (JRightAngleView) rootView.findViewById(R.id.eterm_change_color_angle_down);
        angleDownView.setAnchorMode(100);
        angleDownView.resetDimensions();

        //custom preview text
        previewText = (TextView) rootView.findViewById(R.id.eterm_setting_preview_textview);
        previewText.setText(R.string.eterm_setting_color_preview);

        //custom font color chooser
        fontColorChooser = (JColorChooseView) rootView.findViewById(R.id.eterm_font_color_choose_view);
        fontColorChooser.resetCircleRadius();
        fontColorChooser.resetRingRadius();
        fontColorChooser.setOnColorSelectedListener(new FontColorListener(ShortcutSettingDialogFragment.this));

        //custom background color chooser
        backgroundColorChooser = (JColorChooseView) rootView.findViewById(R.id.eterm_background_color_choose_view);
        backgroundColorChooser.resetCircleRadius();
        backgroundColorChooser.resetRingRadius();
        backgroundColorChooser.setOnColorSelectedListener(new BackgroundColorListener(ShortcutSettingDialogFragment.this));

        //switch
        colorCirclePanel = (LinearLayout) rootView.findViewById(R.id.eterm_color_change_circle_panel);
        // Taps on the circle panel swap the two choosers' palettes; see the matching onClick case.
        colorCirclePanel.setOnClickListener(this);

        //seekbar item size
        fontSizeSeekBar = (JSeekBar) rootView.findViewById(R.id.eterm_black_screen_font_size_seekbar);
        // Seek bar values set the preview size and are stored in editedSet as a px string.
        fontSizeSeekBar.setListener(new FontSizeListener(ShortcutSettingDialogFragment.this));

        if (originalSet != null) {
            originalSet = null;
        }
        // The cache must hold a set here; because of the copy, edits touch only editedSet, and
        // complete detects changes by comparing it with originalSet.
        originalSet = ObjectCache.getInstance().getObject(MainRequestType.ETERM_GET_SET, BlackScreenMobileSetVo.class);
        editedSet = originalSet.copy();

        float fontSize = 12;
        try {
            // The stored font is a px string, e.g. 14px becomes 14.0; text that is not a number
            // leaves the default 12.
            fontSize = Float.valueOf(editedSet.getFont().replaceAll("px", ""));
        } catch (NumberFormatException e) {
        }
        previewText.setTextSize(fontSize);

        // The local int shadows the String field of the same name, which is why the field is
        // reached through this.
        int backgroundColor = 0xFF000000;
        try {
            this.backgroundColor = editedSet.getBcolor();
            backgroundColor = Color.parseColor(this.backgroundColor);
        } catch (Exception e) {
            backgroundColor = 0xFF000000;
            this.backgroundColor = "#000000";  //黑色
        }

        previewText.setBackgroundColor(backgroundColor);

        int fontColor = Color.parseColor("#00FF00");
        try {
            this.fontColor = editedSet.getFcolor();
            fontColor = Color.parseColor(editedSet.getFcolor());
        } catch (Exception e) {
            // Same fallback for the font color, here green.
            fontColor = Color.parseColor("#00FF00");
            this.fontColor = "#00FF00";
        }
        previewText.setTextColor(fontColor);

        if (fontSizeSeekBar.isShowFill()) {
            // Selects the level equal to the font size, e.g. levels 10, 12 and 14 with size 14
            // give index 2; with no match index 1 is used, so a fractional size such as 13.5
            // always lands there.
            int[] levels = fontSizeSeekBar.getLevels();
            int index = 1;
            for (int i = 0; i < levels.length; i++) {
                if (fontSize == levels[i]) {
                    index = i;
                    break;
                }
            }
            fontSizeSeekBar.setSelectedIndex(index);
        }
        // This list is what the add listener and the delete case change; collectEditedSettings
        // puts it back into editedSet before saving.
        batchCmds = editedSet.getBatchCmds();

        int size = batchCmds.size();
        for (int i = 0; i < size; i++) {
            View view = inflater.inflate(R.layout.main_eterm_home_menu_batch_listview_item, null);
            TextView batchItemText = (TextView) view.findViewById(R.id.eterm_home_menu_batch_list_textview);
            batchItemText.setText(batchCmds.get(i).getBatchKey());
            // The tag is the command's list index, which the click listeners parse back with
            // toString; adding at index i keeps toolbar child i matched to command i, which the
            // validation in onClick relies on.
            view.setTag(i);
            view.setOnClickListener(new BatchItemClickListener(ShortcutSettingDialogFragment.this));

            batchToolbar.addView(view, i);
        }

        //add item
        View addView = inflater.inflate(R.layout.main_eterm_home_setting_shortcut_key_list_add_item, null);
        addView.setOnClickListener(new AddItemClickListener(ShortcutSettingDialogFragment.this));

        // The add item goes last, after every command item; AddItemClickListener inserts new
        // commands at size - 1, just ahead of it.
        batchToolbar.addView(addView);
        // Registered after all items exist; page changes then drive batchIndex through
        // BatchItemSelectionListener.
        batchToolbar.setOnPageChangeListener(new BatchItemSelectionListener(ShortcutSettingDialogFragment.this));
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // When the dismiss comes from complete or cancel, closing is already true, so the watchers
        // skip this clearing and the commands keep their text.
        clearInputs();
    }

    @Override
    public void onClick(View v) {
        // One handler serves every button and panel registered in onCreateView, chosen by view id.
        int btnId = v.getId();

        switch (btnId) {
            case R.id.eterm_setting_complete_button:
                //点击保存
                //没有变化
                if (originalSet.equals(editedSet)) {
                    closing = true;
                    dismiss();
                    break;
                }
                //校验，如果有快捷键没有填写完整，直接返回
                int invalidCount = 0;
                TextView tmpTextView;
                for (int i = 0; i < batchCmds.size(); i++) {
                    BlackScreenBatchCmdVo cmd = batchCmds.get(i);
                    boolean nameIsEmpty = TextUtils.isEmpty(cmd.getBatchName());
                    boolean contentIsEmpty = TextUtils.isEmpty(cmd.getBatchContent());

                    //only one of name and content is filled
                    if (nameIsEmpty != contentIsEmpty) {
                        invalidCount++;
                        // Toolbar child i is the item for command i, since items were added in
                        // list order ahead of the add item.
                        View item = batchToolbar.getChildAt(i);
                        tmpTextView = (TextView) item.findViewById(R.id.eterm_home_menu_batch_list_textview);
                        if (tmpTextView != null) {
                            tmpTextView.setBackgroundResource(R.drawable.eterm_setting_shortcut_invalid_bg);
                        }
                    }

                }
                // Any invalid command stops the save after one toast, and the marked items keep
                // their invalid background.
                if (invalidCount != 0) { //校验结果，因为如果都为空时也要做保存。
                    Toast.makeText(activity, R.string.eterm_setting_has_invalid_batchkey_tip, Toast.LENGTH_SHORT).show();
                    break;
                }

                //网络请求
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    // An AsyncTask runs at most once, so a new one is made when there is none or
                    // the last one finished or was cancelled.
                    if (batchTask == null || batchTask.getStatus() == AsyncTask.Status.FINISHED ||
                            batchTask.isCancelled()) {
                        batchTask = new SaveEtermSettingsTask(ShortcutSettingDialogFragment.this);
                    }
                    // A running task is not started again, so repeated taps during a save send no
                    // second request.
                    if (batchTask.getStatus() != AsyncTask.Status.RUNNING) {
                        batchTask.execute();
                    }
                }
                break;
            case R.id.eterm_setting_cancel_button:
                //点击取消
                if (batchTask != null && batchTask.getStatus() == AsyncTask.Status.RUNNING) {
                    // Stops an unfinished save before the original set goes back into the cache.
                    batchTask.cancel(true);
                }
                // originalSet is the object read from the cache, or the saved set after
                // applySavedSettings, so the cache ends up holding the last saved state.
                ObjectCache.getInstance().putObject(MainRequestType.ETERM_GET_SET, originalSet);
                this.closing = true;
                dismiss();
                break;
            case R.id.eterm_setting_shortcut_key_panel:
                //设置多命令快捷键
                if (shortcutSettingPanel.getVisibility() != View.VISIBLE) {
                    shortcutSettingPanel.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    bgSettingPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.eterm_setting_shortcut_key_del_button:
                //删除设置的快捷键
                try {
                    int index = batchIndex;
                    // Throws when batchIndex is outside the list, e.g. with an empty list; the
                    // catch below logs it and the tap changes nothing else.
                    BlackScreenBatchCmdVo selectedBatchVo = batchCmds.get(batchIndex);
                    selectedBatchVo.setBatchContent("");
                    selectedBatchVo.setBatchName("");

                    // Only the last command is removed from the list and toolbar: with 3 commands
                    // and batchIndex 2 the entry goes and page 1 is selected, while with
                    // batchIndex 1 the entry is only emptied and stays.
                    if (batchIndex == batchCmds.size() - 1) {
                        batchCmds.remove(selectedBatchVo);
                        index = batchCmds.size() - 1;
                        batchToolbar.removeView(selectedView);
                    }
                    // batchIndex still holds the old index here, which equals the list size after
                    // a removal, so the watchers skip this clearing.
                    clearInputs();
                    batchToolbar.setCurrentPage(index);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e.getCause());
                }

                // An empty list leaves no command for the inputs to edit, so both fields are
                // disabled.
                if (batchCmds != null && batchCmds.size() == 0) {
                    titleEdit.setEnabled(false);
                    contentEdit.setEnabled(false);
                }
                break;
            case R.id.eterm_setting_custom_style_panel:
                //自定义黑屏的背景和字体
                if (bgSettingPanel.getVisibility() != View.VISIBLE) {
                    shortcutSettingPanel.setVisibility(View.GONE);
                    // INVISIBLE keeps the delete button's space in the layout, unlike GONE.
                    deleteButton.setVisibility(View.INVISIBLE);
                    bgSettingPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.eterm_shortcut_cmd_soe:
                // The three marker buttons only edit the content field, and the content watcher
                // then stores the result.
                insertCommandText(contentEdit, "<SOE>");
                break;
            case R.id.eterm_shortcut_cmd_tab:
                insertCommandText(contentEdit, "<TAB>");
                break;
            case R.id.eterm_shortcut_cmd_xmit:
                insertCommandText(contentEdit, "<XMIT>");
                break;
            case R.id.eterm_color_change_circle_panel:
                //点击切换字体颜色和背景色的颜色盘
                if (fontColorChooser.getColorValues() == fontColorPresets) {
                    fontColorChooser.setColorValues(backgroundColorPresets);
                } else {
                    fontColorChooser.setColorValues(fontColorPresets);
                }
                if (backgroundColorChooser.getColorValues() == backgroundColorPresets) {
                    backgroundColorChooser.setColorValues(fontColorPresets);
                } else {
                    backgroundColorChooser.setColorValues(backgroundColorPresets);
                }
                break;
        }
    }

    /**
     * 初始化命令快捷键订制界面
     *
     * @param name    标题
     * @param content 命令串
     */
    void fillInputs(String name, String content) {
        // setText fires the watchers, which write the same values back into batchCmds at
        // batchIndex; callers set batchIndex first so the current command is the one written.
        titleEdit.setText(name);
        contentEdit.setText(content);
    }

    /**
     * 清空命令快捷键订制界面
     */
    final void clearInputs() {
        // Through the watchers this also writes empty strings into the command at batchIndex,
        // unless closing or suppressWatch is set or the index is out of range.
        titleEdit.setText("");
        contentEdit.setText("");
    }

    private static String insertCommandText(EditText editText, String text) {
        String content = editText.getText().toString();
        int index = editText.getSelectionStart();

        // Empty text is replaced outright, so the cursor is not used; otherwise the marker goes in
        // at the selection start, e.g. AB with the cursor after A becomes A<SOE>B.
        if (TextUtils.isEmpty(content)) {
            editText.setText(text);
            content = text;
        } else {
            editText.getText().insert(index, text);
            content = editText.getText().toString();
        }

        // Returns the field's new text, which the onClick callers ignore.
        return content;
    }

    /**
     * Runs off the UI thread before the save: editedSet carries the edited command list. Views are
     * not touched.
     */
    static void collectEditedSettings(ShortcutSettingDialogFragment fragment) {
        // Sets editedSet's command list to batchCmds, so commands added or deleted in the dialog
        // go into the saved set.
        fragment.editedSet.setBatchCmds(fragment.batchCmds);
    }

    /**
     * After a successful save the saved set is the original one, and closing keeps the watchers
     * from clearing the selected command when the dialog is dismissed.
     */
    static void applySavedSettings(ShortcutSettingDialogFragment fragment) {
        // Both fields then refer to the same object, so a later cancel puts the saved set into the
        // cache.
        fragment.originalSet = fragment.editedSet;
        fragment.closing = true;
    }

    /**
     * 设置监听
     *
     * @param listener listener
     */
    public final void setListener(RefreshListener listener) {
        // A second call replaces the earlier listener.
        this.listener = listener;
    }

}
