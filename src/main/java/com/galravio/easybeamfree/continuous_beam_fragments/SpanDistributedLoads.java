/*
 * Collects a uniformly distributed load for each span of a continuous beam and hands the values to
 * the host activity. The span count comes from the fragment arguments and sizes both the shared
 * spanDistributedLoads array and the number of entry rows built in onCreateView. Each row's text
 * watcher and unit spinner listener write into that array at the row's own index, so row order and
 * array order must match. The first row's watcher also owns the "make all the same" checkbox and
 * copies its text into the other rows. The Save button passes the array to the host through
 * FragmentCommunication and swaps this fragment out.
 */
package com.galravio.easybeamfree.continuous_beam_fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;

import java.util.ArrayList;

/**
 * The host activity must implement FragmentCommunication, because onAttach casts to it and
 * onCreateView and the Save button call it.
 */
public class SpanDistributedLoads extends Fragment {
    public final String TAG = "SPAN_LOADS";
    /**
     * Read once in onCreate; it fixes both the array length and the number of rows, so the two
     * always agree.
     */
    private int numberOfSpans;
    SharedPreferences unitPreferences;
    int unitSpinnerPref;
    private ScrollView spanDistributedLoadsScrollView;
    private LinearLayout spanDistributedLoadsLinearLayout;
    private ArrayList<CharSequence> spinnerItems;
    private ArrayList<CharSequence> lengthItems;
    private Button saveSpanLengthsButton;
    /**
     * The layout's starting height, kept as a fixed step for growing the scroll view while rows
     * are added.
     */
    int scrollViewheight;
    private final static String NUMBER_OF_SPANS = "NUMBER_OF_SPANS";
    private CheckBox sameSpanLengthsCheckBox;
    private TextView makeAllSameTextView;
    /**
     * Index i holds the load of span i + 1; rows never edited keep Java's default 0.0.
     */
    private double[] spanDistributedLoads;

    private FragmentCommunication mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // A missing key gives 0, so no rows are built and an empty array is saved; a null
        // arguments bundle would throw here.
        numberOfSpans = arg.getInt(NUMBER_OF_SPANS);
        spanDistributedLoads = new double[numberOfSpans];
        unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
        // The FORCE preference is an index into the force unit list and becomes each spinner's
        // starting selection; 0 when never set.
        unitSpinnerPref = unitPreferences.getInt("FORCE", 0);
        spinnerItems = UnitArrayListFiller.fillForce();
        lengthItems = UnitArrayListFiller.fillLength();
    }

    /**
     * Runs before onCreate and onCreateView, so mCallback is set before either uses it; a host
     * without the interface fails here with a message naming the activity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (FragmentCommunication) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException((activity.toString()
                    + " must implement FragmentCommunication"));
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_span_lengths, container,
                false);

        spanDistributedLoadsLinearLayout = view.findViewById(R.id.spanLengthsLinearLayout);

        sameSpanLengthsCheckBox = view.findViewById(R.id.sameSpanLengthsCheckBox);

        saveSpanLengthsButton = view.findViewById(R.id.saveSpanLengthsButton);

        spanDistributedLoadsScrollView = view.findViewById(R.id.spanLengthsScrollView);
        saveSpanLengthsButton.setOnClickListener(buttonListener);

        makeAllSameTextView = view.findViewById(R.id.makeAllSameTextView);
        saveSpanLengthsButton.setText(R.string.save_span_loads);

        makeAllSameTextView.setText(R.string.make_spans_same_load);

        // Captured before the loop so every step adds the original height and not the already
        // grown one.
        scrollViewheight =
                spanDistributedLoadsScrollView.getLayoutParams().height;

        // A single adapter serves every row's spinner, so all rows offer the same force units.
        ArrayAdapter<CharSequence> spinnerAdapter =
                new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_dropdown_item,
                        spinnerItems);

        for (int i = 0; i < numberOfSpans; i++) {

            View addSpan = inflater.inflate(R.layout.span_length_entry, null);

            TextView spanLabelTextView = addSpan.findViewById(R.id.spanLabelTextView);
            spanLabelTextView.setText("Span " + (i + 1));

            TextView perUnitTextView = addSpan.findViewById(R.id.perUnitTextView);
            // The per-length label follows the LENGTH preference, the same index the watchers read
            // to build their length factor.
            perUnitTextView.setText("/" + lengthItems.get(unitPreferences.getInt("LENGTH",0)));

            EditText spanLengthEditText = addSpan.findViewById(R.id.spanLengthEditText);
            spanLengthEditText.setHint(R.string.load);
            Spinner loadsSpinner = addSpan.findViewById(R.id.unitsSpinner);
            // Every row has the same ids, so restored state would give each row the last row's
            // text and unit. The rows are not restored.
            spanLengthEditText.setSaveEnabled(false);
            loadsSpinner.setSaveEnabled(false);
            loadsSpinner.setAdapter(spinnerAdapter);
            loadsSpinner.setSelection(unitSpinnerPref);

            // Only row 0 gets the watcher that registers the checkbox listener, so with zero spans
            // the checkbox does nothing.
            if (i == 0) {
                spanLengthEditText.addTextChangedListener(
                        new span1LengthWatcher(i, sameSpanLengthsCheckBox, loadsSpinner)
                );

                spanLengthEditText.requestFocus();
            } else {
                spanLengthEditText.addTextChangedListener(new spanLengthWatcher(i, loadsSpinner));
            }

            // Growth stops after four rows: with a starting height of 100, two spans give 300, and
            // four or more spans give 500, with the rest reached by scrolling.
            if (i < 4) {
                spanDistributedLoadsScrollView.getLayoutParams().height =
                        spanDistributedLoadsScrollView.getLayoutParams().height + scrollViewheight;
            }
            // Appending in loop order makes child index j equal span index j, which the copying in
            // span1LengthWatcher relies on.
            spanDistributedLoadsLinearLayout.addView(addSpan,
                    spanDistributedLoadsLinearLayout.getChildCount());
        }
        // The host is handed this scroll view so it can scroll alongside the outer one;
        // returnToOneScrollView undoes this on save.
        mCallback.allowTwoScrollViews(spanDistributedLoadsScrollView);
        return view;
    }

    /**
     * Watches rows after the first; it keeps the last typed text so a later unit change can
     * recompute the entry without reading the EditText.
     */
    private class spanLengthWatcher implements TextWatcher {

        private int spanIndex;
        Converter converter, lengthConverter;
        int unitsIndex;
        CharSequence inputId;
        String editTextChar;
        Spinner unitSpinner;

        /**
         * The spinner listener is attached here, after setSelection in onCreateView, so the
         * preselected unit is handled by this listener.
         */
        public spanLengthWatcher(int spanIndex, Spinner unitSpinner) {
            this.spanIndex = spanIndex;
            this.unitSpinner = unitSpinner;
            unitSpinner.setOnItemSelectedListener(spinnerListener);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Parses the text, converts it to newtons in the spinner's unit, and scales it by one
         * metre expressed in the preferred length unit, which turns a load per length unit into a
         * load per metre.
         */
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                editTextChar = s.toString();
                inputId = (CharSequence) unitSpinner.getSelectedItem();
                converter = new Converter(inputId.toString(),
                        CommaFormat.parseDoubleCommaOrDot(s.toString()), "N");
                unitsIndex = unitPreferences.getInt("LENGTH", 0);
                lengthConverter = new Converter("m", 1,
                        (String) UnitArrayListFiller.fillLength().get(unitsIndex));
                spanDistributedLoads[spanIndex] =
                        converter.convertForce() * lengthConverter.convertLength();

            } catch (NumberFormatException e) {
                // Text that does not parse, such as an emptied field, leaves the span at 0 instead
                // of its last value.
                spanDistributedLoads[spanIndex] = 0;
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable s) {
        }

        /**
         * Recomputes the entry from the stored text under the newly chosen unit; before any typing
         * editTextChar is null and the load is 0.
         */
        private AdapterView.OnItemSelectedListener spinnerListener =
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        inputId = (CharSequence) parent.getItemAtPosition(position);
                        double number;
                        try {
                            // Unparsable stored text also gives 0, matching the text watcher.
                            if (editTextChar != null) {
                                number = CommaFormat.parseDoubleCommaOrDot(editTextChar);
                            } else {
                                number = 0;
                            }
                        } catch (NumberFormatException e) {
                            number = 0;
                        }
                        converter = new Converter(inputId.toString(),
                                number, "N");
                        unitsIndex = unitPreferences.getInt("LENGTH", 0);
                        lengthConverter = new Converter("m", 1,
                                (String) UnitArrayListFiller.fillLength().get(unitsIndex));
                        spanDistributedLoads[spanIndex] =
                                converter.convertForce() * lengthConverter.convertLength();
                    }
                };
    }

    /**
     * Watches row 0; besides computing span 0 it copies its text to every other row while the
     * checkbox is checked.
     */
    private class span1LengthWatcher implements TextWatcher {
        private int spanIndex;
        Converter converter, lengthConverter;
        int unitsIndex;
        CharSequence inputId;
        /**
         * Mirrors the checkbox and starts false, so nothing is copied until the user checks it.
         */
        private boolean allTheSame;
        String editTextChar;
        Spinner unitSpinner;

        public span1LengthWatcher(int spanIndex, CheckBox lengthsCheckBox, Spinner unitSpinner) {
            this.spanIndex = spanIndex;
            lengthsCheckBox.setOnCheckedChangeListener(checkBoxListener);
            this.unitSpinner = unitSpinner;
            unitSpinner.setOnItemSelectedListener(spinnerListener);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                editTextChar = s.toString();
                inputId = (CharSequence) unitSpinner.getSelectedItem();
                converter = new Converter(
                        inputId.toString(), CommaFormat.parseDoubleCommaOrDot(s.toString()), "N");
                unitsIndex = unitPreferences.getInt("LENGTH", 0);
                lengthConverter = new Converter("m", 1,
                        (String) UnitArrayListFiller.fillLength().get(unitsIndex));
                spanDistributedLoads[spanIndex] =
                        converter.convertForce() * lengthConverter.convertLength();

                // Each setText below fires that row's own watcher, which recomputes its entry with
                // its own spinner unit, so the rows share text but can differ in unit.
                if (allTheSame) {
                    // With a single span there is nothing to copy.
                    if (spanDistributedLoadsLinearLayout.getChildCount() > 1) {
                        EditText firstChild = spanDistributedLoadsLinearLayout.getChildAt(0)
                                .findViewById(R.id.spanLengthEditText);
                        for (int j = 1; j < spanDistributedLoadsLinearLayout.getChildCount(); j++) {
                            View spanWidget = spanDistributedLoadsLinearLayout.getChildAt(j);
                            EditText otherChildren = spanWidget.findViewById(
                                    R.id.spanLengthEditText);
                            otherChildren.setText(firstChild.getText().toString());

                        }
                    }
                }
            } catch (NumberFormatException e) {
                spanDistributedLoads[spanIndex] = 0;
                // A first row that no longer parses is still copied to the other rows.
                checkBoxListener.onCheckedChanged(null, allTheSame);
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable s) {
        }

        /**
         * Checking copies row 0's text to the other rows at once; unchecking only clears the flag
         * and leaves the copied text in place.
         */
        private CompoundButton.OnCheckedChangeListener checkBoxListener =
                new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                        allTheSame = isChecked;
                        if (allTheSame) {
                            if (spanDistributedLoadsLinearLayout.getChildCount() > 1) {
                                EditText firstChild = spanDistributedLoadsLinearLayout.getChildAt(0)
                                        .findViewById(R.id.spanLengthEditText);
                                for (int j = 1; j < spanDistributedLoadsLinearLayout.getChildCount();
                                     j++) {
                                    View spanWidget = spanDistributedLoadsLinearLayout.getChildAt
                                            (j);
                                    EditText otherChildren = spanWidget.findViewById(
                                            R.id.spanLengthEditText);
                                    otherChildren.setText(firstChild.getText().toString());

                                }
                            }
                        }
                    }
                };

        /**
         * Recomputes span 0 only; changing row 0's unit neither changes nor recomputes the other
         * rows.
         */
        private AdapterView.OnItemSelectedListener spinnerListener =
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // The stored text is used because the EditText may have been filled by
                        // typing before the unit changed.
                        inputId = (CharSequence) parent.getItemAtPosition(position);
                        double number;
                        try {
                            if (editTextChar != null) {
                                number = CommaFormat.parseDoubleCommaOrDot(editTextChar);
                            } else {
                                number = 0;
                            }
                        } catch (NumberFormatException e) {
                            number = 0;
                        }
                        converter = new Converter(inputId.toString(),
                                number, "N");
                        unitsIndex = unitPreferences.getInt("LENGTH", 0);
                        lengthConverter = new Converter("m", 1,
                                (String) UnitArrayListFiller.fillLength().get(unitsIndex));
                        spanDistributedLoads[spanIndex] =
                                converter.convertForce() * lengthConverter.convertLength();
                    }
                };
    }

    /**
     * Saves first, while this fragment and its array are still in place, then restores the single
     * scroll view, then replaces the container with EmpyFragment.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        public void onClick(View view) {
            // Entries for untouched rows are 0, so the host receives a full-length array whatever
            // was typed.
            mCallback.saveSpanDistributedLoads(spanDistributedLoads);
            mCallback.returnToOneScrollView();
            // The new fragment slides in from the right as this one slides out to the left.
            mCallback.replaceContinuousBeamChildContainer(
                    new EmpyFragment(), "EMPTY", R.id.spanAttributesContainer,
                    R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };
}
