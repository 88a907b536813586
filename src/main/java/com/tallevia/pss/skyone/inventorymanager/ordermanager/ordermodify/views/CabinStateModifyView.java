/*
 * Compound view that lets the user pick one cabin from a grid, type SSR, remark and count text,
 * and confirm through a button. The host supplies cabin codes with setCabins and registers a
 * CabinStateModifyListener. It reads the inputs through the getters when onConfirm fires and calls
 * reset to clear them. Grid clicks and SSR text changes both recompute the confirm button's
 * enabled state. The button is enabled only while a cabin is selected and the SSR field is not
 * empty; remark and count text play no part.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.inventorymanager.ordermanager.ordermodify.controllers.CabinStateAdapter;

public class CabinStateModifyView extends FrameLayout implements
	TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText countEditText;
	private GridView gridView;
	private EditText ssrEditText;
	private EditText rmkEditText;
	private Button confirmButton;
	/**
	 * Grid position of the chosen cabin, or -1 when nothing is chosen; the enable rule and reset
	 * both rely on -1 meaning none.
	 */
	private int selectedIndex = -1;
	private CabinStateAdapter cabinAdapter;
	private CabinStateModifyListener listener;
	private Context context;
	
	public CabinStateModifyView(Context context) {
		this(context, null);
	}
	
	public CabinStateModifyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CabinStateModifyView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Inflated without a parent, so the root's XML layout attributes are not applied; addView
		// then attaches it with this FrameLayout's default layout parameters.
		View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_modify_cabin_state_modify_view,  null, false);
		gridView = (GridView)view.findViewById(R.id.order_modify_cabin_modify_view_gridview);
		ssrEditText = (EditText)view.findViewById(R.id.order_modify_cabin_modify_view_ssr_edittext);
		rmkEditText = (EditText)view.findViewById(R.id.order_modify_cabin_modify_view_rmk_edittext);
		countEditText = (EditText)view.findViewById(R.id.order_modify_cabin_modify_view_count_edittext);
		confirmButton = (Button)view.findViewById(R.id.order_modify_cabin_modify_view_button);
		confirmButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		// A transparent selector hides the grid's own press highlight, leaving the adapter's
		// selected position as the only visible mark.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ssrEditText.addTextChangedListener(this);
		addView(view);
	}
	
	public final void setCountVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the field's space in the layout while hidden.
		countEditText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public final String getCount() {
		return countEditText.getText().toString();
	}
	
	/**
	 * Builds a new adapter on each call, so the previous grid highlight is lost, although
	 * selectedIndex keeps its old value until reset or the next grid click.
	 */
	public final void setCabins(String[] cabins) {
		cabinAdapter = new CabinStateAdapter(context, cabins);
		gridView.setAdapter(cabinAdapter);
		cabinAdapter.notifyDataSetChanged();
	}
	
	public final String getSsr() {
		return ssrEditText.getText().toString();
	}
	
	public final String getRmk() {
		return rmkEditText.getText().toString();
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Uses cabinAdapter, so setCabins must have run first. Clearing the SSR text already fires
	 * onTextChanged, which disables the button; the explicit disable and the index reset keep the
	 * final state the same whatever order the steps run in.
	 */
	public final void reset() {
		ssrEditText.setText("");
		rmkEditText.setText("");
		cabinAdapter.setSelectedPosition(-1);
		cabinAdapter.notifyDataSetChanged();
		confirmButton.setEnabled(false);
		countEditText.setText("");
		selectedIndex = -1;
	}
	
	@Override
	public void onClick(@SuppressWarnings("unused") View v) {
		if(listener != null) {
			listener.onConfirm();
		}
	}

	@Override
	public void onItemClick(@SuppressWarnings("unused") AdapterView<?> parent, @SuppressWarnings("unused")
	View view, int position, @SuppressWarnings("unused") long id) {
		selectedIndex = position;
		cabinAdapter.setSelectedPosition(position);
		cabinAdapter.notifyDataSetChanged();
		// selectedIndex was just set, so only the SSR text decides; for example, picking a cabin
		// while the SSR field is empty keeps the button disabled.
		if(!TextUtils.isEmpty(ssrEditText.getText().toString())) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
	}
	
	public final void setListener(CabinStateModifyListener listener) {
		this.listener = listener;
	}

	@Override
	public void beforeTextChanged(@SuppressWarnings("unused") CharSequence s,
			@SuppressWarnings("unused") int start, @SuppressWarnings("unused") int count,
			@SuppressWarnings("unused") int after) {
	}

	@Override
	public void onTextChanged(@SuppressWarnings("unused") CharSequence s,
			@SuppressWarnings("unused") int start, @SuppressWarnings("unused") int before,
			@SuppressWarnings("unused") int count) {
		// Applies the same rule as onItemClick, but also checks selectedIndex, because the text
		// can change before any cabin is chosen.
		if(!TextUtils.isEmpty(ssrEditText.getText().toString()) && selectedIndex != -1) {
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(@SuppressWarnings("unused") Editable s) {
	}

}
