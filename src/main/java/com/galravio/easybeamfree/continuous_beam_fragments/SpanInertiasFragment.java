/*
 * Collects one moment of inertia per span of a continuous beam, converts each entry to "m4" as it
 * is typed, and hands the array to the host activity. onCreate sizes spanInertias from the
 * NUMBER_OF_SPANS argument, and onCreateView builds one label, field and unit row per span. Each
 * row's TextWatcher and unit spinner listener write into the array slot at that row's index. The
 * first row's watcher also owns the "same for all spans" checkbox and copies its text to the other
 * rows. Saving checks that every slot is positive, passes the array on through
 * FragmentCommunication, and swaps in an empty fragment.
 */
package com.galravio.easybeamfree.continuous_beam_fragments;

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
 * allows the user to enter the span moments of inertia
 */
public class SpanInertiasFragment extends Fragment {
    
    /**
     * Index of the inertia unit saved under "INERTIA", selected in every row's spinner when the
     * row is built; it is 0 when nothing was ever saved.
     */
    private int unitSpinnerPref;
    /**
     * Scroll view height as given by the layout, read once before any row is added and used as the
     * step by which the view grows for each of the first rows.
     */
    private int scrollViewheight;
    /**
     * Row count and array length, taken only from the NUMBER_OF_SPANS argument.
     */
    private int numberOfSpans;

    private ScrollView spanInertiasScrollView;
    private LinearLayout spanInertiasLinearLayout;
    private CheckBox sameSpanInertiasCheckBox;
    private Button saveSpanInertiasButton;
    
    private SharedPreferences unitPreferences;
    /**
     * Host activity, set in onAttach; onCreateView and the save button both call it, so it must be
     * set before the view is built.
     */
    private FragmentCommunication mCallback;
    /**
     * Unit labels shared by every row's spinner through one adapter; the selected label is given
     * to Converter as the source unit.
     */
    private ArrayList<CharSequence> spinnerItems;
    
    /**
     * Inertia of each span in "m4", indexed like the rows; a slot stays 0 until its row holds a
     * parseable value, and 0 or less blocks saving.
     */
    private double spanInertias[];
    /**
     * Argument key the creator must set; onCreate reads it through getArguments(), which therefore
     * must not be null.
     */
    private static final String NUMBER_OF_SPANS = "NUMBER_OF_SPANS";

    //ensures that the activity implements fragment communication
    @Override
    public void onAttach(Activity activity){

        super.onAttach(activity);
        try{
            // A host that does not implement the interface fails here at attach time, with the
            // activity named in the message, instead of at the first callback.
            mCallback = (FragmentCommunication) activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
        }
    }

    /*when the fragment is created the number of spans is retrieved and the span inertias array is
     * instantiated
     * also the unit preferences and filling the spinner array list
     * */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The span count fixes the array size for the fragment's life; rows are later built to the
        // same count, so row i always maps to slot i.
        numberOfSpans = getArguments().getInt(NUMBER_OF_SPANS);
        spanInertias = new double[numberOfSpans];
        // The same "unitPreferences" file holds the length unit under "LENGTH".
        unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
        // Falls back to the first unit, index 0, when no inertia unit was ever stored.
        unitSpinnerPref = unitPreferences.getInt("INERTIA", 0);
        spinnerItems = UnitArrayListFiller.fillInertia();
    }

    /*the view is inflated creating the number of edit texts regarding the user's input which
     * in the number of span spinner.
     * Also, watchers are attached to the edit text views
     * */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.moments_of_inertia, container, false);


        spanInertiasLinearLayout = (LinearLayout)view.
                findViewById(R.id.spanInertiasLinearLayout);

        sameSpanInertiasCheckBox = (CheckBox)view.
                findViewById(R.id.sameSpanInertiasCheckBox);

        saveSpanInertiasButton = (Button)view.
                findViewById(R.id.saveSpanInertiasButton);

        spanInertiasScrollView = (ScrollView)view.
                findViewById(R.id.spanInertiasScrollView);

        saveSpanInertiasButton.setOnClickListener(buttonListener);

        // Read before the loop so that each increment adds the layout's original height, not the
        // already grown one.
        scrollViewheight = spanInertiasScrollView.getLayoutParams().height;

        View tempView;
        TextView spanLabelTextView;

        EditText spanLengthEditText;
        Spinner unitsSpinner;

        // One adapter serves all rows, so every spinner lists the same units in the same order and
        // unitSpinnerPref selects the same unit in each.
        ArrayAdapter<CharSequence> spinnerAdapter
                = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, spinnerItems);

        for(int i = 0; i < numberOfSpans; i++) {

            // Inflated without a parent; the row is attached by addView at the end of this
            // iteration.
            tempView = inflater.inflate(R.layout.span_length_entry, null);

            spanLabelTextView = (TextView)tempView.
                    findViewById(R.id.spanLabelTextView);

            spanLabelTextView.setText("Span " + (i + 1));
            
            spanLengthEditText = (EditText)tempView.
                    findViewById(R.id.spanLengthEditText);

            spanLengthEditText.setHint(R.string.enter_inertia);

            unitsSpinner = (Spinner)tempView.
                    findViewById(R.id.unitsSpinner);
            // Every row has the same ids, so restored state would give each row the last row's
            // text and unit. The rows are not restored.
            spanLengthEditText.setSaveEnabled(false);
            unitsSpinner.setSaveEnabled(false);

            //set the adapter
            unitsSpinner.setAdapter(spinnerAdapter);
            // The unit listener is attached afterwards by the row's watcher; any selection event
            // it gets before the user types converts a value of 0, since no text has been seen
            // yet.
            unitsSpinner.setSelection(unitSpinnerPref);

            // Only row 0 gets the watcher that also binds the checkbox, so the copy-to-all
            // behaviour exists only when there is at least one span.
            if(i == 0){
                //watcher for the first span
                spanLengthEditText.addTextChangedListener(
                        new span1LengthWatcher(i, sameSpanInertiasCheckBox,
                                unitsSpinner));
                spanLengthEditText.requestFocus();
            }
            else{
                //watcher for all the other spans
                spanLengthEditText.addTextChangedListener(
                        new spanLengthWatcher(i, unitsSpinner));
            }
            // Grows the scroll view by one original height for each of the first four rows, so it
            // tops out at five times that height; e.g. an original 100 with 2 spans becomes 300,
            // and with 6 spans 500.
            if(i < 4) {
                spanInertiasScrollView.getLayoutParams().height =
                        spanInertiasScrollView.getLayoutParams().height + scrollViewheight;
            }
            // Appending at the current child count keeps child index equal to span index, which
            // the first-row copy loops rely on when they start at child 1.
            spanInertiasLinearLayout.addView(tempView,
                    spanInertiasLinearLayout.getChildCount());
        }
        // Paired with returnToOneScrollView, which the save button calls once the values are
        // accepted.
        mCallback.allowTwoScrollViews(spanInertiasScrollView);

        return view;
    }
    //when the button is clicked then the span inertias are passed to the activity
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        // Stops at the first slot that is 0 or negative, which includes any row never filled in,
        // so nothing is passed on until every span holds a valid value.
        public void onClick(View v) {

            for(int i = 0; i < spanInertias.length; i++){
                if(spanInertias[i] <= 0) {
                    mCallback.createErrorMessage("Invalid Entry",
                            "Span Inertia cannot be 0 or less than 0");
                    return;
                }
            }
            
            // The activity receives the array itself, then scroll handling is restored and the
            // span-attributes container is replaced by an empty fragment tagged "EMPTY", sliding
            // in from the right.
            mCallback.saveSpanInertias(spanInertias);
            mCallback.returnToOneScrollView();
            mCallback.replaceContinuousBeamChildContainer(new EmpyFragment(), "EMPTY",
                    R.id.spanAttributesContainer, R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };
    private class spanLengthWatcher implements TextWatcher {

        /**
         * Unit label last read from this row's spinner.
         */
        private CharSequence inputId;
        /**
         * Slot in spanInertias written by both the text watcher and the spinner listener of this
         * row.
         */
        private int spanIndex;
        private Converter converter;
        /**
         * Last text seen in this row, kept so that a unit change can reconvert it; null until the
         * first edit.
         */
        private String editTextChar;
        private Spinner unitSpinner;
        

        public spanLengthWatcher(int spanOrder, Spinner unitsSpinner){

            spanIndex = spanOrder;

            unitSpinner = unitsSpinner;

            // The watcher owns the spinner listener, so text edits and unit changes share
            // spanIndex and editTextChar.
            unitSpinner.setOnItemSelectedListener(spinnerListener);

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        public void onTextChanged(CharSequence s, int start, int before, int count){
            try {

                // Stored before parsing, so even text that fails to parse is what a later unit
                // change retries.
                editTextChar = s.toString();
                
                // Reads the unit currently shown on this row's own spinner, so each row converts
                // with its own unit.
                inputId = (CharSequence) unitSpinner.getSelectedItem();
                converter = new Converter(inputId.toString(), CommaFormat.parseDoubleCommaOrDot(s.toString()),
                        "m4");
                // If parsing throws, the entry is set to 0 below, which the save check rejects.
                spanInertias[spanIndex] = converter.convertInertia();

            } catch (NumberFormatException e) {
                spanInertias[spanIndex] = 0;
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable e){

        }

        private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {

                // Takes the label at the new position from the adapter, since this runs while the
                // selection is changing.
                inputId = (CharSequence) parent.getItemAtPosition(pos);

                double editTextDouble = 0;

                try{

                    // With no text yet, or text that does not parse, the value 0 is converted
                    // instead of the change failing.
                    if(editTextChar != null)
                        editTextDouble = CommaFormat.parseDoubleCommaOrDot(editTextChar);

                }catch(NumberFormatException e){

                }

                converter = new Converter(inputId.toString(),
                        editTextDouble, "m4");
                
                spanInertias[spanIndex]
                        = converter.convertInertia();

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        };
    }

    //watcher for the first span
    private class span1LengthWatcher implements TextWatcher {

        private CharSequence inputId;
        private int spanIndex;
        private Converter converter;
        private String editTextChar;
        private Spinner unitSpinner;
        /**
         * Mirror of the checkbox, changed only through checkBoxListener; while true, each edit of
         * row 0 is copied to the other rows.
         */
        private boolean allTheSame;


        public span1LengthWatcher(int spanOrder, CheckBox sameSpanInertiasCheckBox,
                                  Spinner unitsSpinner){

            spanIndex = spanOrder;

            // The checkbox is bound here, so it has no listener until row 0 has been built.
            sameSpanInertiasCheckBox.setOnCheckedChangeListener(checkBoxListener);
            unitSpinner = unitsSpinner;
            unitSpinner.setOnItemSelectedListener(spinnerListener);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        public void onTextChanged(CharSequence s, int start, int before, int count){
            try {

                editTextChar = s.toString();

                inputId = (CharSequence) unitSpinner.getSelectedItem();
                converter = new Converter(inputId.toString(), CommaFormat.parseDoubleCommaOrDot(s.toString()),
                        "m4");
                
                // Row 0's own slot is updated before any copying, so it holds the new value even
                // when copying follows.
                spanInertias[spanIndex] = converter.convertInertia();
                
                // Copying calls setText on each other row, which fires that row's own watcher;
                // each copy is therefore converted with that row's selected unit, not row 0's.
                if(allTheSame){
                    EditText editText;
                    // With a single span there are no other rows to fill.
                    if(spanInertiasLinearLayout.getChildCount() > 1) {
                        editText = (EditText) spanInertiasLinearLayout.
                                getChildAt(spanIndex).
                                findViewById(R.id.spanLengthEditText);

                        //sets all the edit texts to be the same as the first span editText
                        for (int i = 1; i < spanInertiasLinearLayout.getChildCount(); i++) {
                            ((EditText) spanInertiasLinearLayout.
                                    getChildAt(i).
                                    findViewById(R.id.spanLengthEditText)).
                                    setText(editText.getText().toString());

                        }
                    }

                }

            } catch (NumberFormatException e) {
                spanInertias[spanIndex] = 0;
                // A first row that no longer parses is still copied to the other rows.
                checkBoxListener.onCheckedChanged(null, allTheSame);
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable e){

        }

        /**
         * Checking the box copies row 0's current text to rows 1 onward once; unchecking only
         * clears the flag and leaves the copied text in place.
         */
        private CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                allTheSame = isChecked;

                EditText editText;
                if(allTheSame && spanInertiasLinearLayout.getChildCount() > 1){

                    // spanIndex is 0 for this watcher, so this reads the first row's field as the
                    // source.
                    editText = (EditText)spanInertiasLinearLayout.
                            getChildAt(spanIndex).
                            findViewById(R.id.spanLengthEditText);

                    //sets all the edit texts to be the same as the first span editText
                    for(int i = 1; i < spanInertiasLinearLayout.getChildCount(); i++){
                        ((EditText)spanInertiasLinearLayout.
                                getChildAt(i).
                                findViewById(R.id.spanLengthEditText)).
                                setText(editText.getText().toString());

                    }
                }
            }
        };

        /**
         * Reconverts row 0's last text when its unit changes; unlike a text edit, a unit change
         * copies nothing to the other rows.
         */
        private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {

                inputId = (CharSequence) parent.getItemAtPosition(pos);

                double editTextDouble = 0;

                try{

                    if(editTextChar != null)
                        editTextDouble = CommaFormat.parseDoubleCommaOrDot(editTextChar);

                }catch(NumberFormatException e){

                }

                converter = new Converter(inputId.toString(),
                        editTextDouble, "m4");
                
                spanInertias[spanIndex]
                        = converter.convertInertia();

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        };

    }
}
