/*
 * Backs an expandable list in which each group row is one passenger of a PNR and that group's
 * children are the other passengers of the same PNR. Groups are numbered across two lists,
 * primaryList first and then secondaryList, so a group position at or past primaryList.size() is
 * shifted down by that size; secondaryList counts toward getGroupCount only in display modes 1 and
 * 3. Each item records its passenger's index in the PNR, and child positions step over that index
 * so the group's own passenger never repeats as a child. getGroupView and getChildView run a chain
 * of bind helpers on a recycled PassengerViewHolder2, and each row's detail button carries a
 * Bundle with the PNR index from the matching PnrIndexMap and the passenger index for
 * detailClickListener to read.
 */
package com.tallevia.pss.skyone.react.bgsp.controllers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevia.mr.util.AppLogger;
import com.tallevia.pss.skyone.R;
import com.tallevia.pss.skyone.common.views.IndexedLabel;
import com.tallevia.pss.skyone.common.views.ScrollForeverTextView;
import com.tallevia.pss.skyone.react.bgsp.model.BGSPPassengerListItemData;
import com.tallevia.pss.skyone.react.bgsp.model.PassInfo4M;
import com.tallevia.pss.skyone.react.bgsp.model.PnrInSeg4M;

import java.util.ArrayList;
import java.util.List;

public class PassengerListAdapter3 extends BaseExpandableListAdapter implements LevelResolver
{
	private transient LayoutInflater inflater;
	private transient Context context;
	private transient View.OnClickListener detailClickListener;
	private transient View.OnClickListener itemClickListener;
	private transient View.OnLongClickListener itemLongClickListener;
	/**
	 * Groups shown first; their rows get the long-click listener, the normal name colours and,
	 * when expanded or as children, the chosen marker.
	 */
	private transient List<BGSPPassengerListItemData> primaryList;
	/**
	 * Groups placed after primaryList; their rows use the executed text colours and have
	 * long-click removed.
	 */
	private transient List<BGSPPassengerListItemData> secondaryList;
	/**
	 * Maps a position within primaryList to the PNR index written into the detail button's Bundle;
	 * secondaryIndexMapper does the same for secondaryList.
	 */
	private transient PnrIndexMap primaryIndexMapper;
	private transient PnrIndexMap secondaryIndexMapper;
	/**
	 * Supplies the section titles and characters for the index column; it is built with this
	 * adapter as its LevelResolver and refilled in place by setGroupIndexCalculator.
	 */
	private transient SectionIndex groupIndexCalculator;
	private transient List<IndexedLabel> colorMappings;
	/**
	 * When true, the index column shows a colour looked up in colorMappings instead of the section
	 * character.
	 */
	private transient boolean colorMode;
	/**
	 * Modes 1 and 3 add secondaryList groups to the count and mode 0 hides the protected flight
	 * number; the constructor always overwrites the -1 default.
	 */
	private transient int displayMode = -1;

	private static final String TAG = PassengerListAdapter3.class.getSimpleName();

	/**
	 * context must be an Activity, because the inflater is taken from it by cast. The lists and
	 * mappers created here are never replaced, so every setter fills them in place.
	 */
	public PassengerListAdapter3(Context context, View.OnClickListener detailClickListener, int displayMode)
	{
		inflater = ((Activity) context).getLayoutInflater();
		primaryList = new ArrayList<BGSPPassengerListItemData>();
		secondaryList = new ArrayList<BGSPPassengerListItemData>();
		primaryIndexMapper = new PnrIndexMap();
		secondaryIndexMapper = new PnrIndexMap();
		groupIndexCalculator = new SectionIndex(this);
		this.context = context;
		this.displayMode = displayMode;
		this.detailClickListener = detailClickListener;
	}

	/**
	 * Maps a child position into the PNR passenger list by skipping the group's own passenger. For
	 * a PNR with passengers at indexes 0, 1 and 2 whose group item has passInfoPosition 1, child 0
	 * reads index 0 and child 1 is shifted to index 2. A null anywhere along the lookup chain is
	 * caught and yields null.
	 */
	public final PassInfo4M getChildPassInfo(int groupPosition, int childPosition)
	{
		PassInfo4M result;
		try
		{
			if (groupPosition < primaryList.size())
			{
				childPosition =
						(childPosition >= primaryList.get(groupPosition).getPassInfoPosition()) ? (childPosition + 1) : childPosition;
				result =
						primaryList.get(groupPosition).getPnrInSeg4M().getPassengerInSeg()
								.get(childPosition);
			}
			else
			{
				childPosition =
						(childPosition >= secondaryList.get(groupPosition - primaryList.size())
								.getPassInfoPosition()) ? (childPosition + 1) : childPosition;
				result =
						secondaryList.get(groupPosition - primaryList.size()).getPnrInSeg4M()
								.getPassengerInSeg().get(childPosition);
			}
		}
		catch (NullPointerException e)
		{
			AppLogger.debug(TAG, "getChild");
			result = null;
		}
		return result;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return getChildPassInfo(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	/**
	 * Children are the PNR's passengers minus the one shown as the group, so a one-passenger PNR
	 * has 0. A position past both lists is logged and counts 0, as does a null in the lookup
	 * chain.
	 */
	@Override
	public int getChildrenCount(int groupPosition)
	{
		int result;
		if (primaryList == null)
		{
			result = 0;
		}
		else
		{
			try
			{
				if (groupPosition < primaryList.size())
				{
					result = primaryList.get(groupPosition).getPnrInSeg4M().getPassengerInSeg().size() - 1;
				}
				else if (groupPosition < primaryList.size() + secondaryList.size())
				{
					result =
							secondaryList.get(groupPosition - primaryList.size()).getPnrInSeg4M()
									.getPassengerInSeg().size() - 1;
				}
				else
				{
					AppLogger.warn(
							TAG,
							"indexoutofbound size:" + (primaryList.size() + secondaryList.size())
									+ " index:" + groupPosition);
					result = 0;
				}
			}
			catch (NullPointerException e)
			{
				AppLogger.debug(TAG, "getChildrenCount");
				result = 0;
			}
		}

		return result;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return getGroupData(groupPosition);
	}

	/**
	 * Reads from primaryList below its size, otherwise from secondaryList at the offset position:
	 * with 4 primary items, group 5 reads secondaryList index 1. A null in the chain is caught and
	 * returns null.
	 */
	public final BGSPPassengerListItemData getGroupData(int groupPosition)
	{
		BGSPPassengerListItemData result;
		try
		{
			result =
					(groupPosition < primaryList.size()) ? primaryList.get(groupPosition)
							: secondaryList.get(groupPosition - primaryList.size());
		}
		catch (NullPointerException e)
		{
			AppLogger.debug(TAG, "getGroup");
			result = null;
		}
		return result;
	}

	/**
	 * Outside modes 1 and 3 only primaryList groups are counted, even though the lookups also
	 * accept positions reaching into secondaryList.
	 */
	@Override
	public int getGroupCount()
	{
		return primaryList == null ? 0
				: (displayMode == 1 || displayMode == 3) ? primaryList.size() + secondaryList.size()
						: primaryList.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}

	/**
	 * Finds each row view once and stores the holder as the row's tag. The detail and long-click
	 * listeners are attached only if already set when the row is inflated, so
	 * setItemLongClickListener should be called before the list first draws; bindNameColor
	 * reattaches the long-click for primary rows on each bind.
	 */
	private void bindViews(PassengerViewHolder2 holder, View convertView)
	{
		holder.nameText =
				(ScrollForeverTextView) convertView
						.findViewById(R.id.bgsp_passengers_list_group_passengers_name_textview);
		holder.flightNumberText =
				(TextView) convertView
						.findViewById(R.id.bgsp_passengers_list_group_flight_number_textview);
		holder.flagImage =
				(ImageView) convertView.findViewById(R.id.bgsp_passengers_list_group_flag_imageview);
		holder.chosenImage =
				(ImageView) convertView
						.findViewById(R.id.bgsp_passengers_list_group_chosen_imageview);
		holder.indexText =
				(TextView) convertView.findViewById(R.id.bgsp_passengers_list_group_index_textview);
		holder.countText =
				(TextView) convertView.findViewById(R.id.bgsp_passengers_list_group_count_textview);
		holder.itemLayout =
				(FrameLayout) convertView
						.findViewById(R.id.bgsp_passengers_list_item_framlayout);
		holder.detailButtonLayout =
				(FrameLayout) convertView
						.findViewById(R.id.bgsp_passengers_list_group_detail_button_touch_framelayout);
		holder.verticalLineImage =
				(ImageView) convertView
						.findViewById(R.id.bgsp_passengers_list_item_vertical_line_imageview);

		holder.dividerImage =
				(ImageView) convertView
						.findViewById(R.id.bgsp_passengers_list_item_divider_imageview);

		holder.indexLayout =
				(FrameLayout) convertView
						.findViewById(R.id.bgsp_passengers_list_group_index_framelayout);

		if (detailClickListener != null)
		{
			holder.detailButtonLayout.setOnClickListener(detailClickListener);
		}

		if (itemLongClickListener != null)
		{
			holder.itemLayout.findViewById(
					R.id.bgsp_passengers_list_click_item_relative_layout).setOnLongClickListener(
					itemLongClickListener);
		}
		holder.indexLayout.setOnClickListener(null);
		convertView.setTag(holder);
	}

	/**
	 * Alternates the background by parity: even positions get the white drawable and odd ones the
	 * other list drawable.
	 */
	private static void setRowBackground(int rowPosition, PassengerViewHolder2 holder)
	{
		if (rowPosition % 2 == 0)
		{
			holder.itemLayout
					.setBackgroundResource(R.drawable.bgsp_passengers_list_item_white_bg);
		}
		else
		{
			holder.itemLayout
					.setBackgroundResource(R.drawable.bgsp_passengers_list_item_bg);
		}
	}

	/**
	 * A group with a section title shows its section character, or in colour mode a blank cell
	 * coloured with the value findColorIndex returns for that character, which is -1 when no
	 * mapping matches. The first secondary group, at position primaryList.size(), gets the
	 * execute-protected label as its header instead. Any other group hides the index column, which
	 * a recycled row needs since an earlier binding may have shown it.
	 */
	private void bindIndex(int groupPosition, PassengerViewHolder2 holder)
	{
		// bind Index
		if (groupIndexCalculator.getSectionTitle(groupPosition) != null)
		{
			if (colorMode)
			{
				holder.indexText.setText("");
				holder.indexText.setBackgroundColor(findColorIndex(String
						.valueOf(groupIndexCalculator.getSectionCharAt(groupPosition,
								primaryList))));
			}
			else
			{
				holder.indexText.setText(String.valueOf(groupIndexCalculator
						.getSectionCharAt(groupPosition, primaryList)));
				holder.indexText.setBackgroundColor(Color.TRANSPARENT);
			}
			holder.indexLayout.setVisibility(View.VISIBLE);
			holder.indexText.setVisibility(View.VISIBLE);
		}
		else if (groupPosition == primaryList.size())
		{
			holder.indexLayout.setVisibility(View.VISIBLE);
			holder.indexText.setVisibility(View.VISIBLE);
			holder.indexText.setBackgroundColor(Color.TRANSPARENT);
			holder.indexText.setText(context.getResources().getString(
					R.string.bgsp_passengers_index_execute_protected));
		}
		else
		{
			holder.indexLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * isSelected is the group's expanded state as passed by getGroupView. Collapsed, the row shows
	 * the passenger count when there are children and keeps the detail button only on secondary
	 * groups without children. Expanded, the count gives way to the detail button and to the
	 * vertical line leading to the children, and only primary groups are marked chosen with a
	 * divider. Both branches set the same views, because holders are reused across positions.
	 */
	public final void bindSelectionState(int groupPosition, PassengerViewHolder2 holder,
			boolean isSelected)
	{
		if (!isSelected)
		{
			holder.itemLayout.setSelected(false);
			holder.chosenImage.setVisibility(View.GONE);
			holder.verticalLineImage.setVisibility(View.INVISIBLE);
			if (this.getChildrenCount(groupPosition) > 0)
			{
				holder.countText.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.countText.setVisibility(View.GONE);
			}

			if (groupPosition >= this.getPrimaryCount())
			{
				if (this.getChildrenCount(groupPosition) == 0)
				{
					holder.detailButtonLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.detailButtonLayout.setVisibility(View.GONE);
				}
			}
			else
			{
				holder.detailButtonLayout.setVisibility(View.GONE);
			}
			// findViewById gives null when the inflated layout has no divider view, so each use is
			// guarded.
			if (holder.dividerImage != null)
			{
				holder.dividerImage.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if (this.getChildrenCount(groupPosition) > 0)
			{
				holder.verticalLineImage.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.verticalLineImage.setVisibility(View.INVISIBLE);
			}
			holder.detailButtonLayout.setVisibility(View.VISIBLE);
			holder.countText.setVisibility(View.GONE);
			if (groupPosition < this.getPrimaryCount())
			{
				holder.chosenImage.setVisibility(View.VISIBLE);
				holder.itemLayout.setSelected(true);

				if (holder.dividerImage != null)
				{
					holder.dividerImage.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				holder.chosenImage.setVisibility(View.GONE);
				holder.itemLayout.setSelected(false);

				if (holder.dividerImage != null)
				{
					holder.dividerImage.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Joins the Chinese and English names as Chinese/English, treating null as empty; when only
	 * one is non-empty that one is shown alone, and both empty gives an empty name.
	 */
	private static void bindPassengerName(PassInfo4M passengerinfo, PassengerViewHolder2 holder)
	{
		String nameText2;
		String passengerENGName = "";
		String passengerCHNName = "";
		// bind passengerinfo Name information
		if (passengerinfo.getPassengerENGName() == null)
		{
			passengerENGName = "";
		}
		else
		{
			passengerENGName = passengerinfo.getPassengerENGName();
		}

		if (passengerinfo.getPassengerCHNName() == null)
		{
			passengerCHNName = "";
		}
		else
		{
			passengerCHNName = passengerinfo.getPassengerCHNName();
		}

		nameText2 = passengerCHNName;

		if (!"".equals(nameText2))
		{
			nameText2 += ("".equals(passengerENGName)) ? "" : ("/" + passengerENGName);
		}
		else
		{
			nameText2 = passengerENGName;
		}
		holder.nameText.setText(nameText2);
	}

	/**
	 * Primary rows get the long-click listener and the normal name colours, secondary rows lose
	 * long-click and use the executed colours. Both branches set the colour because a recycled row
	 * may move between the two lists.
	 */
	private void bindNameColor(int groupPosition, PassengerViewHolder2 holder)
	{
		View itemView =
				holder.itemLayout.findViewById(R.id.bgsp_passengers_list_click_item_relative_layout);
		if (groupPosition < this.getPrimaryCount())
		{
			if (itemLongClickListener != null)
			{
				itemView.setOnLongClickListener(itemLongClickListener);
			}

			holder.nameText.setTextColor(context.getResources().getColorStateList(
					R.color.bgsp_text_list_item_passengers_name_selector));
		}
		else
		{
			itemView.setOnLongClickListener(null);
			holder.nameText.setTextColor(context.getResources().getColorStateList(
					R.color.bgsp_text_list_item_passengers_name_executed_selector));
		}
	}

	/**
	 * Writes the PNR index, taken from the mapper of the list the group belongs to, and the
	 * passenger's index within that PNR into the row's reused Bundle. The Bundle stays the detail
	 * button's tag, so detailClickListener can read it from the clicked view.
	 */
	private void bindClickArgs(int groupPosition, Bundle bundle, int childPos,
			PassengerViewHolder2 holder)
	{
		if (groupPosition < primaryList.size())
		{
			bundle.putInt("group",
					primaryIndexMapper.getPnrIndexAt(groupPosition));
			bundle.putInt("child", childPos);
		}
		else
		{
			bundle.putInt("group",
					secondaryIndexMapper.getPnrIndexAt(groupPosition - primaryList.size()));
			bundle.putInt("child", childPos);
		}

		holder.detailButtonLayout.setTag(bundle);
	}

	/**
	 * A level that does not parse, null included, counts as 1; level 2 shows the orange flag, 3
	 * the red one, and any other value hides the flag.
	 */
	private void bindLevelAndFlight(int groupPosition, PassengerViewHolder2 holder,
			PassInfo4M passengerinfo)
	{
		int level;
		try
		{
			level = Integer.valueOf(passengerinfo.getLevel());
		}
		catch (NumberFormatException e)
		{
			level = 1;
		}
		switch (level)
		{
			case 1:
				holder.flagImage.setVisibility(View.GONE);
				break;
			case 2:
				holder.flagImage.setVisibility(View.VISIBLE);
				holder.flagImage
						.setImageResource(R.drawable.bgsp_passengers_list_item_level_orange);
				break;
			case 3:
				holder.flagImage.setVisibility(View.VISIBLE);
				holder.flagImage
						.setImageResource(R.drawable.bgsp_passengers_list_item_level_red);
				break;
			default:
				holder.flagImage.setVisibility(View.GONE);
				break;
		}

		// Airline code and number come from the protected flight of the group's PNR, so child rows
		// show the same flight as their group; a null along that chain leaves both empty.
		String airlineCode = "";
		String flightNumber = "";
		try
		{
			airlineCode =
					(getPnrInSeg(groupPosition).getProtectedFlight().getSegVo()
							.getAirlineCode() == null) ? ""
							: getPnrInSeg(groupPosition).getProtectedFlight().getSegVo()
									.getAirlineCode();
			flightNumber =
					(getPnrInSeg(groupPosition).getProtectedFlight().getSegVo().getFltNumber() == null) ? ""
							: getPnrInSeg(groupPosition).getProtectedFlight().getSegVo()
									.getFltNumber();
		}
		catch (NullPointerException e)
		{
			// no protected flight: the flight number stays hidden
		}

		// The flight is hidden in display mode 0 or when the number is empty, so an airline code
		// is never shown on its own.
		if (displayMode != 0 && (!"".equals(flightNumber)))
		{
			holder.flightNumberText.setText(airlineCode + flightNumber);
			holder.flightNumberText.setVisibility(View.VISIBLE);
			if (groupPosition < this.getPrimaryCount())
			{
				holder.flightNumberText.setTextColor(context.getResources()
						.getColorStateList(R.color.bgsp_text_label_selector));
			}
			else
			{
				holder.flightNumberText.setTextColor(context.getResources().getColorStateList(
						R.color.bgsp_text_list_item_passengers_name_executed_selector));
			}
		}
		else
		{
			holder.flightNumberText.setVisibility(View.GONE);
		}
	}

	/**
	 * Position-only bindings run first: background, index column and expansion state. If the group
	 * has no passenger data the row is returned with just those applied; otherwise count, name,
	 * colours, click arguments, level and flight follow.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent)
	{
		PassengerViewHolder2 holder;
		PassInfo4M passengerinfo;
		Bundle bundle;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.bgsp_passengers_list_group, parent, false);

			holder = new PassengerViewHolder2();
			// put the initialized views in holder
			bindViews(holder, convertView);
			// This Bundle stays with the row for its whole life; later bindings overwrite its keys
			// instead of creating a new one.
			bundle = new Bundle();
			holder.detailButtonLayout.setTag(bundle);

			// The item click listener is attached only here, when a group row is first inflated,
			// so it must be set before rows are created to reach them.
			if (itemClickListener != null)
			{
				holder.itemLayout.findViewById(
						R.id.bgsp_passengers_list_click_item_relative_layout).setOnClickListener(
						itemClickListener);
			}
		}
		else
		{
			holder = (PassengerViewHolder2) convertView.getTag();
			bundle = (Bundle) holder.detailButtonLayout.getTag();
		}

		setRowBackground(groupPosition, holder);

		bindIndex(groupPosition, holder);

		bindSelectionState(groupPosition, holder, isExpanded);

		try
		{
			passengerinfo =
					getGroupData(groupPosition).getPassInfo4M();
		}
		catch (NullPointerException e)
		{
			AppLogger.error(TAG, "getGroupView", e);
			return convertView;
		}

		// The count covers the whole PNR, the group passenger plus its children: three passengers
		// give 2 children and show 3.
		holder.countText.setText(String
				.valueOf(this.getChildrenCount(groupPosition) + 1));

		bindPassengerName(passengerinfo, holder);

		bindNameColor(groupPosition, holder);

		bindClickArgs(groupPosition, bundle, getGroupData(groupPosition)
				.getPassInfoPosition(), holder);

		bindLevelAndFlight(groupPosition, holder, passengerinfo);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent)
	{
		PassengerViewHolder2 holder;
		Bundle bundle;

		if (convertView == null)
		{
			holder = new PassengerViewHolder2();
			convertView = inflater.inflate(R.layout.bgsp_passengers_list_child, parent, false);
			bindViews(holder, convertView);
			bundle = new Bundle();
			holder.detailButtonLayout.setTag(bundle);

			convertView.setTag(holder);
		}
		else
		{
			holder = (PassengerViewHolder2) convertView.getTag();
			bundle = (Bundle) holder.detailButtonLayout.getTag();
		}

		// Starts the children one step off their group's alternation: after an even group child 0
		// takes the odd background, after an odd group the even one, so the first child always
		// contrasts with its group row.
		setRowBackground(groupPosition % 2 == 0 ? childPosition + 1 : childPosition, holder);

		// Children of primary groups appear chosen like their expanded group; children of
		// secondary groups do not.
		if (groupPosition < this.getPrimaryCount())
		{
			holder.itemLayout.setSelected(true);
			holder.chosenImage.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.itemLayout.setSelected(false);
			holder.chosenImage.setVisibility(View.GONE);
		}

		PassInfo4M passengerinfo = getChildPassInfo(groupPosition, childPosition);
		if (passengerinfo != null)
		{
			bindPassengerName(passengerinfo, holder);

			bindLevelAndFlight(groupPosition, holder, passengerinfo);
		}

		bindNameColor(groupPosition, holder);

		// The last child gets the end piece of the vertical connector and the others get the
		// through piece.
		if (isLastChild)
		{
			holder.verticalLineImage
					.setImageResource(R.drawable.bgsp_passegers_list_item_vertical_line_last);
		}
		else
		{
			holder.verticalLineImage
					.setImageResource(R.drawable.bgsp_passegers_list_item_vertical_line_middle);
		}

		// Applies the same skip over the group's own passenger as getChildPassInfo, so the
		// Bundle's child value is the passenger's index in the PNR.
		bindClickArgs(groupPosition, bundle, childPosition >= getGroupData(groupPosition)
				.getPassInfoPosition() ? (childPosition + 1) : childPosition, holder);
		return convertView;
	}

	@SuppressWarnings("boxing")
	public final int getPrimaryCount()
	{
		return this.primaryList.size();
	}

	/**
	 * Copies into the adapter's own list; null leaves the current contents unchanged rather than
	 * clearing the groups.
	 */
	public final void setPrimaryList(List<BGSPPassengerListItemData> primaryList)
	{
		if (primaryList != null)
		{
			this.primaryList.clear();
			this.primaryList.addAll(primaryList);
		}
	}

	/**
	 * Returns the live internal list, so changes made through it affect the adapter directly.
	 */
	public final List<BGSPPassengerListItemData> getPrimaryList()
	{
		return primaryList;
	}

	public final List<BGSPPassengerListItemData> getSecondaryList()
	{
		return secondaryList;
	}

	public final void setSecondaryList(List<BGSPPassengerListItemData> secondaryList)
	{
		if (secondaryList != null)
		{
			this.secondaryList.clear();
			this.secondaryList.addAll(secondaryList);
		}
	}

	/**
	 * Copies the mapper's contents into the adapter's own instance instead of keeping the
	 * argument.
	 */
	public final void setPrimaryIndexMapper(PnrIndexMap indexMapper)
	{
		this.primaryIndexMapper.copyFrom(indexMapper);
	}

	public final PnrIndexMap getPrimaryIndexMapper()
	{
		return primaryIndexMapper;
	}

	public final void setSecondaryIndexMapper(PnrIndexMap indexMapper)
	{
		this.secondaryIndexMapper.copyFrom(indexMapper);
	}

	public final PnrIndexMap getSecondaryIndexMapper()
	{
		return secondaryIndexMapper;
	}

	public final void setGroupIndexCalculator(SectionIndex indexMapper)
	{

		groupIndexCalculator.copyFrom(indexMapper);
	}

	public final SectionIndex getGroupIndexCalculator()
	{
		return groupIndexCalculator;
	}

	/**
	 * Same primary-then-secondary lookup as getGroupData but without catching nulls; its caller
	 * bindLevelAndFlight wraps it in its own catch.
	 */
	private PnrInSeg4M getPnrInSeg(int groupPosition)
	{
		return (groupPosition < primaryList.size()) ? primaryList.get(groupPosition)
				.getPnrInSeg4M()
				: secondaryList.get(groupPosition - primaryList.size()).getPnrInSeg4M();
	}

	/**
	 * Read only when a group row is first inflated.
	 */
	public final void setItemClickListener(View.OnClickListener listener)
	{
		itemClickListener = listener;
	}

	/**
	 * Used by bindViews at inflation and by bindNameColor on every bind of a primary row.
	 */
	public final void setItemLongClickListener(View.OnLongClickListener longlistener)
	{
		itemLongClickListener = longlistener;
	}

	public final int getDisplayMode()
	{
		return displayMode;
	}

	/**
	 * Builds one item per non-null passenger of each non-null PNR, recording the passenger's index
	 * in its PNR list. Null passengers still advance the index, so a list of P0, null, P2 yields
	 * items at 0 and 2. out is cleared first, but a null in or out returns without touching it.
	 */
	public static void flattenPassengers(List<PnrInSeg4M> in,
			List<BGSPPassengerListItemData> out)
	{
		if (in == null || out == null)
		{
			return; // Nothing to do!
		}
		out.clear();
		for (PnrInSeg4M pnr : in)
		{
			if (pnr == null)
			{
				continue;
			}
			if (pnr.getPassengerInSeg() == null)
			{
				continue;
			}
			List<PassInfo4M> passList = pnr.getPassengerInSeg();
			for (int i = 0; i < passList.size(); i++)
			{
				PassInfo4M info = passList.get(i);
				if (info != null)
				{
					out.add(new BGSPPassengerListItemData(pnr, info, i));
				}
			}
		}
	}

	/**
	 * Copies the given labels into an owned list; null leaves the mappings empty.
	 */
	public final void setColorMappings(List<IndexedLabel> colorMaps)
	{
		if (colorMappings == null)
		{
			colorMappings = new ArrayList<IndexedLabel>();
		}
		else
		{
			colorMappings.clear();
		}
		if (colorMaps != null)
		{
			colorMappings.addAll(colorMaps);
		}
	}

	/**
	 * Returns the index of the first label equal to srcString, or -1 when none matches, the
	 * argument is null or no mappings were ever set.
	 */
	public final int findColorIndex(String srcString)
	{
		if (srcString == null || colorMappings == null)
		{
			return -1;
		}
		for (IndexedLabel label : colorMappings)
		{
			if (srcString.equals(label.getLabel()))
			{
				return label.getIndex();
			}
		}
		return -1;
	}

	public final boolean isColorMode()
	{
		return colorMode;
	}

	public final void setColorMode(boolean colorMode)
	{
		this.colorMode = colorMode;
	}

	/**
	 * Parses the level as bindLevelAndFlight does, so unparseable input counts as 1, then maps 2
	 * to Y, 3 to R and any other value to B.
	 */
	@Override
	public final String translateLevel(String level)
	{
		int levelInt;
		try
		{
			levelInt = Integer.valueOf(level);
		}
		catch (NumberFormatException e)
		{
			levelInt = 1;
		}
		switch (levelInt)
		{
		case 1:
			return "B";
		case 2:
			return "Y";
		case 3:
			return "R";
		default:
			return "B";
		}
	}
}
