/*
 * Fills a date EditText with the day chosen in a date picker, formatted as yyyy-MM-dd.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.widget.EditText;

import com.tallevia.mr.util.DateUtils2;
import com.tallevia.pss.skyone.common.views.OnDateChangeListener;

import java.util.Calendar;

final class DatePickedListener implements OnDateChangeListener
{
    final BgspFlightAddDialog host;
	private final EditText dateEditText;

    DatePickedListener(BgspFlightAddDialog dialog, EditText dateText)
    {
        super();
        host = dialog;
		dateEditText = dateText;
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth)
    {
        // Starts from the current instant so only year, month and day are replaced; monthOfYear
        // goes straight into Calendar.MONTH, which counts from 0.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		dateEditText.setText(DateUtils2.format(c.getTime(), "yyyy-MM-dd"));
    }
}
