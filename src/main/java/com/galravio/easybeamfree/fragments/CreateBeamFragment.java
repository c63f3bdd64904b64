package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.DBTools;
import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.canvas.BeamCanvas;
import com.galravio.easybeamfree.canvas.GraphView;
import com.galravio.easybeamfree.canvas.ShearCanvas;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.AllLoads;
import com.galravio.easybeamfree.singletons.Beam;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CreateBeamFragment extends Fragment {

    private Spinner unitsSpinner;
    private EditText lengthOfBeamET;
    private CharSequence inputId;
    private CharSequence outputId;
    private ScrollView beamScrollView;
    private BeamCanvas beamCanvas;
    private FragmentCommunication mCallback;
    private Beam beam;
    private SharedPreferences savedData;
    private boolean tabletMode;
    private DBTools dbTools; //Provides interface between save/edit menu, this fragment, and database
    private AllLoads allLoads;
    private ArrayList<CharSequence> spinnerItems;
    private Converter converter;
    private boolean mVisible = true;
    private boolean savedInstanceState = false;

    private final static String BEAM = "BEAM";
    private final static String ALL_LOADS = "ALL_LOADS";
    private final static String INPUTID = "INPUTID";

    public CreateBeamFragment(){
        //requires empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        dbTools = new DBTools(getActivity());

        if(savedInstanceState==null){
            //If it is a new instance, initialize meter as default length unit
            inputId = "meters";
        }else{
            allLoads = savedInstanceState.getParcelable(ALL_LOADS);
            beam = savedInstanceState.getParcelable(BEAM);
            mVisible = savedInstanceState.getBoolean("mVisible");
            // The hidden state recorded through onHiddenChanged is reapplied after recreation, so
            // a fragment that was hidden stays hidden.
            if(!mVisible){
                getFragmentManager().beginTransaction().hide(this).commit();
            }
            inputId = savedInstanceState.getCharSequence(INPUTID);
            this.savedInstanceState = true;
        }
        //initialize length unit array list for spinner data
        spinnerItems = UnitArrayListFiller.fillLength();

        outputId = "meters";

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        super.onSaveInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            savedInstanceState.putBoolean("mVisible", mVisible);
        }
        savedInstanceState.putParcelable(ALL_LOADS, allLoads);
        savedInstanceState.putParcelable(BEAM,beam);
        savedInstanceState.putCharSequence(INPUTID,inputId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.add_beam,container,false);
        // Tablet mode is detected solely by the layout containing tabletMenuContainer.
        if(rootView.findViewById(R.id.tabletMenuContainer)!=null){
            tabletMode = true;
        }
        else{
            tabletMode = false;
        }

        // mCallback is set in onAttach, which must have run before any view is built.
        mCallback.updateOptionsMenu();

        beamCanvas = (BeamCanvas) rootView.findViewById(R.id.beamCanvas);
        lengthOfBeamET=(EditText) rootView.findViewById(R.id.lengthOfBeamEditText);
        lengthOfBeamET.addTextChangedListener(beamLengthWatcher);
        beamScrollView = (ScrollView) rootView.findViewById(R.id.beamScrollView);
        unitsSpinner = (Spinner) rootView.findViewById(R.id.unitsSpinner);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_dropdown_item,spinnerItems);
        unitsSpinner.setAdapter(adapter);

        savedData = getActivity().getSharedPreferences("units", Context.MODE_PRIVATE);

        // A null current beam means there is no beam row yet, so one is inserted and a new Beam is
        // started at 10 meters.
        if(dbTools.getBeam()==null){
            //Here, we have a new beam - create a new beam row in the db
            System.out.println("beam is null will insert new beam row");
            dbTools.insertBeam();
            //When first creating the beam length should always be in meters in the db
            beam = new Beam();
            beam.setLength(10);
        }
        else{
            beam = dbTools.getBeam();
            System.out.println("beam length after else = " + beam.getLength());
            // A stored length of zero or less is replaced by 10 meters, so the canvas and
            // converter never start from a non-positive length.
            if(beam.getLength()<=0){
                beam.setLength(10);
            }
            System.out.println("beam length after else2 = " + beam.getLength());
        }
        System.out.println("Beam get length = " + beam.getLength());
        // The saved unit is selected first, so the length below is written in that unit.
        unitsSpinner.setSelection(savedData.getInt("SPINNERPOSITION",0));
        inputId = (CharSequence) unitsSpinner.getSelectedItem();
        System.out.println("Spinner item = " + unitsSpinner.getSelectedItem().toString());
        Converter lengthConverter = new Converter("m",beam.getLength(),unitsSpinner.getSelectedItem().toString());
        System.out.println("Converted length = " + Double.toString(CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",lengthConverter.convertLength()))));
        // %1.4e rounds to five significant digits, for example 10 becomes "1.0000e+01" and then
        // 10.0. String.format uses the default locale, which may write a comma decimal, which is
        // why the comma-or-dot parser is used. This setText also triggers beamLengthWatcher.
        lengthOfBeamET.setText(Double.toString(CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",lengthConverter.convertLength()))));
        // The listener is attached after the text and the saved selection are set, so those two
        // calls are not handled as a user unit change at this point.
        unitsSpinner.setOnItemSelectedListener(unitsSpinnerListener);

        // This flag is one-shot. It is set in onCreate only when state was restored and cleared
        // after the first view is built, so later view recreations don't reapply the restored
        // loads.
        if(this.savedInstanceState){
            //Load most recent loads so they persist on screen rotation
            beamCanvas.setAllLoads(allLoads);
            this.savedInstanceState = false;
        }

        mCallback.toggleActionBar();

        //Draw loads on the beam canvas in case return from another fragment - may be redundant
        allLoads = dbTools.getAllLoads();
        if(allLoads!=null && allLoads!=null && allLoads.getLoadListLength()>0) {
            beamCanvas.setAllLoads(allLoads);
            //Here we want to draw the loads in the calculator fragment menu
            if(!mCallback.checkMenuContainsLoads(allLoads.getLoad(0).getId()) ) {
                mCallback.reloadCreateBeamMenu();
                if (tabletMode) {
                    mCallback.sendListToCreateBeamTabletMenu();
                }
            }
        }

        beamCanvas.setBeamLength(beam.getLength(),unitsSpinner.getSelectedItem().toString());

        //Check to see if shear and moment has already been calculated for this beam
        if(savedData.getBoolean("SHEARFRAGMENTDISPLAY",false) && beam.getShearData()!=null) {
            ShearAndMomentFragment shearFragment = new ShearAndMomentFragment();
            Bundle args = new Bundle();
            args.putString("BEAM_TYPE", "CREATE_BEAM");
            args.putParcelable("CREATE_BEAM", beam);
            shearFragment.setArguments(args);
            mCallback.replaceFragContainer(shearFragment, "SHEAR_MOMENT", R.id.shearContainer, 0, 0);
        }

        //Check to see if stress has been calculated for this beam
        if(savedData.getBoolean("STRESSFRAGMENTDISPLAY",false) && beam.getStressData()!=null){
            StressFragment stressFragment = new StressFragment();
            mCallback.replaceFragContainer(stressFragment,"STRESS",R.id.stressContainer,0,0);
        }

        //Check to see if slope has been calculated for this beam
        if(savedData.getBoolean("SLOPEFRAGMENTDISPLAY",false) && beam.getSlopeData()!=null){
            SlopeFragment slopeFragment = new SlopeFragment();
            Bundle args = new Bundle();
            args.putString("BEAM_TYPE", "CREATE_BEAM");
            args.putParcelable("CREATE_BEAM", beam);
            slopeFragment.setArguments(args);
            mCallback.replaceFragContainer(slopeFragment,"SLOPE",R.id.slopeContainer,0,0);
        }

        //Check to see if deflection has been calculated for this beam
        if(savedData.getBoolean("DEFLECTIONFRAGMENTDISPLAY",false) && beam.getDeflectionData()!=null){
            DeflectionFragment defFragment = new DeflectionFragment();
            Bundle args = new Bundle();
            args.putString("BEAM_TYPE", "CREATE_BEAM");
            args.putParcelable("CREATE_BEAM", beam);
            defFragment.setArguments(args);
            mCallback.replaceFragContainer(defFragment,"DEFLECTION",R.id.deflectionContainer,0,0);
        }

        return rootView;
    }

    /**
     * Choosing a unit keeps the displayed number and reinterprets it in the new unit, so the
     * stored length in meters changes. For example, 10 in a foot unit would be stored as about
     * 3.048. The position is saved first so that onCreateView can restore it.
     */
    private AdapterView.OnItemSelectedListener unitsSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SharedPreferences.Editor editor = savedData.edit();
            editor.putInt("SPINNERPOSITION", unitsSpinner.getSelectedItemPosition());
            editor.apply();

            inputId = (CharSequence) parent.getItemAtPosition(position);
            converter = new Converter(inputId.toString(),CommaFormat.parseDoubleCommaOrDot(lengthOfBeamET.getText().toString()),"m");
            beam.setLength((float)converter.convertLength());//convert length to meters
            beamCanvas.setBeamLength(beam.getLength(),inputId.toString());
            HashMap<String,String> queryValues = new HashMap<>();
            queryValues.put("length",Float.toString(beam.getLength()));
            dbTools.editBeam(queryValues);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //Do nothing
        }
    };

    //Save the beam length when it is changed
    private TextWatcher beamLengthWatcher = new TextWatcher() {
        // One map is reused for every edit, and only the "length" key is ever put, so each call
        // overwrites the previous value.
        HashMap<String,String> queryValues = new HashMap<>();
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Text that throws NumberFormatException while parsing leaves the beam, the database
            // and the canvas unchanged.
            try {
                double doubleInput = CommaFormat.parseDoubleCommaOrDot(s.toString());
                // inputId is the unit last chosen in unitsSpinnerListener or restored in onCreate.
                // It is not read from the spinner here.
                converter = new Converter(inputId.toString(),doubleInput,"m");
                double outputVal = converter.convertLength();
                //Save to local beam object
                beam.setLength((float)outputVal);
                //Save to database in meters
                queryValues.put("length",Double.toString(outputVal));
                dbTools.editBeam(queryValues);
                beamCanvas.setBeamLength((float)outputVal,(String) unitsSpinner.getSelectedItem());
            }catch(NumberFormatException e){
                e.printStackTrace();

            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public boolean getTabletMode(){
        return tabletMode;
    }

    public ScrollView getParentScrollView(){
        return beamScrollView;
    }

    public AllLoads getAllLoads(){
        return allLoads;
    }

    /**
     * This needs a ShearAndMomentFragment in shearContainer. Labels are turned off and the
     * background made white only for the capture, then restored. Each call writes the same
     * myImage1.png in external storage.
     */
    public void saveToPDF(){
        ShearAndMomentFragment smf = (ShearAndMomentFragment) mCallback.getCurrentFragment(R.id.shearContainer);
        ShearCanvas shearCanvas = smf.getShearCanvas();
        Bitmap b = Bitmap.createBitmap(shearCanvas.getWidth(),shearCanvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        shearCanvas.setLabels(false);
        shearCanvas.setBackgroundColor(GraphView.GraphBackgroundColor.white);
        shearCanvas.draw(c);
        shearCanvas.setLabels(true);
        shearCanvas.setBackgroundColor(GraphView.GraphBackgroundColor.transparent);
        try {
            String filepath = Environment.getExternalStorageDirectory().toString();
            File file = new File(filepath,"myImage1.png");
            file.createNewFile();
            FileOutputStream os = new FileOutputStream(file);
            b.compress(Bitmap.CompressFormat.PNG,90,os);
            os.close();

        } catch(Exception e){
            e.printStackTrace();
        }

    }

    //Functions to save data to the database
    public void saveStressToDatabase(){
        HashMap<String,String> queryValues = new HashMap<>();
        float[] xPoints = beam.getxPoint();
        float[] stressData = beam.getStressData();

        //Convert arrays to comma delineated string so they can be saved here
        String xPointString = convertArrayToString(xPoints);
        String stressDataString = convertArrayToString(stressData);

        //Update the beam with stress data
        queryValues.put("xPoint", xPointString);
        queryValues.put("stressData", stressDataString);
        dbTools.editBeam(queryValues);
    }

    public void saveDeflectionToDatabase(){
        HashMap<String,String> queryValues = new HashMap<>();
        float[] xPoints = beam.getxPoint();
        float[] deflectionData = beam.getDeflectionData();

        //Convert arrays to comma delineated string so they can be saved here
        String xPointString = convertArrayToString(xPoints);
        String deflectionDataString = convertArrayToString(deflectionData);

        //Update the beam with deflection data
        queryValues.put("xPoint",xPointString);
        queryValues.put("deflectionData",deflectionDataString);
        dbTools.editBeam(queryValues);
    }

    public void saveSlopeToDatabase(){
        HashMap<String,String> queryValues = new HashMap<>();
        float[] xPoints = beam.getxPoint();
        float[] slopeData = beam.getSlopeData();

        //Convert arrays to comma delineated string so they can be saved here
        String xPointString = convertArrayToString(xPoints);
        String slopeDataString = convertArrayToString(slopeData);

        //Update the beam with slope data
        queryValues.put("xPoint", xPointString);
        queryValues.put("slopeData", slopeDataString);
        dbTools.editBeam(queryValues);
    }

    //Save the beam to database

    public void saveBeamToDatabase(String beamName){
        // Unit preferences come from the "unitPreferences" file, which is separate from the
        // "units" file behind the savedData field. Missing keys are stored as 0.
        SharedPreferences unitPreferences = getActivity().getSharedPreferences("unitPreferences",Context.MODE_PRIVATE);
        ContentValues cv = new ContentValues();
        cv.put("length",unitPreferences.getInt("LENGTH",0));
        cv.put("force",unitPreferences.getInt("FORCE",0));
        cv.put("pressure", unitPreferences.getInt("PRESSURE", 0));
        cv.put("moment",unitPreferences.getInt("MOMENT",0));
        cv.put("inertia",unitPreferences.getInt("INERTIA",0));
        cv.put("angle",unitPreferences.getInt("ANGLE",0));
        beam.setName(beamName);
        // Menu section 2 is relabelled with the beam name so that later saves refer to it.
        mCallback.editSectionOnMenu(2,"Save " + beamName);
        dbTools.insertCustomBeam(beamName,beam,allLoads,cv);
    }

    public void deleteBeamFromDatabase(String beamName){
        dbTools.deleteFromBeam(beamName);
    }

    public String[] getSavedBeamNames(){
        return dbTools.getListOfBeams();
    }

    /**
     * Order matters here. Graphs are cleared first. The old spinner position is saved before the
     * spinner is set to the opened beam's length unit. The length is converted with that new
     * selection before setBeam replaces the beam.
     */
    public void openBeam(String beamName){
        //Remove all graphs from display
        mCallback.removeGraphs();

        SharedPreferences unitPreferences = getActivity().getSharedPreferences("unitPreferences",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = unitPreferences.edit();
        //retrieve the unit preference data from the beam and save it to the appropriate preference
        HashMap<String,Integer> unitPrefs = dbTools.getUnitPreferences(beamName);
        editor.putInt("LENGTH",unitPrefs.get("length"));
        editor.putInt("FORCE",unitPrefs.get("force"));
        editor.putInt("PRESSURE",unitPrefs.get("pressure"));
        editor.putInt("MOMENT",unitPrefs.get("moment"));
        editor.putInt("INERTIA",unitPrefs.get("inertia"));
        editor.putInt("ANGLE",unitPrefs.get("angle"));
        editor.apply();

        //Save the current spinner position
        SharedPreferences.Editor spinnerEditor = this.savedData.edit();
        spinnerEditor.putInt("SPINNERPOSITION", unitsSpinner.getSelectedItemPosition());
        spinnerEditor.apply();

        //Set the spinner
        unitsSpinner.setSelection(unitPrefs.get("length"));

        //Retrieve the beam from the database
        Beam tempBeam = dbTools.getBeam(beamName);

        //Retrieve all the loads from the database
        allLoads = dbTools.getAllLoads(beamName);


        converter = new Converter("m",tempBeam.getLength(),(String) unitsSpinner.getSelectedItem());

        //Set the length field with default preference setting
        lengthOfBeamET.setText(Double.toString(CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", converter.convertLength()))));
        //Set the current beam to the selected beam
        setBeam(tempBeam);
        //Send loads and beam to canvas
        beamCanvas.setAllLoads(allLoads);

        dbTools.setCurrentBeam(beam,allLoads);

        /*Now draw shear and moment fragment if this beam contains shear and moment data*/
        if(beam.getShearData()!=null){
            ShearAndMomentFragment shearFragment = new ShearAndMomentFragment();
            Bundle args = new Bundle();
            args.putString("BEAM_TYPE","CREATE_BEAM");
            args.putParcelable("CREATE_BEAM",beam);
            shearFragment.setArguments(args);
            mCallback.replaceFragContainer(shearFragment,"SHEAR_MOMENT",R.id.shearContainer,0,0);
        }

        /*Now draw stress fragment if this beam contains stress data*/
        if(beam.getStressData()!=null){
            StressFragment stressFragment = new StressFragment();
            mCallback.replaceFragContainer(stressFragment,"STRESS",R.id.stressContainer,0,0);
        }

        /*Now draw slope fragment if this beam contains slope data*/
        if(beam.getSlopeData()!=null){
            SlopeFragment slopeFragment = new SlopeFragment();
            Bundle args = new Bundle();
            args.putString("BEAM_TYPE","CREATE_BEAM");
            args.putParcelable("CREATE_BEAM",beam);
            slopeFragment.setArguments(args);
            mCallback.replaceFragContainer(slopeFragment,"SLOPE",R.id.slopeContainer,0,0);
        }

        /*Now draw deflection fragment if this beam contains deflection data*/
        if(beam.getDeflectionData()!=null){
            DeflectionFragment defFragment = new DeflectionFragment();
            Bundle args = new Bundle();
            args.putString("BEAM_TYPE","CREATE_BEAM");
            args.putParcelable("CREATE_BEAM",beam);
            defFragment.setArguments(args);
            mCallback.replaceFragContainer(defFragment,"DEFLECTION",R.id.deflectionContainer,0,0);
        }

        /*Now send all the loads to the menu for display*/
        mCallback.reloadCreateBeamMenu();
        /*Now change the save/save as beam name*/
        mCallback.editSectionOnMenu(2, "Save " + beam.getName());
    }

    /**
     * Every element is followed by a comma, including the last. For example, {1.5f, 2f} gives
     * "1.5,2.0," and an empty array gives "". The array must not be null.
     */
    public static String convertArrayToString(float[] array){
        StringBuilder buffer = new StringBuilder();
        for(int i=0;i<array.length;i++){
            buffer.append(Float.toString(array[i]) + ",");
        }
        return buffer.toString();
    }

    public static String convertArrayToString(double[] array){
        StringBuilder buffer = new StringBuilder();
        for(int i=0;i<array.length;i++){
            buffer.append(Double.toString(array[i]) + ",");
        }
        return buffer.toString();
    }

    public void saveShearAndMomentToDatabase(){
        HashMap<String,String> queryValues = new HashMap<>();
        float[] xPoints = beam.getxPoint();
        float[] shearData = beam.getShearData();
        float[] momentData = beam.getMomentData();

        //Convert arrays to comma delineated string so they can be saved here
        String xPointString = convertArrayToString(xPoints);
        String shearDataString = convertArrayToString(shearData);
        String momentDataString = convertArrayToString(momentData);

        //Update the beam with shear and moment data
        queryValues.put("xPoint",xPointString);
        queryValues.put("shearData",shearDataString);
        queryValues.put("momentData",momentDataString);
        dbTools.editBeam(queryValues);
    }

    public void setAllLoads(AllLoads loads){
        this.allLoads = loads;
        beamCanvas.setAllLoads(loads);
    }

    /**
     * Falls back to the database's current beam without storing it in the field, so each call
     * while the field is null reads the database again.
     */
    public Beam getBeam(){
        Beam beam = this.beam;
        if(beam==null){
            if(dbTools==null){
                dbTools = new DBTools(getActivity());
            }
            beam = dbTools.getBeam();
        }
        return beam;
    }

    /**
     * The canvas is redrawn only when the length differs, and then in the unit held by inputId.
     */
    public void setBeam(Beam beam){
        //Only update the canvas if the new beam has a different length than the existing beam
        if(beam.getLength()!=this.beam.getLength()){
            beamCanvas.setBeamLength(beam.getLength(),inputId.toString());
        }
        //Store new beam data
        this.beam = beam;
    }

    public void saveLoadToDataBase(Load load){
        dbTools.insertLoad(load);
    }

    public void updateBeamCanvas(){
        beamCanvas.invalidate();
    }

    /**
     * Deleting a load stores empty strings for the calculated series and nulls them on the beam.
     * Reactions are kept but marked unanswered, so their calculations have to be run again.
     */
    public void deleteLoadFromDatabase(UUID loadId){
        //When we delete a load we should also remove any calculated shear and moment data
        dbTools.deleteLoad(loadId.toString());
        HashMap<String,String> queryValues = new HashMap<>();
        this.beam.setShearData(null);
        this.beam.setMomentData(null);
        this.beam.setDeflectionData(null);
        this.beam.setStressData(null);
        this.beam.setSlopeData(null);
        queryValues.put("shearData","");
        queryValues.put("momentData","");
        queryValues.put("stressData","");
        queryValues.put("deflectionData","");
        queryValues.put("slopeData","");
        dbTools.editBeam(queryValues);

        //When we delete a load we also need to have answers for the ui containers change back to calculate
        HashMap<String,String> reactionQueryValues = new HashMap<>();
        reactionQueryValues.put("reactionHasAnswer","false");
        //We need to get all reactions from database and make it so they have no calculated values - do not delete them
        for(Load reaction:allLoads.getLoadList()){
            if(reaction.getType().equals("reaction")){
                //change reaction value on database and set calculate reactions
                dbTools.editLoad(reactionQueryValues,reaction.getId().toString());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        mCallback.updateOptionsMenu();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 5 comes from UnitPreferences: the canvas and the drawer rows show the new units.
        if(requestCode == UnitPreferences.REQUEST_UNITS){
            beamCanvas.invalidate();
            mCallback.reloadCreateBeamMenu();
        }
    }

    /**
     * The host activity must implement FragmentCommunication, otherwise attaching fails with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (FragmentCommunication) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()
            + " must implement FragmentCommunication");
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * The spinner position and which graph containers are currently filled are persisted here, so
     * that onCreateView can rebuild the same screen.
     */
    @Override
    public void onStop(){
        super.onStop();
        SharedPreferences.Editor editor = savedData.edit();
        editor.putInt("SPINNERPOSITION",unitsSpinner.getSelectedItemPosition());
        if(mCallback.getCurrentFragment(R.id.shearContainer)!=null){
            editor.putBoolean("SHEARFRAGMENTDISPLAY",true);
        }else{
            editor.putBoolean("SHEARFRAGMENTDISPLAY",false);
        }

        if(mCallback.getCurrentFragment(R.id.stressContainer)!=null){
            editor.putBoolean("STRESSFRAGMENTDISPLAY", true);
        }else{
            editor.putBoolean("STRESSFRAGMENTDISPLAY", false);
        }

        if(mCallback.getCurrentFragment(R.id.deflectionContainer)!=null){
            editor.putBoolean("DEFLECTIONFRAGMENTDISPLAY", true);
        }else{
            editor.putBoolean("DEFLECTIONFRAGMENTDISPLAY", false);
        }

        if(mCallback.getCurrentFragment(R.id.slopeContainer)!=null){
            editor.putBoolean("SLOPEFRAGMENTDISPLAY", true);
        }else{
            editor.putBoolean("SLOPEFRAGMENTDISPLAY", false);
        }
        editor.apply();
    }

    /**
     * Returns {sumForce, sumMoment} for every load, with moments taken about the x position
     * lengthFromFixed. A load to the right of that datum with positive amount adds positive
     * moment. The calling code uses the pair to tell a cantilever result from a simply supported
     * one.
     */
    public double[] calcForceAndMoment(double lengthFromFixed){
        double sumMoment = 0;
        double sumForce = 0;

        //For this moment calculations we want to return both the sum moment and the sum force so we can separate cantilever from simply supported
        for(Load load:allLoads.getLoadList()){
            if(load.getType().equals("point_load")){
                //Calculate the moment at the max location
                double location = CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getLocation()));
                double forceAmt = load.getAmount();
                sumForce+=forceAmt;
                double moment = forceAmt*(location-lengthFromFixed);
                sumMoment+= moment;
            }else if(load.getType().equals("pressure")){
                //Calculate at the max location
                double startLocation = CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation()));
                double endLocation = CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getEndLocation()));
                //Pressure is assumed to be positive downward - a positive force
                double pressureAmount = load.getAmount();
                // abs makes the resultant independent of whether start or end is given first. For
                // example, 2 over 0..4 gives 8 acting at x = 2, which is a moment of 16 about x =
                // 0.
                double force = pressureAmount*Math.abs(startLocation-endLocation);
                sumForce+=force;
                double location = startLocation+(endLocation-startLocation)/2;
                double xFromNeutralAxis = location - lengthFromFixed;
                double amt = force*xFromNeutralAxis;
                sumMoment+=amt;
            }else if (load.getType().equals("moment")) {
                double amt = load.getAmount();
                // Clockwise applied moments add and counter-clockwise ones subtract, which matches
                // the clockwise-positive convention used in calculateReactions.
                if(load.getIsClockwise()){
                    sumMoment+=amt;
                }else{
                    sumMoment-=amt;
                }
            }else if (load.getType().equals("linear_pressure")) {
                double startLocation = CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation()));
                double endLocation = CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getEndLocation()));
                //Linear pressure is positive when it is downward
                double startPressure = load.getStartAmount();
                double endPressure = load.getEndAmount();
                // A load counts as downward if either end is positive, so a load that changes sign
                // is treated as downward.
                boolean isDownward = startPressure>0||endPressure>0;

                System.out.println("pressure start location = " + startLocation);
                System.out.println("downward = " + isDownward);
                //Calculate the moment at the max location
                double minPressure;
                double parabolicPressure;

                // A linear pressure is split into a rectangle of the smaller end magnitude over
                // the whole span plus a triangle of the difference. For example, magnitudes 2 and
                // 6 over a span of 3 give a rectangle force of 2*3 = 6 and a triangle force of
                // 4*3/2 = 6.
                minPressure = Math.min(Math.abs(startPressure), Math.abs(endPressure));
                double firstLoad = minPressure * Math.abs(startLocation - endLocation);
                parabolicPressure = Math.abs(startPressure - endPressure) * Math.abs(startLocation - endLocation) / 2;

                // Upward linear loads get negative force components, so the moments computed below
                // carry the opposite sign without separate handling.
                if (!isDownward) {
                    //If the load is upward we want place these forces on the negative side so that our moment gives appropriate sign
                    firstLoad*=-1;
                    parabolicPressure*=-1;
                }
                sumForce += firstLoad + parabolicPressure;

                //Now we can get the moment forces for both of these components which we separate out for calculation
                //For the first load just use the normal pressure calc, treating it as a constant pressure
                if (Math.min(Math.abs(startPressure), Math.abs(startPressure)) > 0) {
                    // The rectangle's resultant acts at the midpoint of the span, measured from
                    // the start in whichever direction the end lies.
                    double location = Math.abs(endLocation - startLocation) / 2;
                    //determine key location direction
                    if (CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation())) < CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getEndLocation()))) {
                        //move forward from start
                        location += CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation()));
                    } else {
                        //move backwards from start
                        location = -location;
                        location += CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation()));
                    }
                    sumMoment += firstLoad * (location - lengthFromFixed);
                }
                //When pressure is increasing in the compressive direction
                if (endPressure > startPressure) {
                    System.out.println("Pressure increasing");
                    //determine key location direction
                    double maxLocation;
                    // The triangle's resultant sits a third of the span in from its larger end.
                    // For a downward load that grows toward the end, this is end - span/3. For
                    // example, pressures 0 to 6 over x = 0..3 give a force of 9 at x = 2, which is
                    // a moment of 18 about 0.
                    if (isDownward) {
                        //get the corresponding point
                        maxLocation = CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getEndLocation()));
                        maxLocation -= (CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getEndLocation())) - CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation()))) / 3;
                        double xFromNeutralAxis = maxLocation - lengthFromFixed;
                        double amt = xFromNeutralAxis * parabolicPressure;
                        sumMoment += amt;
                        System.out.println("location = " + maxLocation);
                        System.out.println("amount = " + parabolicPressure);
                        System.out.println("momentSum = " + sumMoment);
                    } else {
                        //get key location directly
                        maxLocation = CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getEndLocation()));
                        //subtract the relative location from it
                        maxLocation -= (CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getEndLocation()))
                                - CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation()))) * 2 / 3;
                        double xFromNeutralAxis = maxLocation - lengthFromFixed;
                        double amt = xFromNeutralAxis * parabolicPressure;
                        sumMoment += amt;
                        System.out.println("location = " + maxLocation);
                        System.out.println("amount = " + parabolicPressure);
                        System.out.println("momentSum = " + sumMoment);
                    }
                } else {
                    System.out.println("Pressure increasing");
                    double maxLocation;
                    // Here the start holds the larger downward value, so the centroid is a third
                    // of the span in from the start.
                    if (isDownward) {
                        maxLocation = CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation()));
                        maxLocation += (CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getEndLocation()))
                                - CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation()))) / 3;
                        double xFromNeutralAxis = maxLocation - lengthFromFixed;
                        double amt = xFromNeutralAxis * parabolicPressure;
                        sumMoment += amt;
                        System.out.println("location = " + maxLocation);
                        System.out.println("amount = " + parabolicPressure);
                    } else {
                        maxLocation = CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation()));
                        //add the relative location to it
                        maxLocation += (CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getEndLocation()))
                                - CommaFormat.parseDoubleCommaOrDot(Float.toString(load.getStartLocation()))) * 2 / 3;
                        double xFromNeutralAxis = maxLocation - lengthFromFixed;
                        double amt = xFromNeutralAxis * parabolicPressure;
                        sumMoment += amt;
                        System.out.println("location = " + maxLocation);
                        System.out.println("amount = " + parabolicPressure);
                    }
                }
            }
        }
        return new double[]{sumForce, sumMoment};
    }

    //Here is where we go through the beam canvas and calculate reaction forces
    public boolean calculateReactions(){
        int numberOfFixedSupports = 0;
        int numberOfPinnedSupports = 0;
        int numberOfRollers = 0;

        for(Load load:allLoads.getLoadList()) {
            if (load.getReactionType().equals("fixed")) {
                numberOfFixedSupports++;
            } else if (load.getReactionType().equals("pinned")) {
                numberOfPinnedSupports++;
            } else if (load.getReactionType().equals("roller")) {
                numberOfRollers++;
            }
        }

        // Only two support layouts are solved: exactly one fixed support alone, or exactly one
        // pinned support plus one roller. Every other combination shows the indeterminate dialog
        // and returns false.
        if(numberOfFixedSupports==1 && numberOfPinnedSupports==0 && numberOfRollers==0){
            //This is the case of cantilever beam
            //Sum the forces and moments to solve for the three reactions Rx, Ry, and RM at the fixed support
            //Solve an Ax=b matrix to solve for the three unknown reaction forces
            //For consistent sign convention will use positive for upward forces
            //and clockwise is positive for moments when datum is at the left side of beam
            //For this case location of the datum is at the fixed support - 0

            double[] sums = calcForceAndMoment(0);
            double sumForces = sums[0];
            double sumMoments = sums[1];
            /*Now solve linear equation to get answer*/

            if (sumForces == 0 && sumMoments == 0) {
                //Alert user that structure is not completely determinate
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.indeterminate);
                builder.setPositiveButton(R.string.ok, null);
                builder.setMessage(R.string.not_determinate_message);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                //Calculate the reaction forces
                calculateCantileverReactions(sumForces, sumMoments);
            }
            return true;
        }else if(numberOfFixedSupports==0 && numberOfPinnedSupports==1 && numberOfRollers==1){
            //This is the case of simply supported beam
            //Sum the forces and moments to solve for the three rections Rx, Ry1, and Ry2
            //Let our datum point start at the first support
            double[] rollerPinLengths = new double[2];
            int i = 0;
            for(Load load:allLoads.getLoadList()){
                if(load.getType().equals("reaction")){
                    rollerPinLengths[i] = load.getLocation();
                    i++;
                }
            }
            double[] sums = calcForceAndMoment(rollerPinLengths[0]);
            double sumForces = sums[0];
            double sumMoments = sums[1];
            boolean supportsAreReversed = false;
            // A zero moment about the first support leads to a retry about the second. The pin and
            // roller locations are then passed in swapped order, so the datum is always the first
            // location argument.
            if(sumMoments==0){
                //supports must be reversed, recalculate with roller pin starting location
                sums = calcForceAndMoment(rollerPinLengths[1]);
                sumForces = sums[0];
                sumMoments = sums[1];
                supportsAreReversed = true;
            }
            /*Now solve linear equation to get answer*/
            if (sumMoments != 0) {
                //Calculate the reaction forces
                if(!supportsAreReversed) {
                    calculateSimplySupportedReactions(sumForces, sumMoments, rollerPinLengths[0], rollerPinLengths[1]);
                }else{
                    calculateSimplySupportedReactions(sumForces,sumMoments,rollerPinLengths[1],rollerPinLengths[0]);
                }
            }
            return true;
        }
        else{
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.indeterminate);
            builder.setPositiveButton(R.string.ok, null);
            builder.setMessage(R.string.not_determinate_message);
            AlertDialog dialog = builder.create();
            dialog.show();
            //Here we are in a case of indeterminate number of supports
            return false;
        }
    }

    public void calculateSimplySupportedReactions(double sumForces, double sumMoments, double pinLoc, double rollerLoc){
        //change the beam type as well, both in database and locally
        beam.setType("simply_supported");
        //now change the beam type in the database
        HashMap<String,String> queryValues = new HashMap<>();
        queryValues.put("type","simply_supported");
        dbTools.editBeam(queryValues);

        // Three unknowns are solved together: Rx, Ry1 at pinLoc and Ry2 at rollerLoc. Taking
        // moments about pinLoc removes Ry1, so the third row gives Ry2 directly and the second row
        // gives Ry1 from the force sum. For example, pinLoc 0, rollerLoc 10, sumForces 20 and
        // sumMoments 100 give Ry2 = 100/10 = 10 and Ry1 = 20 - 10 = 10. If rollerLoc equals pinLoc
        // the matrix is singular, and Jama's solve throws instead of returning.
        double[][] a = { {1, 0,                     0},   //Rx = 0
                         {0, 1,                     1},   //Ry1 + Ry2 = sigmaF
                         {0, 0, rollerLoc - pinLoc} };  //(rollerLoc - pinLoc)*Ry2 = sigmaM
        double[][] b = { {0},
                         {sumForces},
                         {sumMoments} };
        Jama.Matrix bm = new Jama.Matrix(b);
        Jama.Matrix xm = new Jama.Matrix(a);
        Jama.Matrix sol = xm.solve(bm);
        double[][] x = sol.getArray();
        double[] xArray = new double[x.length];
        for (int i = 0; i < x.length; i++) {
            xArray[i] = x[i][0];
        }
        // Answers are matched to loads by exact float equality of location. The load at the datum
        // gets Ry1 and the other gets Ry2, whether that load is pinned or a roller.
        for(Load load:allLoads.getLoadList()){
            if(load.getLocation()==pinLoc){
                if(load.getReactionType().equals("pinned")){
                    setPinnedAnswer(load,xArray[1]);
                }else if(load.getReactionType().equals("roller")){
                    setRollerAnswer(load,xArray[1]);
                }
            }else if(load.getLocation()==rollerLoc){
                if(load.getReactionType().equals("pinned")){
                    setPinnedAnswer(load,xArray[2]);
                }else if(load.getReactionType().equals("roller")){
                    setRollerAnswer(load,xArray[2]);
                }
            }
        }
    }

    /**
     * items, itemValues and layoutIds are positional and must stay the same length and order for
     * addToChildList. A roller stores only a vertical amount.
     */
    private void setRollerAnswer(Load load,double yAmt) {
        load.setAmount(yAmt);
        load.setReactionHasAnswer(true);
        //Set up data for survey data to be passed to mCallback
        List<String> items = new ArrayList<>();
        items.add("Type = "+ load.getReactionType());
        items.add("Location at x = ");
        items.add("Ry = ");
        List<Double> itemValues = new ArrayList<>();
        itemValues.add(5.0);
        itemValues.add((double)load.getLocation());
        itemValues.add(yAmt);
        int[] layoutIds = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_force_spinner};
        //Add the reactions to the data base and share with calculator + main menu
        HashMap<String, String> query = new HashMap<>();
        query.put("amount", Double.toString(load.getAmount()));
        query.put("reactionHasAnswer", Boolean.toString(true));
        dbTools.editLoad(query, load.getId().toString());
        mCallback.addToChildList(items, itemValues, layoutIds, load.getId());
    }

    /**
     * A pinned support is given a horizontal reaction of 0 and the solved vertical one. Both are
     * written to the database before the menu is updated.
     */
    private void setPinnedAnswer(Load load, double yAmt){
        load.setxAmount(0);
        load.setyAmount(yAmt);
        load.setReactionHasAnswer(true);
        //Set up data for survey data to be passed to mCallback
        List<String> items = new ArrayList<>();
        items.add("Type = " + load.getReactionType());
        items.add("Location at x = ");
        items.add("Rx = ");
        items.add("Ry = ");
        List<Double> itemsValues = new ArrayList<>();
        itemsValues.add(5.0);
        itemsValues.add((double) load.getLocation());
        itemsValues.add(0.0);
        itemsValues.add(yAmt);
        int[] layoutIdsPin = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_force_spinner, R.layout.load_child_force_spinner};
        //Add the reactions to the data base and share with calculator + main menu
        HashMap<String, String> query = new HashMap<>();
        query.put("xamount", Double.toString(load.getxAmount()));
        query.put("yamount", Double.toString(load.getyAmount()));
        query.put("reactionHasAnswer", Boolean.toString(true));
        dbTools.editLoad(query, load.getId().toString());
        mCallback.addToChildList(items, itemsValues, layoutIdsPin, load.getId());
    }

    public void calculateCantileverReactions(double sumForces, double sumMoments){
        //change the beam type as well, both in database and locally
        beam.setType("cantilever");
        //now change the beam type in the database
        HashMap<String,String> queryValues = new HashMap<>();
        queryValues.put("type","cantilever");
        dbTools.editBeam(queryValues);

        // For a cantilever the sums are taken about the fixed support, so the system decouples: Ry
        // equals the force sum and RM is its negative moment sum. For example, a point load of 10
        // at x = 2 gives sumForces 10 and sumMoments 20, so Ry = 10 and RM = -20.
        double[][] a = { {1, 0, 0},    //Rx = 0
                         {0, 1, 0},    //Ry = sigmaF
                         {0, 0, -1} }; //RM = -sigmaM
        double[][] b = { {0},
                         {sumForces},
                         {sumMoments}};
        Jama.Matrix bm = new Jama.Matrix(b);
        Jama.Matrix xm = new Jama.Matrix(a);
        Jama.Matrix sol = xm.solve(bm);
        double[][] x = sol.getArray();
        double[] xArray = new double[x.length];
        for(int i=0;i<x.length;i++){
            xArray[i] = x[i][0];
        }
        //Now we find and display the respective reactions
        for(Load load:allLoads.getLoadList()){
            // The solution is applied to every reaction-type load. With exactly one fixed support,
            // that is the single fixed reaction.
            if(load.getType().equals("reaction")){
                load.setxAmount(xArray[0]);
                load.setyAmount(xArray[1]);
                load.setMAmount(xArray[2]);
                load.setReactionHasAnswer(true);
                //Set up data for survey data to be passed to mCallback
                List<String> items = new ArrayList<>();
                items.add("Type = "+ load.getReactionType());
                items.add("Location at x = ");
                items.add("Rx = ");
                items.add("Ry = ");
                items.add("RM = ");
                List<Double> itemValues = new ArrayList<>();
                itemValues.add(5.0);
                itemValues.add((double)load.getLocation());
                itemValues.add(xArray[0]);
                itemValues.add(xArray[1]);
                itemValues.add(xArray[2]);
                int[] layoutIds = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_force_spinner, R.layout.load_child_force_spinner, R.layout.load_child_moment_spinner};
                //Add the reactions to the data base and share with calculator + main menu
                HashMap<String,String> query = new HashMap<>();
                query.put("xamount",Double.toString(load.getxAmount()));
                query.put("yamount",Double.toString(load.getyAmount()));
                query.put("mamount",Double.toString(load.getMAmount()));
                query.put("reactionHasAnswer",Boolean.toString(true));
                dbTools.editLoad(query,load.getId().toString());
                mCallback.addToChildList(items,itemValues,layoutIds,load.getId());
            }
        }
    }

    /**
     * mVisible is recorded here so that onSaveInstanceState can carry the hidden state across
     * recreation.
     */
    @Override
    public void onHiddenChanged (boolean hidden){
        super.onHiddenChanged(hidden);
        mVisible = !hidden;
    }

}
