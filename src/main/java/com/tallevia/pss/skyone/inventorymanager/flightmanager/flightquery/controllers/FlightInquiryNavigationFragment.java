package com.tallevia.pss.skyone.inventorymanager.flightmanager.flightquery.controllers;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tallevia.mr.util.SoftInputUtils;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.NavigationThreeDayView;
import com.tallevia.pss.skyone.common.views.OnTextChangeListener;

/**
 * 航班信息查询导航片段
 */
public class FlightInquiryNavigationFragment extends Fragment implements
		View.OnClickListener, OnTextChangeListener {

	private transient NavigationThreeDayView dateView;
	private transient Button fltmButton;
	private transient Button orderInquiryButton;

	/**
	 * May be null; each forwarding call below checks for that, and the event is dropped when none
	 * is set.
	 */
	private QueryActionListener navigationListener;

	private TextView departCityView;
	private TextView arriveCityView;

	/**
	 * Called to have the fragment instantiate its user interface view. This is
	 * optional, and non-graphical fragments can return null (which is the
	 * default implementation). This will be called between onCreate(Bundle) and
	 * onActivityCreated(Bundle).
	 * 
	 * If you return a View from here, you will later be called in
	 * onDestroyView() when the view is being released.
	 * 
	 * @param inflater
	 *            The LayoutInflater object that can be used to inflate any
	 *            views in the fragment,
	 * @param container
	 *            If non-null, this is the parent view that the fragment's UI
	 *            should be attached to. The fragment should not add the view
	 *            itself, but this can be used to generate the LayoutParams of
	 *            the view.
	 * @param savedInstanceState
	 *            If non-null, this fragment is being re-constructed from a
	 *            previous saved state as given here.
	 * 
	 * @return Return the View for the fragment's UI, or null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.flight_inquiry_navigation_fragment, container, false);

		this.departCityView = (TextView) contentView
				.findViewById(R.id.flight_inquiry_navigation_head_view_depart_city_textview);
		this.arriveCityView = (TextView) contentView
				.findViewById(R.id.flight_inquiry_navigation_head_view_arrive_city_textview);

		this.dateView = (NavigationThreeDayView) contentView
				.findViewById(R.id.flight_inquiry_navigation_date_view);
		this.dateView.setOnTextChangeListener(this);

		this.fltmButton = (Button) contentView
				.findViewById(R.id.flight_inquiry_navigation_fltm_button);
		this.fltmButton.setOnClickListener(this);
		this.orderInquiryButton = (Button) contentView
				.findViewById(R.id.flight_inquiry_navigation_order_inquiry_button);
		this.orderInquiryButton.setOnClickListener(this);

		contentView.findViewById(
				R.id.flight_inquiry_navigation_head_view_left_imageview)
				.setOnClickListener(this);
		contentView.findViewById(
				R.id.flight_inquiry_navigation_head_view_exchange_button)
				.setOnClickListener(this);

		return contentView;
	}

	/**
	 * Both action buttons are always enabled or disabled together. This needs onCreateView to have
	 * run.
	 */
	public final void setButtonsEnabled(boolean onEnabled) {
		this.fltmButton.setEnabled(onEnabled);
		this.orderInquiryButton.setEnabled(onEnabled);
	}

	public final void setDate(String date) {
		this.dateView.setDate(date);
	}

	public final void setCities(String departCity, String arriveCity) {
		this.departCityView.setText(departCity);
		this.arriveCityView.setText(arriveCity);
	}

	@Override
	public void onClick(View clickSource) {
		// A repeated click is dropped before the switch, so this also applies to back and swap.
		if (SoftInputUtils.isRepeatedClick()) {
			return;
		}

		FragmentManager fragmentManager;
		switch (clickSource.getId()) {
		case R.id.flight_inquiry_navigation_head_view_left_imageview:
			fragmentManager = this.getFragmentManager();
			// Pops only when there is a back-stack entry; otherwise the back icon does nothing.
			if (fragmentManager.getBackStackEntryCount() > 0) {
				fragmentManager.popBackStack();
			}
			break;
		case R.id.flight_inquiry_navigation_head_view_exchange_button:
			if (this.navigationListener != null) {
				this.navigationListener.onSwapCities();
			}
			break;
		case R.id.flight_inquiry_navigation_fltm_button:
			if (this.navigationListener != null) {
				this.navigationListener.onInventoryModify();
			}
			break;
		case R.id.flight_inquiry_navigation_order_inquiry_button:
			if (this.navigationListener != null) {
				this.navigationListener.onOrderQuery();
			}
			break;
		default:
			break;
		}
	}

	public final void setNavigationListener(
			QueryActionListener boundListener) {
		this.navigationListener = boundListener;
	}

	@Override
	public final void onTextChanged(String text) {
		if (this.navigationListener != null) {
			this.navigationListener.onDateSelected(text);
		}
	}

}
