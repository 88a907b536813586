/*
 * Shows the About screen: the app version, a general platform link, an airline-specific link and a
 * contact email. onCreateView inflates the layout, fills the texts from AppPreferences and
 * AirlineConfig, and registers the fragment as click listener for the three text views and for the
 * header's back icon. onClick turns the tapped view's current text into a URI and hands it to
 * openUri, which always goes through a system chooser. onConfirm, fired by the header back icon,
 * forwards to the host activity's back handling.
 */
package com.tallevia.pss.skyone.personalcenter.controllers;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.util.AppPreferences;
import com.tallevia.pss.skyone.common.views.ConfirmListener;
import com.tallevia.pss.skyone.common.views.CustomCommonHeadView;
import com.tallevia.pss.skyone.login.controllers.AirlineConfig;
import com.tallevia.pss.skyone.main.controllers.MainActivity;

import java.util.Map;

public final class AboutFragment extends Fragment implements View.OnClickListener,
		ConfirmListener {

	private transient TextView platformUriCommonView;
	private transient TextView platformUriAirlineView;
	private transient TextView emailAddressView;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so any layout params on the root element of the layout are
		// not applied.
		final View rootView = inflater.inflate(R.layout.about_activity, null);
		CustomCommonHeadView headView = (CustomCommonHeadView) rootView
				.findViewById(R.id.about_activity_navigation_head_view);
		headView.setTitleText(getString(R.string.personal_center_home_fragment_about));
		headView.setLeftIconToBack();
		headView.setLeftIconListener(this);

		TextView appVersionIdView = (TextView) rootView
				.findViewById(R.id.about_activity_app_version);
		final AppPreferences appPreferences = AppPreferences.getInstance();
		appVersionIdView.setText(appPreferences.getAppVersionId());

		platformUriCommonView = (TextView) rootView
				.findViewById(R.id.about_activity_platform_uri_common);

		platformUriAirlineView = (TextView) rootView
				.findViewById(R.id.about_activity_platform_uri_airline);

		emailAddressView = (TextView) rootView
				.findViewById(R.id.about_activity_email_address);
		// Airline URL lookup: the user's airline id is used if it is a key in the map, otherwise
		// the "OTHER" entry is used; if neither key exists, Map.get yields null.
		final Map<String, String> airlineUrls = AirlineConfig.getAirlineUrls();
		final String airlineId = appPreferences.getUserAirline();
		final String url;
		if (airlineUrls.containsKey(airlineId)) {
			url = airlineUrls.get(airlineId);
		} else {
			url = airlineUrls.get("OTHER");
		}
		platformUriAirlineView.setText(url);

		platformUriCommonView.setOnClickListener(this);
		platformUriAirlineView.setOnClickListener(this);
		emailAddressView.setOnClickListener(this);

		return rootView;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Each case opens whatever text the view currently shows, so the link opened always
		// matches the link displayed.
		final int id = v.getId();
		switch (id) {
		case R.id.about_activity_platform_uri_common:
			openUri(Intent.ACTION_VIEW, Uri.parse(platformUriCommonView
					.getText().toString()));
			break;
		case R.id.about_activity_platform_uri_airline:
			openUri(Intent.ACTION_VIEW, Uri.parse(platformUriAirlineView
					.getText().toString()));
			break;
		case R.id.about_activity_email_address:
			// The shown address gets a "mailto:" prefix so ACTION_SENDTO offers mail apps, for
			// example "mailto:" plus the address text.
			openUri(Intent.ACTION_SENDTO, Uri.parse("mailto:"
					+ emailAddressView.getText().toString()));
			break;
		default:
			// Clicks from any other view are ignored.
			return;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.tallevia.pss.skyone.common.views.ConfirmListener#onConfirm()
	 */
	@Override
	public final void onConfirm() {
		((MainActivity) getActivity()).onBackPressed();
	}

	// --------------------------------
	// private methods
	// --------------------------------
	private void openUri(final String action, final Uri data) {
		// Wrapping the intent in a chooser makes the user pick the handling app each time, rather
		// than using a saved default.
		final Intent intent = new Intent(action, data);
		startActivity(Intent.createChooser(intent,
				getString(R.string.about_activity_email_select)));
	}
}
