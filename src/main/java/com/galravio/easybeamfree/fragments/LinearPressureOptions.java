/*
 * Collects one linearly varying distributed load for a beam and hands it to the host activity.
 * Text watchers copy the four typed numbers into float fields after every edit, and the unit
 * spinner listeners keep the chosen input units, so at save time only the direction spinner and
 * the stored beam unit are read. saveLoad converts positions to "m" and amounts to "N", rescales
 * the amounts by a per-length factor and applies the direction sign. It then builds a Load and
 * passes it through the FragmentCommunication host, which adds it to AllLoads, writes it to the
 * database and shows it as a new menu section. The fragment must be attached and its view created
 * before saveLoad runs.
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

public class LinearPressureOptions extends Fragment {
    private Spinner lengthUitsSpinner, forceUitsSpinner, directionSpinner;
    private SharedPreferences beamLengthUnits, unitPreferences;
    private ArrayList<CharSequence> lengthSpinnerItems, forceSpinnerItems;
    private EditText loadStartPositionET, loadEndPositionET, loadStartAmountET, loadEndAmountET;
    private TextView perUnitTextView;
    /**
     * Input ids are the unit labels last picked in the spinners and stay null until each spinner
     * reports a selection. Output ids are set in onCreate to "m" and "N", the units saveLoad
     * converts into.
     */
    private CharSequence lengthInputId, lengthOutputId, forceInputId, forceOutputId;
    /**
     * Raw numbers as typed, in the spinner units; saveLoad reads them but never overwrites them.
     */
    private float loadStartPosition, loadEndPosition, loadStartAmount, loadEndAmount;
    private FragmentCommunication mCallback; //the host activity, used to share data from this fragment

    /**
     * Casting here makes a host without FragmentCommunication fail as soon as the fragment
     * attaches, with a ClassCastException naming the activity, rather than later when saveLoad
     * calls mCallback.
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
     * The "units" file holds the beam's own length unit as an index into the length list under
     * SPINNERPOSITION. Both the "/unit" label and the per-length factor in saveLoad read that key,
     * so they name the same unit.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Get a shared preference for length
        beamLengthUnits = getActivity().getSharedPreferences("units", getActivity().MODE_PRIVATE);
        lengthSpinnerItems = UnitArrayListFiller.fillLength();
        forceSpinnerItems = UnitArrayListFiller.fillForce();
        lengthOutputId = "m";
        forceOutputId = "N";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View linearPressureOptions = inflater.inflate(R.layout.linear_pressure_options, container, false);
        loadStartPositionET = (EditText) linearPressureOptions.findViewById(R.id.loadStartPositionEditText);
        loadEndPositionET = (EditText) linearPressureOptions.findViewById(R.id.loadEndPositionEditText);
        loadStartAmountET = (EditText) linearPressureOptions.findViewById(R.id.loadStartAmountEditText);
        perUnitTextView = (TextView) linearPressureOptions.findViewById(R.id.perUnitTextView);
        // Shows which length the typed amounts are per: "/" followed by the length item at the
        // stored index, or at index 0 when nothing is stored.
        perUnitTextView.setText("/"+String.valueOf(lengthSpinnerItems.get(beamLengthUnits.getInt("SPINNERPOSITION", 0))));
        directionSpinner = (Spinner) linearPressureOptions.findViewById(R.id.directionSpinner);
        loadEndAmountET = (EditText) linearPressureOptions.findViewById(R.id.loadEndAmountEditText);
        lengthUitsSpinner = (Spinner) linearPressureOptions.findViewById(R.id.lengthUitsSpinner);
        forceUitsSpinner = (Spinner) linearPressureOptions.findViewById(R.id.forceUitsSpinner);

        // A cleared or partly typed box that does not parse counts as 0, as an untouched field.
        loadStartPositionET.addTextChangedListener(loadstartLocationWatcher);
        loadEndPositionET.addTextChangedListener(loadEndLocationWatcher);
        loadStartAmountET.addTextChangedListener(loadStartAmountWatcher);
        loadEndAmountET.addTextChangedListener(loadEndAmountWatcher);

        ArrayAdapter<CharSequence> lengthSpinnerArrayAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lengthSpinnerItems);
        lengthUitsSpinner.setAdapter(lengthSpinnerArrayAdapter);
        ArrayAdapter<CharSequence> forceSpinnerArrayAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, forceSpinnerItems);
        forceUitsSpinner.setAdapter(forceSpinnerArrayAdapter);

        // The "unitPreferences" file gives the default input units. setSelection runs before the
        // listeners are set, yet a Spinner still reports its initial selection to them once it is
        // laid out, and that is what first fills lengthInputId and forceInputId.
        unitPreferences = getActivity().getSharedPreferences("unitPreferences",  getActivity().MODE_PRIVATE);
        lengthUitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));
        forceUitsSpinner.setSelection(unitPreferences.getInt("FORCE", 0));
        lengthUitsSpinner.setOnItemSelectedListener(lengthUitsSpinnerListener);
        forceUitsSpinner.setOnItemSelectedListener(forceUitsSpinnerListener);

        return linearPressureOptions;
    }

    /**
     * Each watcher parses the whole text after every edit, so its field always mirrors the box's
     * current contents; the other two callbacks are left empty because only the final text
     * matters.
     */
    private TextWatcher loadstartLocationWatcher = new TextWatcher(){
        public void afterTextChanged(Editable s) {
            try {
                // Float.parseFloat also accepts forms such as "1e3" or "-2". An empty string
                // throws, is logged and counts as 0, as in an untouched field.
                loadStartPosition = Float.parseFloat(s.toString());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                loadStartPosition = 0;
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    private TextWatcher loadEndLocationWatcher = new TextWatcher(){
        public void afterTextChanged(Editable s) {
            try {
                loadEndPosition = Float.parseFloat(s.toString());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                loadEndPosition = 0;
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    private TextWatcher loadStartAmountWatcher = new TextWatcher(){
        public void afterTextChanged(Editable s) {
            try {
                loadStartAmount = Float.parseFloat(s.toString());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                loadStartAmount = 0;
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    private TextWatcher loadEndAmountWatcher = new TextWatcher(){
        public void afterTextChanged(Editable s) {
            try {
                loadEndAmount = Float.parseFloat(s.toString());
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
                loadEndAmount = 0;
            }
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    };

    /**
     * Stores the label rather than the position, because Converter takes unit names as strings.
     */
    private AdapterView.OnItemSelectedListener lengthUitsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            lengthInputId = (CharSequence)parentView.getItemAtPosition(position);
        }

        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    private AdapterView.OnItemSelectedListener forceUitsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            forceInputId = (CharSequence)parentView.getItemAtPosition(position);
        }

        public void onNothingSelected(AdapterView<?> parentView) {
        }
    };

    /**
     * The getters return the raw typed values, before unit conversion, per-length scaling or the
     * direction sign.
     */
    public float getLoadStartLocation() {
        return loadStartPosition;
    }

    public float getLoadEndLocation() {
        return loadEndPosition;
    }

    public float getLoadStartAmount() {
        return loadStartAmount;
    }

    public float getLoadEndAmount() {
        return loadEndAmount;
    }

    /**
     * The four fields keep the entered values and the converted ones are kept apart, so calling it
     * again without new input saves the same load again.
     */
    public void saveLoad() {
        Load load = new Load();
        List labels = new ArrayList<String>();

        // Positions go from the spinner length unit to "m" and amounts from the spinner force unit
        // to "N". Calling toString on the input ids needs both spinners to have reported a
        // selection.
        float loadStartPosition = (float) new Converter(lengthInputId.toString(), this.loadStartPosition, lengthOutputId.toString()).convertLength();
        float loadEndPosition = (float) new Converter(lengthInputId.toString(), this.loadEndPosition, lengthOutputId.toString()).convertLength();
        float loadStartAmount = (float) new Converter(forceInputId.toString(), this.loadStartAmount, forceOutputId.toString()).convertForce();
        float loadEndAmount = (float) new Converter(forceInputId.toString(), this.loadEndAmount, forceOutputId.toString()).convertForce();

        // The amounts were typed per beam length unit, the one named in the label set in
        // onCreateView, so they are scaled by whatever 1 m converts to in that unit. For example,
        // if 1 m came out as 100 of that unit, 2 N per unit would become 2 × 100 = 200 per metre.
        float inputPerUnitLength = (float)new Converter("m", 1.0, (String)lengthSpinnerItems.get(beamLengthUnits.getInt("SPINNERPOSITION", 0))).convertLength();
        loadStartAmount = loadStartAmount*inputPerUnitLength; //behind the scenes conversion for per unit length
        loadEndAmount = loadEndAmount*inputPerUnitLength; //behind the scenes conversion for per unit length

        // Position 1 flips both ends together, so a varying load keeps its shape and only its sign
        // changes; any other position leaves both amounts as they are.
        if(directionSpinner.getSelectedItemPosition() == 1) {
            loadStartAmount *= -1;
            loadEndAmount *= -1;
        }

        // The Load carries the signed, converted and rescaled values, tagged by this type string.
        load.setType("linear_pressure");
        load.setStartLocation(loadStartPosition);
        load.setEndLocation(loadEndPosition);
        load.setStartAmount(loadStartAmount);
        load.setEndAmount(loadEndAmount);

        // labels, values and childLayouts are parallel: entry i of each describes one row of the
        // menu section, so all three must keep five entries in the same order.
        labels.add("Type = Linear Pressure");
        labels.add("Start at x = ");
        labels.add("End at x = ");
        labels.add("w start = ");
        labels.add("w end = ");

        List values = new ArrayList<Double>();
        values.add(5d);
        values.add((double) loadStartPosition);
        values.add((double) loadEndPosition);
        // The menu shows magnitudes only; the sign set by the direction spinner stays in the Load.
        values.add((double) Math.abs(loadStartAmount));
        values.add((double) Math.abs(loadEndAmount));

        // Each row gets its unit widget: a plain child for the type row, a length spinner for the
        // two positions and a force-per-length spinner for the two amounts. After this the load is
        // added to AllLoads before the count is read, so the "Load n" title is taken with this
        // load already added.
        int[] childLayouts = {R.layout.load_child,
                R.layout.load_child_length_spinner,
                R.layout.load_child_length_spinner,
                R.layout.load_child_forceperunit_spinner,
                R.layout.load_child_forceperunit_spinner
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
