/*
 * Collects one point moment for a beam, with its position, size and turning sense, and passes it
 * to the host activity. Text watchers and a checkbox listener copy the typed values and the
 * clockwise flag into fields as they change, and two spinner listeners keep the chosen input
 * units. saveLoad converts the location to "m" and the moment to "N-m" and builds a Load that also
 * carries the clockwise flag. It then hands the Load to the FragmentCommunication host, which adds
 * it to AllLoads, saves it to the database and lists it in the menu.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.AllLoads;

import java.util.ArrayList;
import java.util.List;

public class MomentOptions extends Fragment {
    private Spinner lengthUitsSpinner, momentUitsSpinner;
    private CheckBox clockwiseCheckBox;
    private SharedPreferences unitPreferences;
    private ArrayList<CharSequence> lengthSpinnerItems, momentSpinnerItems;
    private float loadLocation, loadAmount;
    /**
     * Stays false until the checkbox reports a change, since only its listener writes it.
     */
    private boolean isClockwise = false;
    private EditText loadLocationET, loadAmountET;
    /**
     * Output ids are set to "m" and "N-m" in onCreate; input ids stay null until the unit spinners
     * report a selection.
     */
    private CharSequence lengthInputId, lengthOutputId;
    private CharSequence momentInputId, momentOutputId;
    private FragmentCommunication mCallback; //the host activity, used to share data from this fragment

    /**
     * A host that does not implement FragmentCommunication fails here at attach time, with a
     * ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the FragmentCommunication interface
        try {
            mCallback = (FragmentCommunication) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
        }
    }

    /**
     * The unit lists are built here so that onCreateView can hand them to the spinner adapters.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lengthSpinnerItems = UnitArrayListFiller.fillLength();
        momentSpinnerItems = UnitArrayListFiller.fillMoment();
        lengthOutputId = "m";
        momentOutputId = "N-m";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View momentOptions = inflater.inflate(R.layout.moment_options, container, false);
        loadLocationET = (EditText) momentOptions.findViewById(R.id.loadLocationEditText);
        loadAmountET = (EditText) momentOptions.findViewById(R.id.loadAmountEditText);

        // The watchers are attached before anything is typed, so loadLocation and loadAmount start
        // at the float default of 0 and then follow every edit.
        loadLocationET.addTextChangedListener(loadLocationWatcher);
        loadAmountET.addTextChangedListener(loadAmountWatcher);
        clockwiseCheckBox = (CheckBox) momentOptions.findViewById(R.id.clockwiseCheckBox);
        setCheckBoxListener();

        lengthUitsSpinner = (Spinner) momentOptions.findViewById(R.id.lengthUitsSpinner);
        momentUitsSpinner = (Spinner) momentOptions.findViewById(R.id.momentUitsSpinner);

        ArrayAdapter<CharSequence> lengthSpinnerArrayAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lengthSpinnerItems);
        lengthUitsSpinner.setAdapter(lengthSpinnerArrayAdapter);
        ArrayAdapter<CharSequence> momentSpinnerArrayAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, momentSpinnerItems);
        momentUitsSpinner.setAdapter(momentSpinnerArrayAdapter);

        // The "unitPreferences" file gives the default input units. The listeners set just after
        // still receive the initial selection once the spinners are laid out, which fills
        // lengthInputId and momentInputId.
        unitPreferences = getActivity().getSharedPreferences("unitPreferences",  getActivity().MODE_PRIVATE);
        lengthUitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));
        momentUitsSpinner.setSelection(unitPreferences.getInt("MOMENT", 0));
        lengthUitsSpinner.setOnItemSelectedListener(lengthUitsSpinnerListener);
        momentUitsSpinner.setOnItemSelectedListener(momentUitsSpinnerListener);

        return momentOptions;
    }

    /**
     * Keeps isClockwise in step with the box. The direction is a separate flag, so the sign of the
     * typed amount is never changed by it.
     */
    public void setCheckBoxListener() {
        clockwiseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isClockwise = isChecked;
            }
        });
    }

    private AdapterView.OnItemSelectedListener lengthUitsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            lengthInputId = (CharSequence)parentView.getItemAtPosition(position);
        }

        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    private AdapterView.OnItemSelectedListener momentUitsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            momentInputId = (CharSequence)parentView.getItemAtPosition(position);
        }
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    private TextWatcher loadLocationWatcher = new TextWatcher(){

        // Reads the EditText itself rather than s; both hold the same text, since this watcher is
        // attached only to that box.
        public void afterTextChanged(Editable s) {
            try {
                // Unparseable or empty text sets loadLocation to 0, as in an untouched field.
                loadLocation = Float.parseFloat(loadLocationET.getText().toString());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                loadLocation = 0;
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    private TextWatcher loadAmountWatcher = new TextWatcher(){

        public void afterTextChanged(Editable s) {
            try {
                loadAmount = Float.parseFloat(loadAmountET.getText().toString());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                loadAmount = 0;
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    public float getLoadLocation() {
        return loadLocation;
    }

    public float getLoadAmount() {
        return loadAmount;
    }

    public boolean getIsClockwise() {
        return isClockwise;
    }

    /**
     * The converted location and amount are kept apart from the typed loadLocation and loadAmount,
     * so a second call without new input saves the same load again.
     */
    public void saveLoad() {
        Load load = new Load();
        // The location goes from the spinner length unit to "m"; toString on lengthInputId needs
        // the length spinner to have reported a selection.
        float loadLocation = (float) new Converter(lengthInputId.toString(), this.loadLocation, lengthOutputId.toString()).convertLength();
        List labels = new ArrayList<String>();
        // Unlike a linear pressure, there is no per-length factor and no sign flip here: the
        // direction travels only as isClockwise, and the amount keeps the sign it was typed with.
        float loadAmount = (float) new Converter(momentInputId.toString(), this.loadAmount, momentOutputId.toString()).convertMoment();

        load.setType("moment");
        load.setLocation(loadLocation);
        load.setAmount(loadAmount);
        load.setIsClockwise(isClockwise);

        System.out.println("Moment direction clockwise is " + load.getIsClockwise());

        // labels, values and childLayouts are parallel, with entry i of each describing the same
        // menu row, so all three must keep three entries in the same order.
        labels.add("Type = Moment");
        labels.add("Location at x = ");
        labels.add("M = ");

        List values = new ArrayList<Double>();
        // Unlike a linear pressure, the listed moment keeps its sign rather than its magnitude,
        // while the turning sense stays only in the Load.
        values.add(5d);
        values.add((double) loadLocation);
        values.add((double) loadAmount);

        // The location row gets a length spinner and the moment row a moment spinner. The load is
        // then added to AllLoads before the count is read, so the "Load n" title is taken with
        // this load already added.
        int[] childLayouts = {R.layout.load_child,
                R.layout.load_child_length_spinner,
                R.layout.load_child_moment_spinner
        };

        //Get the AllLoads object held by the host activity
        AllLoads allLoads = mCallback.getAllLoads();
        //Add the new load to it
        allLoads.addLoad(load);
        //Store this new AllLoads object into the host activity
        mCallback.setAllLoads(allLoads);
        //Save a copy to database
        mCallback.saveLoadToDatabase(load);
        //get the number of loads that have been applied
        int numberOfAppliedLoads = allLoads.getNumberOfAppliedLoads();
        //have this loads info show up on the list
        mCallback.addSectionToMenu("Load " + numberOfAppliedLoads, labels, values,
                R.layout.expandable_list_item_edit_delete, R.id.lblListHeader,
                childLayouts, load.getId());
    }
}
