package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.ContinuousBeam;
import com.galravio.easybeamfree.ContinuousBeamDB;
import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.ThreeMoment;
import com.galravio.easybeamfree.canvas.BeamCanvasWithoutSingletons;
import com.galravio.easybeamfree.interfaces.ContinuousBeamCommunication;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.AllLoads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Screen fragment that edits the current continuous beam. Every change updates the in-memory beam,
 * the menu held by the host activity through mCallback, the canvas, and the stored copy in
 * dbTools. Any change to beam inputs clears the stored results, because they no longer match.
 */
public class CreateContinuousBeam extends Fragment implements ContinuousBeamCommunication{

    
    /**
     * Request codes that onActivityResult switches on. Code 5, which only redraws the canvas, is
     * handled there too.
     */
    public final static int REQUEST_NUMBER_OF_SPANS = 0;
    public final static int REQUEST_ELASTIC_MODULUS = 1;
    public final static int REQUEST_END_CONDITIONS = 2;
    
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate. A key changed in one place must be
     * changed in the other, or restore returns null.
     */
    private final static String BEAM = "BEAM";
    private final static String SPANIDLIST = "SPANIDLIST";
    private final static String REACTIONIDLIST = "REACTIONIDLIST";
    private final static String ALLLOADS = "ALLLOADS";
    
    private SharedPreferences graphDisplay;
    
    private View theView;
    private ContinuousBeam beam;
    private AllLoads allLoads;
    private BeamCanvasWithoutSingletons beamCanvas;
    private ArrayList<ParcelUuid> spanIdListWrapper;
    private ArrayList<ParcelUuid> reactionIdListWrapper;
    private FragmentCommunication mCallback;
    private ContinuousBeamDB dbTools;
    private ScrollView beamScrollView;
    private boolean tabletMode;
    /**
     * Set to true only when onCreate restored state from a Bundle. The onCreate parameter has the
     * same name, so writing this field needs the "this." prefix.
     */
    private boolean savedInstanceState = false;
    
    
    /**
     * The host activity calls onAttach before onCreate, so mCallback is already set here. The
     * database helper is created before anything reads the beam.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbTools = new ContinuousBeamDB(getActivity());

        // Start with a blank beam the first time
        if(savedInstanceState == null){
            // The menu is refreshed only on a fresh start. After a restore the host's menu is kept
            // as it was.
            mCallback.updateOptionsMenu();
            beam = new ContinuousBeam();
            spanIdListWrapper = new ArrayList<ParcelUuid>();
            reactionIdListWrapper = new ArrayList<ParcelUuid>();
            allLoads = new AllLoads();
        }
        else{
            // The state must be read back with the same keys and types that onSaveInstanceState
            // wrote.
            beam = savedInstanceState.getParcelable(BEAM);
            spanIdListWrapper = savedInstanceState.getParcelableArrayList(SPANIDLIST);
            reactionIdListWrapper = savedInstanceState.getParcelableArrayList(REACTIONIDLIST);
            allLoads = savedInstanceState.getParcelable(ALLLOADS);
            this.savedInstanceState = true;
        }
    }

    /**
     * Builds the view and syncs it with the stored beam. A stored beam that has spans replaces the
     * one restored in onCreate, so the database copy wins over the Bundle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        theView = inflater.inflate(R.layout.continuous_beam, container, false);
        beamScrollView = (ScrollView)theView.findViewById(R.id.beamScrollView);
        
        // Grab the beamCanvas from the layout
        beamCanvas = (BeamCanvasWithoutSingletons)theView.findViewById(R.id.beamCanvas);
        
        
        // onStop writes the same preference file, so the graph flag survives the fragment being
        // rebuilt.
        graphDisplay = this.getActivity().getSharedPreferences("continuous_beam_graphs", Context.MODE_PRIVATE);
        
        // Toggle the ActionBar
        mCallback.toggleActionBar();
        
        // Check if we are in tablet mode
        if(theView.findViewById(R.id.tabletMenuContainer) != null){
            // Only layout variants that contain tabletMenuContainer switch on tablet mode. In that
            // mode the menu list is pushed to the tablet menu after every rebuild.
            tabletMode=true;
        }
        else{
            tabletMode=false;
        }
        
        
        /**************************************
         * Fill the listview
         **************************************/
        
        if(dbTools.getAllLoads() != null){
            
            // The loads read here replace any loads restored from the Bundle.
            allLoads = dbTools.getAllLoads();
            
            // Check if there are any loads
            if(allLoads != null && allLoads.getLoadListLength() > 0){
                // The canvas is given the loads before the menu is filled, so the drawing shows
                // them even when the menu already lists them.
                beamCanvas.setLoadList(allLoads.getLoadList());
                
                // If we are rotating the screen then the list might still be in memory
                // so we don't need to plot the section again
                if(!mCallback.checkMenuContainsLoads(allLoads.getLoad(0).getId())){
                    
                    // Reached only when the first load's id is not on the menu. That one id stands
                    // in for the whole list, so a menu holding some of the loads but not the first
                    // would get duplicates.
                    for(Load eachLoad : allLoads.getLoadList())
                        saveLoadToMenu(eachLoad);
                    
                    // The tablet menu shows a separate copy, so it is re-sent after the list
                    // changes.
                    if(tabletMode)
                        mCallback.sendListToCreateBeamTabletMenu();
                }
            }
        }
        
        
        
        /**************************************
         * Fill the beamCanvas
         **************************************/
        if(dbTools.getContinuousBeam() == null){
            // On the very first run nothing is stored yet, so a row is created. The blank or
            // restored beam stays in memory.
            dbTools.insertContinuousBeam();
        }
        else if((beam = dbTools.getContinuousBeam()).getNumberOfSpans() > 0){
            // A stored beam with zero spans is still assigned to beam by the condition above, but
            // it is not drawn.
            beamCanvas.setBeam(beam);
        }
        
        // Runs after beam has its final value, so the menu reflects the stored beam.
        updateListData();
        
        // Check if the shear and moment graphs are being displayed
        if(graphDisplay.getBoolean("SHEARFRAGMENTDISPLAY", false))
            reloadAllGraphs();
        

        return theView;
    }
    
    /***************************************************************************
     * Fills the menu with the spans and reactions of the current beam
     **************************************************************************/
    public void updateListData(){

        // Check if there is a current beam
        if(beam.getNumberOfSpans() > 0){  
            // Menu section 5 holds the span count; onActivityResult writes the same section. A
            // beam with no spans leaves the old text in place.
            this.mCallback.editSectionOnMenu(5, "Number of Spans = " + beam.getNumberOfSpans());
        }
        
        if(beam.getEndConditions() >= 0){
            // getEndConditions() is used as an index into the fillEndConditions list. A negative
            // value skips this line; values past the list end would throw.
            this.mCallback.editSectionOnMenu( 6, UnitArrayListFiller.fillEndConditions().get(beam.getEndConditions()));
        }
        
        // Check If we have spanIds
        ArrayList<ParcelUuid> storedIds = null;
        // Read failures are logged and treated like "no ids", so the span sections are skipped
        // instead of crashing the view.
        try{
            storedIds = dbTools.getSpanIdListWrapper();
        }
        catch(Exception e){
           e.printStackTrace();
        }
        
        if(storedIds !=null){
            // This list must hold at least one id per span, because the loop below reads index
            // spanIndex for each span.
            spanIdListWrapper = storedIds;
            //Check If the menu contains load ids
            if(!this.mCallback.checkMenuContainsLoads(spanIdListWrapper.get(0).getUuid())){
                
                // Add spans and their ids to the menu
                for(int spanIndex = 0; spanIndex < beam.getNumberOfSpans(); ++spanIndex){
                    // Each span section has three rows in a fixed order: length, inertia,
                    // distributed load. editChildListItemAndLayout uses child positions 0, 1 and 2
                    // to reach these rows. A null array shows placeholder text, 0.0 and the plain
                    // layout. A non-null array must have at least getNumberOfSpans() entries.
                    List<String> sectionName = new ArrayList<String>();
                    List<Double> subSectionValues = new ArrayList<Double>();
                    int [] layouts = new int [3];

                    // Add Attribute for Length of Spans  
                    if(beam.getLengthOfSpans() == null){
                        sectionName.add("Span Length needs to be set");
                        subSectionValues.add(0.0);
                        layouts[0]= R.layout.load_child;
                    }
                    else{
                        sectionName.add("Span Length = ");
                        subSectionValues.add(beam.getLengthOfSpans()[spanIndex]);
                        layouts[0]=R.layout.load_child_length_spinner; 
                    }

                    // Add Attribute for Inertia
                    if(beam.getI() == null){
                        sectionName.add("Span Inertia needs to be set");
                        layouts[1]=R.layout.load_child; 
                        subSectionValues.add(0.0);
                    }
                    else{
                        sectionName.add("Span I = ");
                        subSectionValues.add(beam.getI()[spanIndex]);
                        layouts[1]=R.layout.load_child_inertia_spinner; 
                    }

                    // Add Attribute for Distributed Load
                    if(beam.getDistributedLoads() == null){
                        sectionName.add("Distributed Loads need to be set");
                        layouts[2] = R.layout.load_child;
                        subSectionValues.add(0.0);
                    }
                    else{
                        sectionName.add("Span Load = ");
                        subSectionValues.add(beam.getDistributedLoads()[spanIndex]);
                        layouts[2]=R.layout.load_child_forceperunit_spinner;
                    }

                    // Get the id for our span
                    UUID currentSpanId = spanIdListWrapper.get(spanIndex).getUuid();

                    // Send the data to the mCallback
                    this.mCallback.insertSectionAboveMenuHeader("Span " + (spanIndex+1), "Additional Loads", sectionName, subSectionValues, R.layout.expandable_list_group, R.id.lblListHeader, layouts, currentSpanId);
                }
                
                // Spans are inserted above the "Additional Loads" header, while reactions are
                // appended below. This keeps spans above loads in the menu.
                if(tabletMode)
                this.mCallback.sendListToCreateBeamTabletMenu();
            }
        }

        // Check If we have Reaction IDS
        storedIds = null;
        // Same handling as for span ids: a failed read skips the reaction sections.
        try{
            storedIds = dbTools.getReactionIdListWrapper();
        }
        catch(Exception e){
           e.printStackTrace();
        }

        // Unlike the span check, an empty list is also skipped here, so get(0) below always has an
        // entry.
        if(storedIds != null && storedIds.size() > 0){
            reactionIdListWrapper = storedIds;
            //Check If the menu contains load ids
            if(!this.mCallback.checkMenuContainsLoads(reactionIdListWrapper.get(0).getUuid())){
                
                // Add reactions and their ids to the menu
                for(int reactionIndex = 0; reactionIndex <= beam.getNumberOfSpans(); ++reactionIndex){
                    // There is one reaction per support, which is one more than the span count.
                    // For example, 3 spans give 4 reactions, so the loop bound is "<=". The id
                    // list must therefore have getNumberOfSpans()+1 entries.
                    List<String> sectionName = new ArrayList<String>();
                    List<Double> subSectionValues = new ArrayList<Double>();
                    int [] layouts = new int [3];

                    if(beam.getReactionForces() == null){
                        sectionName.add("Reaction = ");
                        sectionName.add("Moment at Reaction = ");
                        sectionName.add("Slope at Reaction = ");
                        subSectionValues.add(0.0);
                        subSectionValues.add(0.0);
                        subSectionValues.add(0.0);
                        layouts[0] = R.layout.load_child;
                        layouts[1] = R.layout.load_child;
                        layouts[2] = R.layout.load_child;
                    }
                    else{
                        sectionName.add("Reaction = ");
                        sectionName.add("Moment = ");
                        sectionName.add("Slope = " + beam.getSlopeAtReactions()[reactionIndex]);
                        // Once reaction forces exist, moments and slopes are read too. All three
                        // arrays must be non-null and sized one past the span count.
                        subSectionValues.add(beam.getReactionForces()[reactionIndex]);
                        subSectionValues.add(beam.getMomentsAtReactions()[reactionIndex]);
                        subSectionValues.add(beam.getSlopeAtReactions()[reactionIndex]);
                        layouts[0] = R.layout.load_child_force_spinner;
                        layouts[1] = R.layout.load_child_moment_spinner;
                        // Slope has no unit spinner, so it keeps the plain layout.
                        layouts[2] = R.layout.load_child;
                    }

                    // Get the id for our reaction
                    UUID currentReactionId = reactionIdListWrapper.get(reactionIndex).getUuid();

                    // Send the data to the mCallback
                    this.mCallback.addSectionToMenu("Reaction "+ (reactionIndex+1), sectionName, subSectionValues, R.layout.expandable_list_group, R.id.lblListHeader, layouts, currentReactionId);
                }
                // The tablet menu is re-sent only when reaction sections were actually added.
                if(tabletMode)
                this.mCallback.sendListToCreateBeamTabletMenu();
            }
        }
    }

    public boolean getTabletMode(){
        return tabletMode;
    }
    
    
    /**
     * Re-adds each graph fragment whose data exists on the current beam. Graphs with null data are
     * left out. Nothing is cleared here; callers remove old graphs first.
     */
    public void reloadAllGraphs() {
        
        // The same Bundle is handed to all three fragments, so they all read the same beam.
        Bundle contBeam = new Bundle();
        contBeam.putString("BEAM_TYPE", "CONTINUOUS");
        contBeam.putParcelable("CONTINUOUS_BEAM", beam);
        
        // The shear and moment fragment is shown only when shear data exists. Moment data is not
        // checked separately.
        if(beam.getShearData() != null){
            Fragment shear = new ShearAndMomentFragment();
            shear.setArguments(contBeam);
            mCallback.replaceFragContainer(shear, "SHEAR_MOMENT", R.id.shearContainer, 0, 0);
        }
        
        if(beam.getSlopeData() != null){
            Fragment slope = new SlopeFragment();
            slope.setArguments(contBeam);
            mCallback.replaceFragContainer(slope, "SLOPE", R.id.slopeContainer, 0, 0);
        }
        
        if(beam.getDeflectionData() != null){
            Fragment deflection = new DeflectionFragment();
            deflection.setArguments(contBeam);
            mCallback.replaceFragContainer(deflection, "DEFLECTION", R.id.deflectionContainer, 0, 0);
        }
    
    }

    /**
     * Saves the same four values that onCreate restores, under the same keys.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
      savedInstanceState.putParcelable(BEAM, beam);
      savedInstanceState.putParcelableArrayList(SPANIDLIST, spanIdListWrapper);
      savedInstanceState.putParcelableArrayList(REACTIONIDLIST, reactionIdListWrapper);
      savedInstanceState.putParcelable(ALLLOADS, allLoads);
      
      // Always call the superclass so it can save the view hierarchy state
      super.onSaveInstanceState(savedInstanceState);
    }
    
    /**
     * Records whether the shear graph is on screen. onCreateView reads this flag to decide whether
     * to rebuild the graphs.
     */
    @Override
    public void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = graphDisplay.edit();
        Fragment testShear =mCallback.getCurrentFragment(R.id.shearContainer);
        // A fragment that exists but is hidden counts as not displayed.
        if((testShear != null) && (testShear.isVisible()))
            editor.putBoolean("SHEARFRAGMENTDISPLAY", true);
        else
            editor.putBoolean("SHEARFRAGMENTDISPLAY", false);
        
        // apply writes in the background. The value is already visible in memory to the next
        // getBoolean.
        editor.apply();
    }
    
    // Checks to make sure that the activity implements the 
    // FragmentCommunication Interface
    @Override
    public void onAttach(Activity activity) {
        // Only the Activity form of onAttach is overridden, and the cast below requires the host
        // to implement FragmentCommunication.
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface.  If not, it throws an exception
        try {
            // mCallback must be set before onCreate, which already calls it on a fresh start.
            mCallback = (FragmentCommunication) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FragmentCommunication");
        }
    }

    /***********************************************************************
     *  Takes the information returned from the started activity
     **********************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignore results that weren't OK
        if(resultCode != Activity.RESULT_OK)
            return; 
        
        // Data is non-null for every handled code because results other than RESULT_OK returned
        // above. Case 5 falls through into default, which only breaks.
        switch(requestCode){
            case REQUEST_NUMBER_OF_SPANS: // Number of Spans
                // A missing extra gives 0 spans. That still produces one reaction section below.
                int numberOfSpans = data.getIntExtra("com.galravio.easybeam.number_of_spans", 0);
                // Section 5 is the same span-count row that updateListData writes.
                this.mCallback.editSectionOnMenu(5, "Number of Spans = " + numberOfSpans);
                
                // Delete all of the spans and reactions currently being displayed on the menu
                // for our old beam
                for(int i = 0; i < spanIdListWrapper.size(); ++i)
                    mCallback.deleteLoadListItem(spanIdListWrapper.get(i).getUuid());
                
                // Old sections are removed using the old ids, so deletion must come before the
                // lists are cleared.
                for(int j = 0; j < reactionIdListWrapper.size(); ++j)
                    mCallback.deleteLoadListItem(reactionIdListWrapper.get(j).getUuid());
                
                // Clear the Id list of the old beam
                spanIdListWrapper.clear();
                // The lists are reused in place, so the same list objects are refilled below and
                // then persisted.
                reactionIdListWrapper.clear();
                
                // Add spans and their ids to the menu
                for(int spanIndex = 0; spanIndex < numberOfSpans; ++spanIndex){
                    List<String> sectionName = new ArrayList<String>();
                    sectionName.add("Span Length needs to be set");
                    sectionName.add("Span Inertia needs to be set");
                    sectionName.add("Distributed Loads need to be set");

                    // Every new section gets a fresh random id. Menu items and stored rows are
                    // matched by these ids.
                    UUID currentSpanId = UUID.randomUUID();;
                    spanIdListWrapper.add(new ParcelUuid(currentSpanId));

                    List<Double> subSectionValues = new ArrayList<Double>();
                    subSectionValues.add(0.0);
                    subSectionValues.add(0.0);
                    subSectionValues.add(0.0);

                    // New spans have no attributes yet, so all three rows use the plain layout.
                    int []layoutFile = {R.layout.load_child, R.layout.load_child, R.layout.load_child}; 

                    // Send the data to the mCallback
                    this.mCallback.insertSectionAboveMenuHeader("Span " + (spanIndex+1), "Additional Loads", sectionName, subSectionValues, R.layout.expandable_list_group, R.id.lblListHeader, layoutFile, currentSpanId);
                }
                
                // Span ids are stored before reaction ids are generated. Each list is written once
                // it is complete.
                dbTools.updateSpanIds(spanIdListWrapper);
                
                // Add reactions and their ids to the menu
                for(int reactionIndex = 0; reactionIndex <= numberOfSpans; ++reactionIndex){

                    // The reaction loop runs numberOfSpans+1 times. For example, 2 spans give
                    // Reactions 1 to 3.
                    List<String> sectionName = new ArrayList<String>();
                    sectionName.add("Reaction = ");
                    sectionName.add("Moment at Reaction = ");
                    sectionName.add("Slope at Reaction = ");

                    List<Double> subSectionValues = new ArrayList<Double>();
                    subSectionValues.add(0.0);
                    subSectionValues.add(0.0);
                    subSectionValues.add(0.0);

                    int []layoutFile = {R.layout.load_child, R.layout.load_child, R.layout.load_child}; 

                    UUID currentReactionId = UUID.randomUUID();

                    // The id must be added in the same loop order as the sections, so that index i
                    // in the list is "Reaction i+1".
                    reactionIdListWrapper.add(new ParcelUuid(currentReactionId));

                    // Send the data to the mCallback
                    this.mCallback.addSectionToMenu("Reaction "+ (reactionIndex+1), sectionName, subSectionValues, R.layout.expandable_list_group, R.id.lblListHeader, layoutFile, currentReactionId);
                }
                
                // Stored so that updateListData can rebuild the same sections later.
                dbTools.updateReactionIds(reactionIdListWrapper);
                
                // Update the number of spans on the current beam
                beam.setNumberOfSpans(numberOfSpans);
                
                // Remove the old span attributes
                removeChildFragment(R.id.spanAttributesContainer);
                
                // Save the number of spans to the database
                saveNumberOfSpansToDataBase();
                
                // If there is a current shear and moment graph fragment then 
                // remove the old shear graph data since it is no longer accurate
                if(mCallback.getCurrentFragment(R.id.shearContainer) != null){
                    mCallback.removeGraphs();
                }
            
                // Per-span arrays sized for the old span count are dropped. updateListData then
                // shows placeholders until new values are entered.
                beam.setI(null);
                beam.setDistributedLoads(null);
                beam.setLengthOfSpans(null);
                // Clear the span properties and evaluated data in the database
                invalidateDatabaseSpanProperties();
                
                // Send the beam back to the BeamCanvas
                beamCanvas.setBeam(beam);
                // The canvas is updated last, after the span count and the cleared arrays are set.
                break;
            // The modulus changes only results, not span inputs, so only evaluation data is
            // cleared.
            case REQUEST_ELASTIC_MODULUS: // Elastic Modulus 
                // A missing extra gives a modulus of 0.0.
                double elasticModulus = data.getDoubleExtra("com.galravio.easybeam.elastic_modulus", 0.0);
                beam.setElasticModulus(elasticModulus);
                saveElasticModulusToDataBase();
                
                // If there is a current shear and moment graph fragment then 
                // remove the old shear graph data since it is no longer accurate
                if(mCallback.getCurrentFragment(R.id.shearContainer) != null){
                    mCallback.removeGraphs();
                }
                
                // Clear the evaluated data in the database
                invalidateDatabaseEvaluationProperties();

                break;
                
            // End conditions change only results, so span lengths, inertias and loads are kept.
            case(REQUEST_END_CONDITIONS): // End Conditions
                // A missing extra gives index 0. The value must be a valid index into
                // fillEndConditions.
                int endConditions = data.getIntExtra("com.galravio.easybeam.end_conditions", 0);
                beam.setEndConditions(endConditions);
                saveEndConditionsToDataBase();
                // Section 6 is the same end-condition row that updateListData writes.
                this.mCallback.editSectionOnMenu( 6, UnitArrayListFiller.fillEndConditions().get(endConditions));
                
                // If there is a current shear and moment graph fragment then 
                // remove the old shear graph data since it is no longer accurate
                if(mCallback.getCurrentFragment(R.id.shearContainer) != null){
                    mCallback.removeGraphs();
                }
                
                // Clear the evaluated data in the database
                invalidateDatabaseEvaluationProperties();
                beamCanvas.setBeam(beam);
                break;
            // Only redraws the canvas. The beam and the database are untouched.
            case(UnitPreferences.REQUEST_UNITS): // Redraw the canvas
                this.beamCanvas.invalidate();
            default:
                break;
        }
    }
    
    /***************************************************************************
     * Delete load from the database and remove graph evaluation data
     * @param loadId
     **************************************************************************/
    public void deleteLoadFromDatabase(UUID loadId) {
        // Delete The Id from the database
        dbTools.deleteLoad(loadId.toString());
        
        // Deletes a load and drops all evaluated results, in memory and in the database. A blank
        // string stands for a cleared column in every editBeam call of this class.
        HashMap<String, String> args = new HashMap<String,String>();
        
        // Remove Evaluation Data from current beam;
        beam.setShearData(null);
        beam.setMomentData(null);
        beam.setDeflectionData(null);
        beam.setStressData(null);
        beam.setSlopeData(null);
        
        // This also clears stressData, which the invalidate methods below do not touch.
        args.put("shearData", "");
        args.put("momentData", "");
        args.put("stressData", "");
        args.put("deflectionData", "");
        args.put("slopeData", "");
        
        dbTools.editBeam(args);
    }
    
    
    
    

    
    /***************************************************************************
     * Swaps the child fragment with new fragments above it
     **************************************************************************/
    
    public void replaceChildFragmentContainer(Fragment fragment, String fragId, int ContainerId,
            int animOpen, int animClose) {
        // Uses the child fragment manager, so the fragment lives inside this fragment and goes
        // away with it.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Custom animations apply only to operations added after this call, so it must come before
        // replace.
        ft.setCustomAnimations(animOpen, animClose);
        ft.replace(ContainerId, fragment, fragId);
        // commit is asynchronous, so the new fragment is not yet findable by id right after this
        // returns.
        ft.commit();
    }
    
    /***************************************************************************
     * Removes the child fragment in the given container
     **************************************************************************/
    public void removeChildFragment(int ContainerId){
        
        // An empty container is a no-op.
        FragmentManager fm = this.getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(ContainerId); 
        if(fragment != null){
            FragmentTransaction ft = fm.beginTransaction();
    
            // Remove the fragment
            ft.remove(fragment);
            ft.commit();
        }
    }
    
    
    /***************************************************************************
     * Clears the span properties and the evaluation data of the current beam
     * in the database
     **************************************************************************/
    public void invalidateDatabaseSpanProperties(){
        
        // Create the map of columns to clear
        HashMap<String, String>args = new HashMap<String, String>();
        
        // Replace the managed values with blank strings
        args.put("lengthOfSpans", "");
        // These are span inputs. The remaining keys are the same result columns that
        // invalidateDatabaseEvaluationProperties clears. xPoint is left as it is.
        args.put("distributedLoads", "");
        args.put("I", "");
        args.put("reactionForces", "");
        args.put("momentsAtReactions", "");
        args.put("slopeAtReactions", "");
        args.put("shearData", "");
        args.put("momentData", "");
        args.put("slopeData", "");
        args.put("deflectionData", "");
        
        // Write the blank values to the current database
        dbTools.editBeam(args);
    }
    
    /***************************************************************************
     * Clears the evaluation data of the current beam in the database
     **************************************************************************/
    public void invalidateDatabaseEvaluationProperties(){
        
        // Create the map of columns to clear
        HashMap<String, String>args = new HashMap<String, String>();
        
        // Replace the managed values with blank strings
        args.put("reactionForces", "");
        // Span inputs are kept. Only computed reactions and graph data are blanked.
        args.put("momentsAtReactions", "");
        args.put("slopeAtReactions", "");
        args.put("shearData", "");
        args.put("momentData", "");
        args.put("slopeData", "");
        args.put("deflectionData", "");
        
        // Write the blank values to the current database
        dbTools.editBeam(args);
    }
    
    /***************************************************************************
     * Deletes a Beam from the database by name
     **************************************************************************/
    public void deleteBeamFromDatabase(String beamName){
        // Deletes the saved copy with this name only; the current beam is not touched.
        dbTools.deleteFromBeam(beamName);
    }

    /***************************************************************************
     * Saves the current beam and its attributes to the database under the 
     * current beam name
     **************************************************************************/
    public void saveBeamToDatabase(String beamName) {
        // A beam is saved only once it has spans and span lengths. Otherwise an error dialog is
        // shown and nothing is written.
        if( beam.getNumberOfSpans() > 0 && beam.getLengthOfSpans() != null){
            
            // The active unit choices are stored with the beam, and openBeam restores them. A unit
            // that was never chosen is stored as 0.
            SharedPreferences unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
            ContentValues unitValues = new ContentValues();
            
            unitValues.put("length", unitPreferences.getInt("LENGTH", 0));
            unitValues.put("force", unitPreferences.getInt("FORCE", 0));
            unitValues.put("pressure", unitPreferences.getInt("PRESSURE", 0));
            unitValues.put("moment", unitPreferences.getInt("MOMENT", 0));
            unitValues.put("inertia", unitPreferences.getInt("INERTIA", 0));
            unitValues.put("angle", unitPreferences.getInt("ANGLE", 0));
            
            // The name is set before saving, so the stored copy carries it.
            beam.setName(beamName);
            mCallback.editSectionOnMenu(2,"Save " + beamName);
            
            // Save the beam data to the database with its new name
            dbTools.insertCustomBeam(beamName, beam, allLoads, spanIdListWrapper, reactionIdListWrapper, unitValues);
        }
        else{
            mCallback.createErrorMessage("No Data","Please enter number of spans and span lengths before saving");
        }
    }

    /***************************************************************************
     * Returns list of beams
     **************************************************************************/
    public String[] getSavedBeamNames() {

        // Returns whatever the database lists; callers should be ready for an empty result.
        return dbTools.getListOfBeams();
    }
    
    /***********************************************************************
     * Opens a beam by name
     **********************************************************************/
    public void openBeam(String beamName) {



        // Remove the old graphs since they are no longer accurate
        mCallback.removeGraphs();

        
        // Delete the old span list
        for(int spanIndex = 0; spanIndex < spanIdListWrapper.size(); ++spanIndex)
            mCallback.deleteLoadListItem(spanIdListWrapper.get(spanIndex).getUuid());
        
        // Old span and reaction sections are removed with the old id lists before those lists are
        // replaced below. Otherwise the old sections could not be found.
        for(int reactionIndex = 0; reactionIndex < reactionIdListWrapper.size(); ++reactionIndex)
            mCallback.deleteLoadListItem(reactionIdListWrapper.get(reactionIndex).getUuid());
        for(Load load : new ArrayList<Load>(allLoads.getLoadList()))
            mCallback.deleteLoadListItem(load.getId());
        
        // Set the current unit preferences of the SharedPreferences to the new beams preferences
        
        SharedPreferences unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
        // The opened beam's units overwrite the global unit preferences, so all screens switch to
        // them.
        SharedPreferences.Editor unitEditor = unitPreferences.edit(); 
        
        // The map must hold all six keys. Each value is unboxed into putInt, and a missing key
        // would throw.
        HashMap<String, Integer> units = dbTools.getUnitPreferences(beamName);
        
        unitEditor.putInt("LENGTH", units.get("length"));
        unitEditor.putInt("FORCE", units.get("force"));
        unitEditor.putInt("PRESSURE", units.get("pressure"));
        unitEditor.putInt("MOMENT", units.get("moment"));
        unitEditor.putInt("INERTIA", units.get("inertia"));
        unitEditor.putInt("ANGLE", units.get("angle"));
        
        // apply commits in memory at once, so screens reading units afterward already see the new
        // values.
        unitEditor.apply();
        
        // Load the beam from the database
        beam = dbTools.getContinuousBeam(beamName);
        
        // Set the name of the beam
        beam.setName(beamName);
        
        // Get the all Loads
        allLoads = dbTools.getAllLoads(beamName);
        beamCanvas.setLoadList(allLoads.getLoadList());
        for(Load load : allLoads.getLoadList())
            saveLoadToMenu(load);
        
        // Get the id lists
        spanIdListWrapper = dbTools.getSpanIdListWrapper(beamName);
        // Both id lists come from the saved beam, so updateListData below rebuilds menu sections
        // with the saved ids.
        reactionIdListWrapper = dbTools.getReactionIdListWrapper(beamName);
        
        // Send new Beam back to the canvas
        beamCanvas.setBeam(beam);
        
        // Set the new beam to the current database
        
        dbTools.setCurrentBeam(beam, allLoads, spanIdListWrapper, reactionIdListWrapper);
        
        // Reset the span attributes
        mCallback.removeContinuousBeamChildFragment(R.id.spanAttributesContainer);
        
        // Plot new Graphs if there are any
        reloadAllGraphs();

        // Add menu list data
        updateListData();
        // Section 2 is the save row; saveBeamToDatabase writes the same text.
        mCallback.editSectionOnMenu(2,"Save " + beamName);
    }

    /***************************************************************************
     * Save Elastic Modulus to current database
     **************************************************************************/
    public void saveElasticModulusToDataBase(){
        HashMap<String, String> args = new HashMap<String, String>();
        // Stored as text, like every other column written through editBeam.
        args.put("elasticModulus", Double.toString(beam.getElasticModulus()));
        dbTools.editBeam(args);
    }
    
    /***************************************************************************
     * Save End Conditions to current database
     **************************************************************************/
    public void saveEndConditionsToDataBase(){
        HashMap<String, String> args = new HashMap<String, String>();
        // Stored as the index into the end-condition list.
        args.put("endConditions", Integer.toString(beam.getEndConditions()));
        dbTools.editBeam(args);
    }
    
    /***************************************************************************
     * Save Length Of Spans to current database
     **************************************************************************/
    public void saveSpanLengthsToDataBase(){
        HashMap<String, String> args = new HashMap<String, String>();
        // getLengthOfSpans() must be non-null here, because convertArrayToString reads its length.
        args.put("lengthOfSpans", convertArrayToString(beam.getLengthOfSpans()));
        dbTools.editBeam(args);
    }
    
    /***************************************************************************
     * Save Reaction Forces to current database
     **************************************************************************/
    public void saveReactionForcesToDataBase(){
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("reactionForces", convertArrayToString(beam.getReactionForces()));
        dbTools.editBeam(args);
    }
    
    /***************************************************************************
     * Save Moments At Reactions to current database
     **************************************************************************/
    public void saveMomentsAtReactionsToDataBase(){
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("momentsAtReactions", convertArrayToString(beam.getMomentsAtReactions()));
        dbTools.editBeam(args);
    }
    
    /***************************************************************************
     * Save Slopes At Reactions to current database
     **************************************************************************/
    public void saveSlopesAtReactionsToDataBase(){
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("slopeAtReactions", convertArrayToString(beam.getSlopeAtReactions()));
        dbTools.editBeam(args);
    }
    
    /***************************************************************************
     * Save I Array to current database
     **************************************************************************/
    public void saveIToDataBase(){
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("I", convertArrayToString(beam.getI()));
        dbTools.editBeam(args);
    }
    
    /**
     * Stores the per-span distributed loads. The array must be non-null.
     */
    public void saveDistributedLoadsToDataBase(){
        HashMap<String, String> args = new HashMap<String,String>();
        args.put("distributedLoads", convertArrayToString(beam.getDistributedLoads()));
        dbTools.editBeam(args);
    }
    /***************************************************************************
     * Saves Number of Spans to current database
     **************************************************************************/
    private void saveNumberOfSpansToDataBase(){
        HashMap<String, String> args = new HashMap<String, String>();
        // Private, because the only caller is the span-count change in onActivityResult.
        args.put("numberOfSpans", Integer.toString(beam.getNumberOfSpans()));
        dbTools.editBeam(args);
    }
    
    /***************************************************************************
     * Convenience Method To Quickly Return A String Of Floats Split By 
     * Commas Used For The Managed Lists
     **************************************************************************/
    public String convertArrayToString(float[] list){
        // Each value is followed by a comma, including the last one. For example, {1.5, 2.0} gives
        // "1.5,2.0,". An empty array gives "", the same text used for a cleared column. A null
        // array throws.
        StringBuilder string = new StringBuilder();
        for(int i = 0; i < list.length; ++i)
            string.append(Float.toString(list[i]) + ",");
        return string.toString();
    }
    
    /***************************************************************************
     * Convenience Method To Quickly Return A String Of Doubles Split By 
     * Commas Used For The Managed Lists
     **************************************************************************/
    public String convertArrayToString(double[] list){
        // Double version with the same format. For example, {3.0} gives "3.0,".
        StringBuilder string = new StringBuilder();
        for(int i = 0; i < list.length; ++i)
            string.append(Double.toString(list[i]) + ",");
        return string.toString();
    }
    
    /***************************************************************************
     * Saves Shear and Moment Info to the database
     **************************************************************************/
    public void saveShearAndMomentToDatabase(){
        // xPoint, shear and moment are written in one editBeam call, so the three columns are
        // updated together.
        HashMap<String, String> args = new HashMap<String, String>();
        
        // All three arrays must be non-null, so this runs only after a solve.
        float[] xPoints = beam.getxPoint();
        float[] shearPoints = beam.getShearData();
        float[] momentPoints = beam.getMomentData();
        
        String stringOfXPoints = convertArrayToString(xPoints);
        String stringOfShearPoints = convertArrayToString(shearPoints);
        String stringOfMomentPoints = convertArrayToString(momentPoints);

        args.put("xPoint", stringOfXPoints);
        args.put("shearData", stringOfShearPoints);
        args.put("momentData", stringOfMomentPoints);
        dbTools.editBeam(args);
        
    }
    
    public void saveDeflectionToDatabase(){
        HashMap<String, String> args = new HashMap<String, String>();
        
        args.put("deflectionData", convertArrayToString(beam.getDeflectionData()));

        dbTools.editBeam(args);
    }
    
    
    public void saveSlopeToDatabase(){
        HashMap<String, String> args = new HashMap<String, String>();
        
        args.put("slopeData", convertArrayToString(beam.getSlopeData()));

        dbTools.editBeam(args);
    }

    /***************************************************************************
     * Get Beam
     **************************************************************************/
    public ContinuousBeam getBeam() {

        // The beam is reloaded from the database when it is missing or has no spans, so callers
        // get the stored copy even before the view is built.
        if(beam == null || beam.getNumberOfSpans() <= 0){
            // dbTools is created on demand because this can be called before onCreate has run.
            if(dbTools == null)
                dbTools = new ContinuousBeamDB(this.getActivity());
            
            // Replaces the field, so later calls reuse the loaded beam.
            beam = dbTools.getContinuousBeam();
        }
        return beam;
    }
    
    /***************************************************************************
     * Get all loads
     **************************************************************************/
    
    public AllLoads getAllLoads(){
        return allLoads;
    }
    
    /***************************************************************************
     * Set All Loads
     **************************************************************************/
    
    public void setAllLoads(AllLoads all){
        // beamCanvas exists only after onCreateView, so this must not be called earlier. all must
        // be non-null.
        allLoads = all;
        
        // Tell the beamCanvas to update with our new loads
        beamCanvas.setLoadList(allLoads.getLoadList());
    }
    
    public void fillSpanLengthsContainer(){
        
        
        
    }
    
    public void showShearAndMoment(){
    }
    
    /***************************************************************************
     * saves span length attributes to database
     **************************************************************************/
    
    @Override
    public void saveSpanLengths(double[] lengths){
        // The canvas is redrawn before the menu, so the new lengths show even if a menu update
        // fails.
        beam.setLengthOfSpans(lengths);
        beamCanvas.setBeam(beam);
        
        // lengths needs at least as many entries as there are span ids. Row 0 is the length row.
        for(int spanIndex = 0; spanIndex < spanIdListWrapper.size(); ++spanIndex){
            mCallback.editChildListItemAndLayout(spanIdListWrapper.get(spanIndex).getUuid(), 0, R.layout.load_child_length_spinner, "Span Length = ", beam.getLengthOfSpans()[spanIndex]);
        }
        // The inputs are saved before the results are cleared, so the stored beam is never left
        // with old lengths and no results.
        saveSpanLengthsToDataBase();

        // Remove the old evaluation data from the listView and graphs
        // If there is a current shear and moment graph fragment then 
        // remove the old shear graph data since it is no longer accurate
        if(mCallback.getCurrentFragment(R.id.shearContainer) != null){
            mCallback.removeGraphs();
        }
        
        // New lengths make all earlier results stale.
        invalidateDatabaseEvaluationProperties();
    }
    
    /***************************************************************************
     * Adds a point load to the beam, the database and the menu
     **************************************************************************/
    
    public void saveCustomPointLoads(Load load){
        // The load is added first, so the canvas and the load count below both include it.
        allLoads.addLoad(load);
        
        // Tell the beamCanvas to update with our new loads
        beamCanvas.setLoadList(allLoads.getLoadList());
        
        List<String> subSectionName = new ArrayList<String>();
        
        // Three rows: type, location and amount. Each layout matches its row.
        int[] layoutFile = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_force_spinner};
        
        subSectionName.add("Type = Point Load");
        subSectionName.add("Location at x = ");
        subSectionName.add("P = ");
        
        List<Double> subSectionValues = new ArrayList<Double>();
        // The type row's numeric value; its text already names the type.
        subSectionValues.add(5.0);
        subSectionValues.add((double) load.getLocation());
        // The menu shows the magnitude only. The sign stays on the load for the solver.
        subSectionValues.add(Math.abs(load.getAmount()));
        
        // The load is stored before the menu entry is made. A menu edit then finds the stored row.
        saveLoadToDatabase(load);
        
        // Read after addLoad, so the label numbers the new load.
        int loadNumber = allLoads.getNumberOfAppliedLoads();
        
        // Loads are inserted above the "Reactions" header, between the spans and the reactions.
        mCallback.insertSectionAboveMenuHeader("Load " + loadNumber, "Reactions", subSectionName, subSectionValues, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, layoutFile, load.getId());

        // Remove Old Evaluation Data From The Listview And Graphs
        // If there is a current shear and moment graph fragment then
        // remove the old shear graph data since it is no longer accurate
        if (mCallback.getCurrentFragment(R.id.shearContainer) != null) {
            mCallback.removeGraphs();
        }
        invalidateDatabaseEvaluationProperties();
    }
    
    /***************************************************************************
     * Save load to Current database
     **************************************************************************/
    public void saveLoadToDatabase(Load load){
            dbTools.insertLoad(load);
    }
    
    /***************************************************************************
     * Add a load to our listView
     **************************************************************************/
    public void saveLoadToMenu(Load load){
        
        List<String> subSectionName = new ArrayList<String>();
        
        // Same rows and layouts as saveCustomPointLoads, but without saving to the database or
        // clearing results.
        int[] layoutFile = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_force_spinner};
        
        subSectionName.add("Type = Point Load");
        subSectionName.add("Location at x = ");
        subSectionName.add("P = ");
        
        List<Double> subSectionValues = new ArrayList<Double>();
        subSectionValues.add(5.0);
        subSectionValues.add((double) load.getLocation());
        subSectionValues.add(Math.abs(load.getAmount()));
        
        // Numbered by the load's position in the list, so the rows read Load 1, Load 2, ...
        int loadNumber = allLoads.getLoadList().indexOf(load) + 1;
        
        mCallback.insertSectionAboveMenuHeader("Load " + loadNumber, "Reactions", subSectionName, subSectionValues, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, layoutFile, load.getId());
    }
    
    /***************************************************************************
     * saves span inertia attributes to database
     **************************************************************************/
    
    public void saveSpanInertias(double[] inertia){
        // The canvas is not redrawn, so inertia changes do not alter the drawing.
        beam.setI(inertia);
        
        // inertia needs at least as many entries as there are span ids. Row 1 is the inertia row.
        for(int spanIndex = 0; spanIndex < spanIdListWrapper.size(); ++spanIndex){
            mCallback.editChildListItemAndLayout(spanIdListWrapper.get(spanIndex).getUuid(), 1, R.layout.load_child_inertia_spinner, "Span I = ", beam.getI()[spanIndex]);
        }
        saveIToDataBase();
        
        // Remove the old evaluation data from the listView and graphs
        // If there is a current shear and moment graph fragment then 
        // remove the old shear graph data since it is no longer accurate
        if(mCallback.getCurrentFragment(R.id.shearContainer) != null){
            mCallback.removeGraphs();
        }
        
        invalidateDatabaseEvaluationProperties();
    }
    
    /***************************************************************************
     * saves span distributedLoad attributes to database
     **************************************************************************/
    
    public void saveSpanDistributedLoads(double[] distributedLoad){
        // Distributed loads are drawn, so the canvas is updated. Row 2 of each span takes the new
        // value.
        beam.setDistributedLoads(distributedLoad);
        beamCanvas.setBeam(beam);
        
        for(int spanIndex = 0; spanIndex < spanIdListWrapper.size(); ++spanIndex){
            mCallback.editChildListItemAndLayout(spanIdListWrapper.get(spanIndex).getUuid(), 2, R.layout.load_child_forceperunit_spinner, "Span Load = ", beam.getDistributedLoads()[spanIndex]);
        }
        saveDistributedLoadsToDataBase();

        // Remove the old evaluation data from the listView and graphs
        // If there is a current shear and moment graph fragment then 
        // remove the old shear graph data since it is no longer accurate
        if(mCallback.getCurrentFragment(R.id.shearContainer) != null){
            mCallback.removeGraphs();
        }
        
        invalidateDatabaseEvaluationProperties();
    }

    /***************************************************************************
     * Solves the beam with the three moment method, shows the reactions on
     * the menu and saves the results to the database
     **************************************************************************/
    public void solveGraphValues(){

        // Loads are copied into two parallel arrays: index i of the amounts matches index i of the
        // locations.
        double[] pointLoads = new double[allLoads.getLoadListLength()];
        double[] pointLoadLocations = new double[allLoads.getLoadListLength()];

        // The amount keeps its sign here, unlike the menu, which shows the absolute value.
        for(int i = 0 ; i < allLoads.getLoadListLength(); ++i){
            pointLoads[i] = allLoads.getLoad(i).getAmount();
            pointLoadLocations[i] = allLoads.getLoad(i).getLocation();
        }

         // Lengths, inertias and distributed loads must all be set before solving. The solver
         // receives them as they are.
         ThreeMoment bar  = new ThreeMoment(beam.getLengthOfSpans(), beam.getI(), beam.getElasticModulus(), beam.getDistributedLoads(), pointLoads, pointLoadLocations, beam.getEndConditions());

         // Solve the beam
         bar.solve();

         // Grab the results of the evaluation

         float[] shear = bar.getShearData();
         // Results are kept on the beam, so reloadAllGraphs and the save methods below can read
         // them.
         float[] moment = bar.getMomentData();
         float[] deflection = bar.getDeflectionData();
         float[] xPoints = bar.getxPoints();
         float[] slopeData = bar.getSlopeData();

         beam.setShearData(shear);
         beam.setMomentData(moment);
         beam.setDeflectionData(deflection);
         beam.setxPoint(xPoints);
         beam.setSlopeData(slopeData);

         // Reaction arrays come back one entry per support.
         double[] reactions = bar.getReactionsForces();
         double[] moments = bar.getMomentAtReactions();
         double[] slopes = bar.getSlopeAtReactions();
         
         beam.setReactionForces(reactions);
         beam.setMomentsAtReactions(moments);
         beam.setSlopeAtReactions(slopes);

         // Round off slopes
         for(int r = 0; r < reactions.length; ++r)
             slopes[r] = CommaFormat.parseDoubleCommaOrDot( String.format("%1.4e", slopes[r]));

         // Send the Results to the mCallback
         for(int reactionIndex = 0; reactionIndex < reactionIdListWrapper.size(); ++reactionIndex){
             // The loop runs over the reaction id list. The solver's arrays need at least that
             // many entries. Slopes were rounded just above: "%1.4e" keeps four mantissa decimals,
             // so 0.000123456 becomes "1.2346e-04". String.format follows the default locale and
             // may write a comma, which is why parseDoubleCommaOrDot reads it back.
             mCallback.editChildListItemAndLayout(reactionIdListWrapper.get(reactionIndex).getUuid(), 0, R.layout.load_child_force_spinner, "Reaction = ", reactions[reactionIndex]);
             mCallback.editChildListItemAndLayout(reactionIdListWrapper.get(reactionIndex).getUuid(), 1, R.layout.load_child_moment_spinner, "Moment = ", moments[reactionIndex]);
             mCallback.editChildListItem(reactionIdListWrapper.get(reactionIndex).getUuid(), 2, "Slope = " + slopes[reactionIndex]);
         }

         // Call method to save Resulting Reactions To Database
         saveShearAndMomentToDatabase();
         // All results are saved after the menu update. Each save is a separate editBeam call.
         saveSlopeToDatabase();
         saveDeflectionToDatabase();
         saveReactionForcesToDataBase();
         saveMomentsAtReactionsToDataBase();
         saveSlopesAtReactionsToDataBase();
    }
    
    
    public ScrollView getParentScrollView(){
        return beamScrollView;
    }
     
    /**
     * The scroll view is looked up again, and the listener set by allowTwoScrollViews is replaced
     * with one that returns false. Touches then go back to normal scrolling of the outer view.
     */
    public void returnToOneScrollView(){
        beamScrollView = (ScrollView)theView.findViewById(R.id.beamScrollView);
        // Returning false does not consume the touch, so the ScrollView's own scrolling still
        // runs.
        beamScrollView.setOnTouchListener(new View.OnTouchListener() {    
            public boolean onTouch(View v, MotionEvent event) {
                // This matches the default behaviour while still replacing the earlier listener.
                return false;
            }
        });
    }
    
    /**
     * Lets an inner ScrollView scroll inside the outer one. Touching the child stops the outer
     * view from intercepting; touching the outer view allows interception again.
     */
    @Override
    public void allowTwoScrollViews(final ScrollView childScrollView){
        // Any touch on the outer view re-enables interception for the child's parent.
        beamScrollView.setOnTouchListener(new View.OnTouchListener() {    
            public boolean onTouch(View v, MotionEvent event) {
                try{
                    // If the child is not inside v, the lookup returns null and the call throws.
                    // The catch below turns that into a no-op.
                    v.findViewById(childScrollView.getId()).getParent().requestDisallowInterceptTouchEvent(false);
                }
                catch(Exception e){}
                return false;
            }
        });
        
        // The child listener is set after the outer one. Both listeners return false, so neither
        // consumes the touch.
        try {
                childScrollView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                       // This blocks the ancestors of the child from taking over the gesture, so
                       // the inner view scrolls.
                       v.getParent().requestDisallowInterceptTouchEvent(true);
                       return false;
                    }
                 });
            }catch (Exception e) {
            }

    }
    
}
