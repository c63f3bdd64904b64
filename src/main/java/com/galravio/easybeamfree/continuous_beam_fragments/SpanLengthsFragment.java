/*
 * Collects the length of each span of a continuous beam, converting every entry to "m" as it is
 * typed, and passes the array to the host activity once all are positive. onAttach binds the
 * activity as FragmentCommunication, onCreate reads the span count and the saved length unit, and
 * onCreateView builds one row per span with a shared unit list. Row watchers and their spinner
 * listeners keep spanLengths[i] matched to row i's text and unit. The first row's watcher also
 * drives the checkbox that copies its text to every other row. Saving validates, hands over the
 * array, and replaces this form with an empty fragment.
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
 * allows the user to enter the span lengths
 */
public class SpanLengthsFragment extends Fragment {
    
    /**
     * Index of the length unit stored under "LENGTH", preselected in each row's spinner; 0 when
     * none was stored.
     */
    private int unitSpinnerPref;
    /**
     * Original scroll view height from the layout, used as the growth step for the first rows.
     */
    private int scrollViewheight;
    /**
     * Number of rows to build and size of spanLengths, read only from the NUMBER_OF_SPANS
     * argument.
     */
    private int numberOfSpans;

    private ScrollView spanLengthsScrollView;
    private LinearLayout spanLengthsLinearLayout;
    private CheckBox sameSpanLengthsCheckBox;
    private Button saveSpanLengthsButton;
    
    private SharedPreferences unitPreferences;
    /**
     * Host activity, assigned in onAttach before onCreateView and the save button call it.
     */
    private FragmentCommunication mCallback;
    /**
     * Length unit labels, shown by every row's spinner through a single adapter.
     */
    private ArrayList<CharSequence> spinnerItems;
    
    /**
     * Length of each span in "m", one slot per row in row order; untouched slots stay 0, which the
     * save check refuses.
     */
    private double spanLengths[];
    /**
     * Argument key the fragment's creator has to supply; without arguments, getArguments() in
     * onCreate returns null.
     */
    private static final String NUMBER_OF_SPANS = "NUMBER_OF_SPANS";

    /*when the fragment is created the number of spans is retrieved and the spanlengths array is
    * instantiated
    * also the unit preferences and filling the spinner array list
    * */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        numberOfSpans = getArguments().getInt(NUMBER_OF_SPANS);
        // Sized once here; onCreateView builds exactly this many rows, so row index and slot index
        // match.
        spanLengths = new double[numberOfSpans];
        unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);

        // Unit index 0 is used when no length unit has been stored yet.
        unitSpinnerPref = unitPreferences.getInt("LENGTH", 0);

        spinnerItems = UnitArrayListFiller.fillLength();


    }

    //ensures that the activity implements fragment communication
    @Override
    public void onAttach(Activity activity){

        super.onAttach(activity);

        try{
            // Casting here makes a host without the interface fail at attach time, with a message
            // naming that activity.
            mCallback = (FragmentCommunication) activity;
        }catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
        }
    }

    /*the view is inflated creating the number of edit texts regarding the user's input which
    * in the number of span spinner.
    * Also, watchers are attached to the edit text views
    * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState){
        
        View view = inflater.inflate(R.layout.add_span_lengths, container, false);
        
        spanLengthsLinearLayout = (LinearLayout)view.
                findViewById(R.id.spanLengthsLinearLayout);
        
        sameSpanLengthsCheckBox = (CheckBox)view.
                findViewById(R.id.sameSpanLengthsCheckBox);
        
        saveSpanLengthsButton = (Button)view.
                findViewById(R.id.saveSpanLengthsButton);
        
        spanLengthsScrollView = (ScrollView)view.
                findViewById(R.id.spanLengthsScrollView);

        saveSpanLengthsButton.setOnClickListener(buttonListener);

        View tempView;
        TextView spanLabelTextView;
        
        EditText spanLengthEditText;
        Spinner unitsSpinner;

        ArrayAdapter<CharSequence> spinnerAdapter
                = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, spinnerItems);

        // Taken before any row is added, so every increment uses the layout's original height.
        scrollViewheight = spanLengthsScrollView.getLayoutParams().height;

        for(int i = 0; i < numberOfSpans; i++) {

            // Built without a parent; addView attaches it at the end of the iteration.
            tempView = inflater.inflate(R.layout.span_length_entry, null);

            spanLabelTextView = (TextView)tempView.
                    findViewById(R.id.spanLabelTextView);

            spanLabelTextView.setText("Span " + (i + 1));
            
            spanLengthEditText = (EditText)tempView.
                    findViewById(R.id.spanLengthEditText);

            unitsSpinner = (Spinner)tempView.
                    findViewById(R.id.unitsSpinner);
            // Every row has the same ids, so restored state would give each row the last row's
            // text and unit. The rows are not restored.
            spanLengthEditText.setSaveEnabled(false);
            unitsSpinner.setSaveEnabled(false);

            //sets the spinner adapter
            unitsSpinner.setAdapter(spinnerAdapter);
            // The row's watcher attaches the unit listener after this; a selection event that
            // arrives before any typing converts 0, as no text is stored yet.
            unitsSpinner.setSelection(unitSpinnerPref);

            // Only the first row's watcher binds the checkbox, so with no spans the checkbox does
            // nothing.
            if(i == 0) {
                //watcher for the first span
                spanLengthEditText.addTextChangedListener(new span1LengthWatcher(i,
                        sameSpanLengthsCheckBox, unitsSpinner));
                // Puts the cursor in the first row when the form opens.
                spanLengthEditText.requestFocus();
            }
            else {
                //watcher for all other span edit texts
                spanLengthEditText.addTextChangedListener(new spanLengthWatcher(i, unitsSpinner));
            }
            //scrolling feature allowance
            if(i < 4){
                // Adds one original height per row for rows 0 to 3 only; e.g. an original 100
                // becomes 200 for one span, 400 for three, and stays at 500 from four spans up.
                spanLengthsScrollView.getLayoutParams().height
                        = spanLengthsScrollView.getLayoutParams().height + scrollViewheight;
            }
            // Appending keeps child index equal to span index, which the copy loops of the first
            // row depend on.
            spanLengthsLinearLayout.addView(tempView,
                    spanLengthsLinearLayout.getChildCount());
        }
        
        // Matched by returnToOneScrollView in the save button once all lengths are accepted.
        mCallback.allowTwoScrollViews(spanLengthsScrollView);
        
        return view;
    }

    //when the button is clicked then the span lengths are passed to the activity
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        public void onClick(View v) {

            // Returns on the first slot that is 0 or below, so a single empty or invalid row
            // blocks the whole save.
            for(int i = 0; i < spanLengths.length; i++){
                if(spanLengths[i] <= 0) {
                    mCallback.createErrorMessage("Invalid Entry",
                            "Span Length cannot be 0 or less than 0");
                    return;
                }
            }

            // After the array is handed over, scroll handling is reset and the span-attributes
            // container gets an empty fragment tagged "EMPTY", sliding in from the right.
            mCallback.saveSpanLengths(spanLengths);
            mCallback.returnToOneScrollView();
            mCallback.replaceContinuousBeamChildContainer(new EmpyFragment(), "EMPTY",
                    R.id.spanAttributesContainer, R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    //for all spans after the first
    private class spanLengthWatcher implements TextWatcher {

        /**
         * Unit label last read from this row's spinner.
         */
        private CharSequence inputId;
        /**
         * Slot in spanLengths that this watcher and its spinner listener both write.
         */
        private int spanIndex;
        private Converter converter;
        /**
         * Text last seen in this row, kept for reconversion when the unit changes; null before the
         * first edit.
         */
        private String editTextChar;
        private Spinner unitSpinner;

        public spanLengthWatcher(int spanOrder, Spinner unitsSpinner){

            spanIndex = spanOrder;

            unitSpinner = unitsSpinner;

            // Binding the spinner here lets the text path and the unit path share spanIndex and
            // editTextChar.
            unitSpinner.setOnItemSelectedListener(spinnerListener);

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count){

            try {

                // Saved before parsing, so a later unit change retries exactly this text,
                // parseable or not.
                editTextChar = s.toString();

                // Each row converts with the unit shown on its own spinner.
                inputId = (CharSequence) unitSpinner.getSelectedItem();
                converter = new Converter(inputId.toString(), CommaFormat.parseDoubleCommaOrDot(s.toString()),
                        "m");
                // An empty or unparseable field stores 0 below, which the save check rejects.
                spanLengths[spanIndex] = converter.convertLength();

            } catch (NumberFormatException e) {
                spanLengths[spanIndex] = 0;
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable e){

        }

        private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {

                // Reads the newly chosen label from the adapter rather than asking the spinner,
                // because the selection is changing.
                inputId = (CharSequence) parent.getItemAtPosition(pos);

                double editTextDouble = 0;
                
                try{

                    // No text yet, or text that does not parse, leaves the value at 0, which is
                    // still converted and stored.
                    if(editTextChar != null)
                        editTextDouble = CommaFormat.parseDoubleCommaOrDot(editTextChar);
                    
                }catch(NumberFormatException e){
                    
                }

                converter = new Converter(inputId.toString(),
                        editTextDouble, "m");

                spanLengths[spanIndex]
                        = converter.convertLength();

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        };
    }

    //watcher for the first span edit text
    private class span1LengthWatcher implements TextWatcher {

        private CharSequence inputId;
        private int spanIndex;
        private Converter converter;
        private String editTextChar;
        private Spinner unitSpinner;
        /**
         * Follows the checkbox state and is set only in checkBoxListener; while true, edits of the
         * first row are copied to every other row.
         */
        private boolean allTheSame;


        public span1LengthWatcher(int spanOrder, CheckBox sameSpanLengthsCheckBox,
                                  Spinner unitsSpinner){

            spanIndex = spanOrder;

            // The checkbox gets its listener only when the first row is built.
            sameSpanLengthsCheckBox.setOnCheckedChangeListener(checkBoxListener);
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
                        "m");
                
                // The first row's slot is written before any copying, so it is up to date even
                // while the copies run.
                spanLengths[spanIndex] = converter.convertLength();
                
                // Each setText below fires the target row's own watcher, so a copied value is
                // converted with that row's unit; e.g. "3" read as the unit of row 2 may differ
                // from "3" read as the unit of row 1.
                if(allTheSame) {
                    EditText editText;
                    // A single span has no other rows to fill.
                    if(spanLengthsLinearLayout.getChildCount() > 1) {
                        editText = (EditText) spanLengthsLinearLayout.
                                getChildAt(spanIndex).
                                findViewById(R.id.spanLengthEditText);

                        //sets all the edit texts to be the same as the first span editText
                        for (int i = 1; i < spanLengthsLinearLayout.getChildCount(); i++) {
                            ((EditText) spanLengthsLinearLayout.
                                    getChildAt(i).
                                    findViewById(R.id.spanLengthEditText)).
                                    setText(editText.getText().toString());

                        }
                    }

                }

            } catch (NumberFormatException e) {
                spanLengths[spanIndex] = 0;
                // A first row that no longer parses is still copied to the other rows.
                checkBoxListener.onCheckedChanged(null, allTheSame);
                e.printStackTrace();
            }
        }

        public void afterTextChanged(Editable e){

        }
        
        /**
         * Checking copies the first row's current text to rows 1 onward once; unchecking only
         * clears the flag and keeps whatever text was copied.
         */
        private CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                allTheSame = isChecked;

                EditText editText;
                if(allTheSame && spanLengthsLinearLayout.getChildCount() > 1){

                    // spanIndex is 0 for this watcher, so the source field is the first row's.
                    editText = (EditText)spanLengthsLinearLayout.
                            getChildAt(spanIndex).
                            findViewById(R.id.spanLengthEditText);

                    //sets all the edit texts to be the same as the first span editText
                    for(int i = 1; i < spanLengthsLinearLayout.getChildCount(); i++){
                        ((EditText)spanLengthsLinearLayout.
                                getChildAt(i).
                                findViewById(R.id.spanLengthEditText)).
                                setText(editText.getText().toString());

                    }
                }
            }
        };

        /**
         * Reconverts the first row's stored text on a unit change; this path copies nothing to
         * other rows.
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
                        editTextDouble, "m");

                spanLengths[spanIndex]
                        = converter.convertLength();

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        };

    }
}
