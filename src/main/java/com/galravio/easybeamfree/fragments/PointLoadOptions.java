/*
 * Form for entering a point load on a beam: where it acts, how large it is, its direction and the
 * units of both. Text watchers and spinner listeners copy each edit into fields as it happens.
 * saveLoad, called from outside, converts those fields to metres and newtons, stores the load
 * through the host activity and adds a menu section describing it. onAttach must have set the
 * callback and onCreateView must have set up the spinners before saveLoad runs.
 */
package com.galravio.easybeamfree.fragments;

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

public class PointLoadOptions extends Fragment {

    private Spinner lengthUitsSpinner;
    private Spinner forceUitsSpinner;
    private EditText loadLocationET;
    private EditText loadAmountET;
    /**
     * Raw values as typed, in the units selected in the spinners; 0 until the field parses.
     */
    private float loadLocation;
    private float loadAmount;
    private Spinner directionSpinner;
    private ArrayList<CharSequence> lengthSpinnerItems;
    private ArrayList<CharSequence> forceSpinnerItems;
    /**
     * Unit labels taken from the spinners' selected items and passed to Converter as the source
     * units.
     */
    private CharSequence lengthInputId;
    private CharSequence forceInputId;
    /**
     * Target units, fixed in onCreate, so every saved load is stored in metres and newtons.
     */
    private CharSequence lengthOutputId;
    private CharSequence forceOutputId;
    private FragmentCommunication mCallback;
    private SharedPreferences unitPreferences;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (FragmentCommunication) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() +
                    " must implement FragmentCommunication");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Built once per fragment, so a recreated view reuses the same unit lists.
        lengthSpinnerItems = UnitArrayListFiller.fillLength();
        forceSpinnerItems = UnitArrayListFiller.fillForce();
        lengthOutputId = "m";
        forceOutputId = "N";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.concentrated_force_options, container, false);

        loadLocationET = (EditText) view.findViewById(R.id.loadLocationEditText);
        loadAmountET = (EditText) view.findViewById(R.id.loadAmountEditText);
        lengthUitsSpinner = (Spinner) view.findViewById(R.id.lengthUitsSpinner);
        forceUitsSpinner = (Spinner) view.findViewById(R.id.forceUitsSpinner);
        directionSpinner = (Spinner) view.findViewById(R.id.directionSpinner);

        ArrayAdapter<CharSequence> lengthDataAdapter = new ArrayAdapter<CharSequence>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item, lengthSpinnerItems);
        lengthUitsSpinner.setAdapter(lengthDataAdapter);

        ArrayAdapter<CharSequence> forceDataAdapter = new ArrayAdapter<CharSequence>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item,
                forceSpinnerItems);
        forceUitsSpinner.setAdapter(forceDataAdapter);

        // The stored index picks the starting unit, and 0 is used when nothing was stored.
        unitPreferences = getActivity()
                .getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
        lengthUitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));
        forceUitsSpinner.setSelection(unitPreferences.getInt("FORCE", 0));

        // Listeners are attached after setSelection; the spinner still reports its selection to
        // them when first laid out, which is what first sets lengthInputId and forceInputId.
        lengthUitsSpinner.setOnItemSelectedListener(lengthUitsSpinnerListener);
        forceUitsSpinner.setOnItemSelectedListener(forceUitsSpinnerListener);
        loadLocationET.addTextChangedListener(loadLocationWatcher);
        loadAmountET.addTextChangedListener(loadAmountWatcher);

        return view;
    }

    private AdapterView.OnItemSelectedListener lengthUitsSpinnerListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Stores the item text, not its position, because Converter takes unit labels.
                    lengthInputId = (CharSequence) adapterView.getItemAtPosition(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };

    private AdapterView.OnItemSelectedListener forceUitsSpinnerListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    forceInputId = (CharSequence) adapterView.getItemAtPosition(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            };

    private TextWatcher loadLocationWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try{
                // Text that does not parse, such as empty, "-" or ".", sets the value to 0, as in
                // an untouched field.
                loadLocation = Float.parseFloat(loadLocationET.getText().toString());
            } catch (NumberFormatException e){
                e.printStackTrace();
                loadLocation = 0;
            }
        }
    };

    private TextWatcher loadAmountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Same parsing rule as the location field: unparsable text gives 0.
                loadAmount = Float.parseFloat(loadAmountET.getText().toString());
            } catch (NumberFormatException e){
                e.printStackTrace();
                loadAmount = 0;
            }
        }
    };

    /**
     * Returns the value as typed, before unit conversion or the direction sign.
     */
    public float getLoadLocation() {
        return loadLocation;
    }

    public float getLoadAmount() {
        return loadAmount;
    }

    public void saveLoad(){

        Load load = new Load();
        // The converted values are kept apart from the entered ones, so a second save without
        // new input saves the same load again.
        float loadLocation = (float) new Converter(lengthInputId.toString(), this.loadLocation,
                lengthOutputId.toString()).convertLength();
        List<String> label = new ArrayList<>();
        float loadAmount = this.loadAmount;
        // Position 1 of the direction spinner flips the sign before conversion. For example, 10
        // entered with that direction becomes -10, which is then converted from the selected force
        // unit to N.
        if(directionSpinner.getSelectedItemPosition() == 1){
            loadAmount = loadAmount * -1;
        }
        loadAmount = (float) new Converter(forceInputId.toString(), loadAmount, forceOutputId.toString())
                .convertForce();
        // The load keeps the signed amount, while the menu value below uses its absolute value, so
        // that number does not show direction.
        load.setType("point_load");
        load.setLocation(loadLocation);
        load.setAmount(loadAmount);
        // The three labels pair by index with the three entries of values and the three child
        // layouts in rid.
        label.add("Type = Point Load");
        label.add("Location at x = ");
        label.add("P = ");

        List<Double> values = new ArrayList<>();
        values.add(5.);
        values.add((double) loadLocation);
        values.add((double)Math.abs(loadAmount));
        int[] rid = new int[3];
        rid[0] = R.layout.load_child;
        rid[1] = R.layout.load_child_length_spinner;
        rid[2] = R.layout.load_child_force_spinner;

        // The updated collection is handed back to the activity before the load is written to the
        // database.
        AllLoads allLoads = mCallback.getAllLoads();
        allLoads.addLoad(load);
        mCallback.setAllLoads(allLoads);
        mCallback.saveLoadToDatabase(load);
        // The section heading numbers the load with the count getNumberOfAppliedLoads returns
        // after this load was added.
        int NoAppliedLoads = allLoads.getNumberOfAppliedLoads();
        mCallback.addSectionToMenu("Load " + NoAppliedLoads, label, values, R.layout
                        .expandable_list_item_edit_delete, R.id.lblListHeader, rid,
                        load.getId());
    }
}
