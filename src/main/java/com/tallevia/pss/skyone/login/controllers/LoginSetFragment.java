/*
 * Settings panel for choosing the network mode and the airline. The switch and the grid only stage
 * choices in netMode and selectedAirline. The ensure button writes them to AppPreferences and
 * RequestClient and refreshes the captcha. The cancel button discards the staged airline and
 * redraws from saved preferences. Both buttons then slide back.
 */
package com.tallevia.pss.skyone.login.controllers;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.util.RequestClient;
import com.tallevia.pss.skyone.common.views.OnStateToggleListener;
import com.tallevia.pss.skyone.common.views.SlideSwitch;
import com.tallevia.pss.skyone.login.model.Airline;

/**
 * This Fragment used for Net Choose, Airline Choose<br >
 *
 * @see Fragment
 */
public class LoginSetFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnStateToggleListener {

    private transient SlideSwitch slideSwitch;

    private transient ImageView iconImageView;

    /**
     * Host activity, cast in onCreateView, so the fragment works only inside a LoginActivity.
     */
    private transient LoginActivity loginActivity;

    /**
     * Airline picked in the grid but not yet saved; null means there is no new pick, so ensure
     * leaves the saved airline alone.
     */
    private transient Airline selectedAirline;

    /**
     * Staged network mode, read from preferences when the fragment is built and changed by the
     * switch: 0 when the switch is open, 1 when it is closed.
     */
    private transient int netMode = AppPreferences.getInstance().getNetState();

    private transient AirlineAdapter airlineAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginActivity = (LoginActivity) getActivity();
        View view = inflater.inflate(R.layout.login_set_fragment, container, false);

        slideSwitch = (SlideSwitch) view.findViewById(R.id.login_set_net_slideswitch);
        slideSwitch.setSwitchImage(R.drawable.login_set_switch_bg);
        slideSwitch.setOpenText(getString(R.string.login_set_slideswitch_in));
        slideSwitch.setCloseText(getString(R.string.login_set_slideswitch_out));
        slideSwitch.setOnSwitchListener(this);

        GridView airlineGridView = (GridView) view.findViewById(R.id.login_set_airline_gridview);
        // A fully transparent selector (color 0) hides the grid's default press highlight, leaving
        // the bright icon as the only selection cue.
        airlineGridView.setSelector(new ColorDrawable(0));
        airlineAdapter = new AirlineAdapter(getActivity(), AirlineConfig.buildAirlines());
        airlineGridView.setAdapter(airlineAdapter);
        airlineGridView.setOnItemClickListener(this);

        iconImageView = (ImageView) view.findViewById(R.id.login_set_airline_icon_imageview);

        view.findViewById(R.id.login_set_ensure_button).setOnClickListener(this);
        view.findViewById(R.id.login_set_cancel_button).setOnClickListener(this);

        refreshView();
        return view;
    }

    /**
     * refresh using preff values.
     */
    private void refreshView() {
        // Saved state 1 shows the switch closed and any other value shows it open, which mirrors
        // onStateChanged.
        slideSwitch.setCheckedWithCallback(1 != AppPreferences.getInstance().getNetState());
        iconImageView.setImageResource(AppPreferences.getInstance().getCurrentAirlineIconId());
        airlineAdapter.setSelectedAirlineName(AppPreferences.getInstance().getDefaultAirline());
        airlineAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onStateChanged(final boolean isOpen) {
        netMode = isOpen ? 0 : 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the preview changes here: the grid highlight and the icon view update, but nothing
        // is saved until ensure.
        selectedAirline = airlineAdapter.getAirline(position);
        airlineAdapter.setSelectedAirlineName(selectedAirline.getAirline());
        airlineAdapter.notifyDataSetChanged();
        iconImageView.setImageResource(selectedAirline.getIconStandardId());
    }

    @Override
    public void onClick(View view) {
        if (!SoftInputUtils.isRepeatedClick()) {
            switch (view.getId()) {
                case R.id.login_set_ensure_button:
                    // The same netMode goes to preferences and to RequestClient.setDomainIndex, so
                    // the value 0 or 1 also selects the request domain.
                    AppPreferences.getInstance().setNetState(netMode);
                    RequestClient.setDomainIndex(netMode);
                    if (null != selectedAirline) {
                        loginActivity.setLoginIcon(selectedAirline.getIconStandardId());
                        AppPreferences.getInstance().setDefaultAirline(selectedAirline.getAirline());
                        AppPreferences.getInstance().setCurrentAirlineIconId(selectedAirline.getIconStandardId());
                    }
                    loginActivity.refreshCaptcha();
                    break;
                case R.id.login_set_cancel_button:
                    // Dropping the pick before refreshView makes the grid and icon show the saved
                    // airline again.
                    selectedAirline = null;
                    refreshView();
                    break;
                default:
                    break;
            }
            // Both buttons close the panel; a click that the repeated-click guard rejects does
            // nothing at all.
            loginActivity.slideBack();
        }
    }
}
