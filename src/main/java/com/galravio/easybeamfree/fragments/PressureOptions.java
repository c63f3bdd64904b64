/*
 * Collects one distributed pressure load: start and end positions and an amount typed into three
 * fields, with length and force units picked from spinners. Text watchers keep the three float
 * fields in step with the edit texts, and the spinner listeners record the chosen unit labels.
 * saveLoad converts the values to metres and newtons, signs the amount by the chosen direction and
 * hands the load to the host activity through FragmentCommunication. The host must implement that
 * interface, which onAttach checks. saveLoad needs onCreateView to have run and both unit spinners
 * to have reported a selection.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.AllLoads;

import java.util.ArrayList;
import java.util.List;

public class PressureOptions extends Fragment {

    private TextView perUnitTextView;
    private Spinner lengthUitsSpinner, forceUitsSpinner, directionSpinner;
    /**
     * The input ids hold the unit labels last reported by the spinners and stay null until then.
     * The output ids are the fixed base units set in onCreate.
     */
    private CharSequence forceInputId, lengthInputId, forceOutputId, lengthOutputId;
    private ArrayList<CharSequence> lengthSpinnerItems, forceSpinnerItems;
    private EditText loadStartPositionET, loadEndPositionET, loadAmountET;
    /**
     * Values as typed, in the units chosen on the spinners and not converted; 0 until a field
     * holds text that parses.
     */
    private float loadStartPosition, loadEndPosition, loadAmount;
    /**
     * beamLengthUnits supplies the beam's length unit as an index under "SPINNERPOSITION";
     * unitPreferences supplies the default spinner indices under "LENGTH" and "FORCE".
     */
    private SharedPreferences beamLengthUnits, unitPreferences;
    private FragmentCommunication mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (FragmentCommunication) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentCommunication");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onCreateView, which uses it to label the amount as force per beam length
        // unit.
        beamLengthUnits = getActivity().getSharedPreferences("units", getActivity().MODE_PRIVATE);
        // The same lists back the spinners and are indexed by the stored positions, so those
        // positions must stay within their sizes.
        lengthSpinnerItems  = UnitArrayListFiller.fillLength();
        forceSpinnerItems = UnitArrayListFiller.fillForce();
        // Every entered value is converted to these base units before it is stored.
        lengthOutputId = "m";
        forceOutputId = "N";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.constant_pressure_options, container, false);
        loadStartPositionET = (EditText)view.findViewById(R.id.loadStartPositionEditText);
        loadEndPositionET = (EditText)view.findViewById(R.id.loadEndPositionEditText);
        loadAmountET = (EditText)view.findViewById(R.id.loadAmountEditText);
        lengthUitsSpinner = (Spinner)view.findViewById(R.id.lengthUitsSpinner);
        forceUitsSpinner = (Spinner)view.findViewById(R.id.forceUitsSpinner);
        perUnitTextView = (TextView)view.findViewById(R.id.perUnitTextView);
        // The per-unit label follows the beam's stored length unit (index 0 if none is stored),
        // not the length spinner on this screen.
        perUnitTextView.setText("/"+String.valueOf(lengthSpinnerItems.get(beamLengthUnits.getInt("SPINNERPOSITION", 0))));
        directionSpinner = (Spinner)view.findViewById(R.id.directionSpinner);

        loadStartPositionET.addTextChangedListener(loadstartLocationWatcher);
        loadEndPositionET.addTextChangedListener(loadEndLocationWatcher);
        loadAmountET.addTextChangedListener(loadAmountWatcher);

        //ArrayAdapter for spinners
        ArrayAdapter<CharSequence> lengthSpinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lengthSpinnerItems);
        lengthUitsSpinner.setAdapter(lengthSpinnerAdapter);
        ArrayAdapter<CharSequence> forceSpinnerAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, forceSpinnerItems);
        forceUitsSpinner.setAdapter(forceSpinnerAdapter);
        unitPreferences =getActivity().getSharedPreferences("unitPreferences", getActivity().MODE_PRIVATE);
        // Presets the spinners to the stored defaults; lengthInputId and forceInputId only get a
        // value once the listeners below receive a selection.
        lengthUitsSpinner.setSelection(unitPreferences.getInt("LENGTH",0));
        forceUitsSpinner.setSelection(unitPreferences.getInt("FORCE",0));
        lengthUitsSpinner.setOnItemSelectedListener(lengthUitsSpinnerListener);
        forceUitsSpinner.setOnItemSelectedListener(forceUitsSpinnerListener);
        return view;
    }

    private AdapterView.OnItemSelectedListener lengthUitsSpinnerListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The label is passed straight to Converter in saveLoad, so it must be one Converter
            // accepts.
            lengthInputId = (CharSequence) parent.getItemAtPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    };

    private AdapterView.OnItemSelectedListener forceUitsSpinnerListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            forceInputId = (CharSequence) parent.getItemAtPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    };

    /**
     * The getters return the typed values in the chosen units; only saveLoad converts them.
     */
    public float getLoadStartLocation(){
        return loadStartPosition;
    }

    public float getLoadEndLocation(){
        return loadEndPosition;
    }

    public float getLoadAmount(){
        return loadAmount;
    }

    private TextWatcher loadstartLocationWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            try{
                // Text that does not parse, such as "", "-" or ".", sets the value to 0, as in
                // an untouched field, so clearing the field does not leave the previous value.
                loadStartPosition =  Float.parseFloat(loadStartPositionET.getText().toString());
            }
            catch(NumberFormatException e){
                e.printStackTrace();
                loadStartPosition = 0;
            }
        }
    };

    private TextWatcher loadEndLocationWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            try{
                loadEndPosition =  Float.parseFloat(loadEndPositionET.getText().toString());
            }
            catch(NumberFormatException e){
                e.printStackTrace();
                // Falls back to 0 for unparsable text, the same rule as the start position.
                loadEndPosition = 0;
            }
        }
    };

    private TextWatcher loadAmountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {
            try{
                loadAmount =  Float.parseFloat(loadAmountET.getText().toString());
            }
            catch(NumberFormatException e){
                e.printStackTrace();
                // Same fallback; the amount is always parsed as positive or negative text, and the
                // direction spinner applies the sign later.
                loadAmount = 0;
            }
        }
    };

    /**
     * Builds the Load, stores it through the activity and adds its menu section. The position and
     * amount fields keep the entered values, so a second call without new input saves the same
     * load again.
     */
    public void saveLoad(){
        Load newLoad = new Load();
        final String LOAD_CHILD_VIEW_LOCATION_STRING = "Start at x = ";
        final String LOAD_CHILD_VIEW_LOCATION_STRING_END = "End at x = ";
        final String INDIVIDUAL_LOAD_STRING = "Load ";
        final String AMOUNT_STRING = "w = ";
        final String TYPE_STRING = "Type = Pressure";

        //Length and force conversion to base values for database and calculation purposes
        float loadStartPosition = (float)new Converter(lengthInputId.toString(), this.loadStartPosition, lengthOutputId.toString()).convertLength();
        float loadEndPosition = (float)new Converter(lengthInputId.toString(), this.loadEndPosition, lengthOutputId.toString()).convertLength();
        // Converter's result for one metre expressed in the beam's length unit. The amount is
        // entered per beam length unit, so multiplying its newton value by this factor gives
        // newtons per metre; for a beam in millimetres the factor would be 1000, turning 2 N/mm
        // into 2000 N/m.
        float baseLengthToChosenLength = (float)new Converter("m", 1f, (String)lengthSpinnerItems.get(beamLengthUnits.getInt("SPINNERPOSITION", 0))).convertLength();
        float loadAmount = (float)new Converter(forceInputId.toString(), this.loadAmount, forceOutputId.toString()).convertForce()*baseLengthToChosenLength;

        // Row titles for the menu section; each entry pairs by index with loadContentAmounts and
        // content_resources.
        List<String> loadTitlesList = new ArrayList<String>();

        //Determines if pressure is positive or negative
        if(directionSpinner.getSelectedItemPosition() == 1) loadAmount *= -1;
        newLoad.setType("pressure");
        newLoad.setStartLocation(loadStartPosition);
        newLoad.setEndLocation(loadEndPosition);
        newLoad.setAmount(loadAmount);

        loadTitlesList.add(TYPE_STRING);
        loadTitlesList.add(LOAD_CHILD_VIEW_LOCATION_STRING);
        loadTitlesList.add(LOAD_CHILD_VIEW_LOCATION_STRING_END);
        loadTitlesList.add(AMOUNT_STRING);
        // The first value fills the slot of the type row, which has no numeric content of its own.
        List<Double> loadContentAmounts = new ArrayList<Double>();
        loadContentAmounts.add(5.0);
        loadContentAmounts.add((double)loadStartPosition);
        loadContentAmounts.add((double)loadEndPosition);
        // The menu shows the magnitude only; the sign stays in the Load.
        loadContentAmounts.add(Math.abs((double)loadAmount));

        // One child layout per title row, in the same order: the type row, the two position rows
        // with a length unit spinner, and the amount row with a force-per-unit spinner.
        int[] content_resources = {
                R.layout.load_child,
                R.layout.load_child_length_spinner,
                R.layout.load_child_length_spinner,
                R.layout.load_child_forceperunit_spinner
        };

        // The collection is fetched, extended and set back on the activity before the load is
        // written, and the count read afterwards numbers the new menu header.
        AllLoads allLoads = mCallback.getAllLoads();
        allLoads.addLoad(newLoad);
        mCallback.setAllLoads(allLoads);
        mCallback.saveLoadToDatabase(newLoad);
        int numberOfAppliedLoads = allLoads.getNumberOfAppliedLoads();
        mCallback.addSectionToMenu(INDIVIDUAL_LOAD_STRING + numberOfAppliedLoads, loadTitlesList, loadContentAmounts, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, content_resources, newLoad.getId());
    }

}
