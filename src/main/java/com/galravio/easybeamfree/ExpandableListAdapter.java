/*
 * Feeds an expandable list of sections, where each ListItemData supplies a group's heading,
 * layout, icon and optional children with their values and per-child layouts. Child rows whose
 * layout holds a unit spinner convert the stored value into the chosen length, force,
 * force-per-length, moment or inertia unit, starting from a position saved in "unitPreferences".
 * Group rows may hold a delete button that reports the load id to the hosting activity. The
 * context must implement FragmentCommunication. The tag of the fragment in fragmentContainer
 * decides which saved length unit the force-per-length rows use.
 */
package com.galravio.easybeamfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;

import java.util.ArrayList;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private ArrayList<ListItemData> listData;
	private Context context;
	private int perUnitSpinnerInt;
	/**
	 * These are overwritten on every getGroupView call, so they hold the last group drawn, not a
	 * value per group.
	 */
	int layoutInt;
	int textViewInt;
	private FragmentCommunication mCallback;
	/**
	 * Like icon, this is reassigned for each group view, and only the last one drawn is kept.
	 */
	private ImageView indicator;
	private String fragTag;
	private ImageView icon;
	/**
	 * unitPreferences holds saved spinner positions under LENGTH, FORCE, MOMENT and INERTIA;
	 * beamLengthUnits holds the beam screen's length-unit position under SPINNERPOSITION.
	 */
	private SharedPreferences unitPreferences;
	private SharedPreferences beamLengthUnits;

	public ExpandableListAdapter(Context context,
			ArrayList<ListItemData> listData) {
		this.context = context;
		this.listData = listData;
		// The cast throws ClassCastException when the context does not implement
		// FragmentCommunication.
		mCallback = (FragmentCommunication) context;
		unitPreferences = context.getSharedPreferences("unitPreferences",
				Context.MODE_PRIVATE);
		beamLengthUnits = context.getSharedPreferences("units",
				Context.MODE_PRIVATE);
		// The tag is read once here, so the adapter must be built while the fragment that uses it
		// sits in fragmentContainer; a later fragment swap is not seen.
		fragTag = mCallback.getCurrentFragment(R.id.fragmentContainer)
				.getTag();
	}

	/**
	 * Linear search that returns the index of the first group whose heading equals inputSection,
	 * or -1 when none does; a group with a null heading throws on the comparison.
	 */
	public int getSectionIndex(String inputSection) {
		for (int i = 0; i < listData.size(); i++) {
			if (listData != null) {
				listData.get(i).getSection();
			}
			if (listData.get(i).getSection().equals(inputSection)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return listData.get(groupPosition).getChildrenItems()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child positions serve as ids, which is part of why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Children items must be Strings, or this cast fails.
		final String loadName = (String) getChild(groupPosition, childPosition);

		View view;

		// convertView is never reused, so every call inflates a fresh row. When the group has no
		// per-child layouts, each child gets the plain load_child row.
		if (listData.get(groupPosition).getChildLayoutResources() == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.load_child, null);
		} else {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The array is indexed by child position, so it needs at least as many entries as the
			// group has children.
			int layout = listData.get(groupPosition).getChildLayoutResources()[childPosition];
			view = inflater.inflate(layout, null);

			if (layout == R.layout.load_child_length_spinner)// if it is length
																// units set up
																// the spinner
																// accordingly
			{
				final Spinner lengthSpinner = (Spinner) view
						.findViewById(R.id.lengthUitsSpinner);
				ArrayAdapter<CharSequence> lengthSpinnerAdapter = new ArrayAdapter(
						context, android.R.layout.simple_spinner_dropdown_item,
						UnitArrayListFiller.fillLength());
				lengthSpinner.setAdapter(lengthSpinnerAdapter);
				// The stored value is handed to Converter with "m" as its unit on each pick, so
				// the original number is never overwritten by a converted one.
				final double length = listData.get(groupPosition)
						.getChildrenValues().get(childPosition);
				final TextView childValueTextView = (TextView) view
						.findViewById(R.id.childValueTextView);

				// restore spinner positiom
				int pos = unitPreferences.getInt("LENGTH", 0);
				// The saved position is selected before the listener is attached; once laid out,
				// the spinner reports that selection to the listener, so the row opens showing the
				// value in the saved unit.
				lengthSpinner.setSelection(pos);

				lengthSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								Converter converter = new Converter("m",
										length, parent
												.getItemAtPosition(position).toString());
								double convertedLength = converter
										.convertLength();
								// Formatting with %1.4e rounds to five significant figures: 0.0254
								// becomes "2.5400e-02". In a comma-decimal locale the text reads
								// "2,5400e-02", which parseDoubleCommaOrDot still turns back into
								// 0.0254.
								convertedLength = CommaFormat
										.parseDoubleCommaOrDot(String.format(
												"%1.4e", convertedLength));

								childValueTextView.setText(Double
										.toString(convertedLength));

							}

							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});

			} else if (layout == R.layout.load_child_force_spinner)// if it is
																	// force
																	// units set
																	// up the
																	// spinner
																	// accordingly
			{
				final Spinner forceSpinner = (Spinner) view
						.findViewById(R.id.forceUitsSpinner);
				ArrayAdapter<CharSequence> forceSpinnerAdapter = new ArrayAdapter(
						context, android.R.layout.simple_spinner_dropdown_item,
						UnitArrayListFiller.fillForce());
				forceSpinner.setAdapter(forceSpinnerAdapter);
				final double force = listData.get(groupPosition)
						.getChildrenValues().get(childPosition);
				final TextView childValueTextView = (TextView) view
						.findViewById(R.id.childValueTextView);

				// restore spinner positiom
				int pos = unitPreferences.getInt("FORCE", 0);
				forceSpinner.setSelection(pos);

				forceSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								// This follows the length row's pattern, converting from "N".
								Converter converter = new Converter("N",
										force, parent
												.getItemAtPosition(position).toString());
								double convertedForce = converter
										.convertForce();
								convertedForce = CommaFormat
										.parseDoubleCommaOrDot(String.format(
												"%1.4e", convertedForce));

								childValueTextView.setText(Double
										.toString(convertedForce));

							}

							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
			} else if (layout == R.layout.load_child_forceperunit_spinner)// if
																			// it
																			// is
																			// force
																			// per
																			// unit
																			// length
																			// set
																			// up
																			// the
																			// spinner
																			// accordingly
			{
				final Spinner forceSpinner = (Spinner) view
						.findViewById(R.id.forceUitsSpinner);
				ArrayAdapter<CharSequence> forceSpinnerAdapter = new ArrayAdapter(
						context, android.R.layout.simple_spinner_dropdown_item,
						UnitArrayListFiller.fillForce());
				forceSpinner.setAdapter(forceSpinnerAdapter);
				final double force = listData.get(groupPosition)
						.getChildrenValues().get(childPosition);
				final TextView childValueTextView = (TextView) view
						.findViewById(R.id.childValueTextView);
				final TextView perUnitTextView = (TextView) view
						.findViewById(R.id.perUnitTextView);

				// restore spinner positiom
				int pos = unitPreferences.getInt("FORCE", 0);
				forceSpinner.setSelection(pos);

				forceSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								// The value is first converted to the chosen force unit while
								// staying per metre; it is then rescaled to the screen's length
								// unit below.
								Converter converter = new Converter("N",
										force, parent
												.getItemAtPosition(position).toString());
								double convertedForce = converter
										.convertForce();
								// we multiply by 1 because we want only units
								// at this stage
								// On the beam screen, the beam's own length
								// unit, which the "/unit" label shows.
								int pos = fragTag.equals("CREATE_BEAM") ? beamLengthUnits
										.getInt("SPINNERPOSITION", 0) : unitPreferences
										.getInt("LENGTH", 0);
								Converter converter2 = new Converter(
										(String) UnitArrayListFiller.fillLength().get(
												pos), 1, "m");
								// Multiplying by the converted size of 1 of that length unit in
								// metres gives force per that unit: if the conversion gives 0.001,
								// then 5000 per metre becomes 5000 × 0.001 = 5 per unit, before
								// rounding.
								convertedForce = convertedForce
										* converter2.convertLength();
								convertedForce = CommaFormat
										.parseDoubleCommaOrDot(String.format(
												"%1.4e", convertedForce));

								childValueTextView.setText(Double
										.toString(convertedForce));

							}

							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
				ArrayList<CharSequence> lengthUnits = UnitArrayListFiller
						.fillLength();

				// The "/unit" label is set only for these two tags. For any other tag it keeps the
				// layout's own text, while the value above is still scaled by the LENGTH
				// preference.
				if (fragTag.equals("CREATE_BEAM")) {
					perUnitTextView.setText("/"
							+ lengthUnits.get(beamLengthUnits.getInt(
									"SPINNERPOSITION", 0)));
				} else if (fragTag.equals("CONTINUOUS_BEAM")) {
					int lengthPos = unitPreferences.getInt("LENGTH", 0);
					perUnitTextView.setText("/" + lengthUnits.get(lengthPos));
				}

			} else if (layout == R.layout.load_child_moment_spinner)// if it is
																	// moment
																	// units set
																	// up the
																	// spinner
																	// accordingly
			{
				final Spinner momentSpinner = (Spinner) view
						.findViewById(R.id.momentUitsSpinner);
				ArrayAdapter<CharSequence> momentSpinnerAdapter = new ArrayAdapter(
						context, android.R.layout.simple_spinner_dropdown_item,
						UnitArrayListFiller.fillMoment());
				momentSpinner.setAdapter(momentSpinnerAdapter);
				final double moment = listData.get(groupPosition)
						.getChildrenValues().get(childPosition);
				final TextView momentChildValueTextView = (TextView) view
						.findViewById(R.id.childValueTextView);

				// restore spinner positiom
				int pos = unitPreferences.getInt("MOMENT", 0);
				momentSpinner.setSelection(pos);

				momentSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								// Moment rows convert from "N-m", and the inertia rows below
								// convert from "m4", each rounded the same way as the length row.
								Converter converter = new Converter("N-m",
										moment, parent
												.getItemAtPosition(position).toString());
								double convertedMoment = converter
										.convertMoment();
								convertedMoment = CommaFormat
										.parseDoubleCommaOrDot(String.format(
												"%1.4e", convertedMoment));

								momentChildValueTextView.setText(Double
										.toString(convertedMoment));

							}

							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
			} else if (layout == R.layout.load_child_inertia_spinner)// if it is
																		// inertia
																		// units
																		// set
																		// up
																		// the
																		// spinner
																		// accordingly
			{
				final Spinner inertiaSpinner = (Spinner) view
						.findViewById(R.id.inertiaUitsSpinner);
				ArrayAdapter<CharSequence> inertiaSpinnerAdapter = new ArrayAdapter(
						context, android.R.layout.simple_spinner_dropdown_item,
						UnitArrayListFiller.fillInertia());
				inertiaSpinner.setAdapter(inertiaSpinnerAdapter);
				final double inertia = listData.get(groupPosition)
						.getChildrenValues().get(childPosition);
				final TextView inertiaChildValueTextView = (TextView) view
						.findViewById(R.id.childValueTextView);

				// restore spinner positiom
				int pos = unitPreferences.getInt("INERTIA", 0);
				inertiaSpinner.setSelection(pos);

				inertiaSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								Converter converter = new Converter("m4",
										inertia, parent
												.getItemAtPosition(position).toString());
								double convertedInertia = converter
										.convertInertia();
								convertedInertia = CommaFormat
										.parseDoubleCommaOrDot(String.format(
												"%1.4e", convertedInertia));

								inertiaChildValueTextView.setText(Double
										.toString(convertedInertia));

							}

							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
			} else {
				// Other child layouts get no spinner; only the name text below is set.
				perUnitSpinnerInt = 0;
			}
		}

		// Every child layout, with or without a spinner, must contain loadChildTextView, or this
		// line throws.
		TextView listChild = (TextView) view
				.findViewById(R.id.loadChildTextView);
		listChild.setText(loadName);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null children list counts as none, which also hides the expand indicator in
		// getGroupView.
		if (listData.get(groupPosition).getChildrenItems() == null) {
			return 0;
		} else {
			return listData.get(groupPosition).getChildrenItems().size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listData.get(groupPosition).getSection();
	}

	@Override
	public int getGroupCount() {
		return listData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		String section = listData.get(groupPosition).getSection();

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each group brings its own layout and heading view id, so rows in one list can differ in
		// shape; textViewInt must exist in layoutInt.
		layoutInt = listData.get(groupPosition).getLayoutInt();
		textViewInt = listData.get(groupPosition).getTextViewInt();
		View viewItem = inflater.inflate(layoutInt, null);

		TextView listSection = (TextView) viewItem.findViewById(textViewInt);
		listSection.setText(section);

		if (layoutInt == R.layout.expandable_list_item_edit_delete) {
			ImageButton deleteImageButton = (ImageButton) viewItem
					.findViewById(R.id.deleteImageButton);
			// A focusable button inside a list row takes the row's touch focus; turning it off
			// keeps the row itself able to expand or collapse on a tap.
			deleteImageButton.setFocusable(false);

			deleteImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The load id is looked up when the button is clicked, and handling it is left
					// to the hosting activity.
					mCallback.deleteLoadListItem(listData.get(groupPosition)
							.getLoadId());
				}
			});

		}

		// Zero means no icon, so the layout's own image is left as it is.
		if (listData.get(groupPosition).getIconResource() != 0) {

			icon = (ImageView) viewItem.findViewById(R.id.customIcon);
			icon.setImageResource(listData.get(groupPosition).getIconResource());
		}

		// Layouts without an expandIcon view are allowed; the null checks skip them.
		if (getChildrenCount(groupPosition) == 0) { // check if child count is 0
													// then set expand icon
													// invisible
			indicator = (ImageView) viewItem.findViewById(R.id.expandIcon);
			if (indicator != null) {
				indicator.setVisibility(View.INVISIBLE);
			}
		} else if (getChildrenCount(groupPosition) > 0) {
			// if child count is greater than 0 then show our expand icon
			indicator = (ImageView) viewItem.findViewById(R.id.expandIcon);

			if (indicator != null) {
				indicator.setVisibility(View.VISIBLE);
				// The indicator image is reset on each redraw: the expand image while closed, the
				// collapse image while open.
				if (!isExpanded) { // set the default icon for expand and
									// collapse
					indicator.setImageResource(R.drawable.navigation_expand);
				} else {
					indicator.setImageResource(R.drawable.navigation_collapse);
				}
			}
		}
		return viewItem;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public boolean hasStableIds() {
		// Ids are list positions, which shift when a group is deleted, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
