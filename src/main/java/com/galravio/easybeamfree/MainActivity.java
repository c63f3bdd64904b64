package com.galravio.easybeamfree;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galravio.easybeamfree.continuous_beam_fragments.ElasticModulusDialog;
import com.galravio.easybeamfree.continuous_beam_fragments.EndConditions;
import com.galravio.easybeamfree.continuous_beam_fragments.NumberOfSpansDialog;
import com.galravio.easybeamfree.continuous_beam_fragments.PointLoadDialog;
import com.galravio.easybeamfree.continuous_beam_fragments.SpanDistributedLoads;
import com.galravio.easybeamfree.continuous_beam_fragments.SpanInertiasFragment;
import com.galravio.easybeamfree.continuous_beam_fragments.SpanLengthsFragment;
import com.galravio.easybeamfree.crossSections.CircularCrossSection;
import com.galravio.easybeamfree.crossSections.CircularHollow;
import com.galravio.easybeamfree.crossSections.CustomCrossSection;
import com.galravio.easybeamfree.crossSections.IBeamCrossSection;
import com.galravio.easybeamfree.crossSections.RectangularCrossSection;
import com.galravio.easybeamfree.crossSections.RectangularHollow;
import com.galravio.easybeamfree.fragments.AddLoadDialog;
import com.galravio.easybeamfree.fragments.AddMaterial;
import com.galravio.easybeamfree.fragments.AddReactionDialog;
import com.galravio.easybeamfree.fragments.ChooseBeamType;
import com.galravio.easybeamfree.fragments.CreateBeamFragment;
import com.galravio.easybeamfree.fragments.CreateContinuousBeam;
import com.galravio.easybeamfree.fragments.CreateCrossSection;
import com.galravio.easybeamfree.fragments.DeflectionFragment;
import com.galravio.easybeamfree.fragments.LinearPressureOptions;
import com.galravio.easybeamfree.fragments.MomentOptions;
import com.galravio.easybeamfree.fragments.OpenDialog;
import com.galravio.easybeamfree.fragments.PdfInputDialog;
import com.galravio.easybeamfree.fragments.PointLoadOptions;
import com.galravio.easybeamfree.fragments.PressureOptions;
import com.galravio.easybeamfree.fragments.SaveDialog;
import com.galravio.easybeamfree.fragments.ShearAndMomentFragment;
import com.galravio.easybeamfree.fragments.SlopeFragment;
import com.galravio.easybeamfree.fragments.StressFragment;
import com.galravio.easybeamfree.fragments.UnitPreferences;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.AllLoads;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * MainActivity hosts all fragments, coordinates menu setup and manipulation, and facilitates all communications between fragments;
 */
public class MainActivity extends AppCompatActivity implements FragmentCommunication{

    /**
     * Keeps track of whether the menu should be inflated
     */
    private boolean inflateCreateBeamMenu = false;
    /**
     * Same role for the continuous-beam menu. onPrepareOptionsMenu inflates a beam menu only when
     * the matching fragment exists and its flag is true, and both flags go into the saved-state
     * Bundle so a recreated activity shows the same menu.
     */
    private boolean inflateContinuousBeamMenu = false;

    /**
     * The drawer's list view. Several setup paths reassign it with findViewById, and the drawer
     * listeners, the menu-edit methods and onPrepareOptionsMenu all read it, so it must be set
     * before those run; onStart does this through initOriginalSetup.
     */
    private ExpandableListView leftDrawerList;
    /**
     * Assigned only in initOriginalSetup. The click handlers close the drawer through it and
     * onPrepareOptionsMenu asks it whether the drawer is open.
     */
    private DrawerLayout mDrawerLayout;

    /**One of the codes for loading and saving the expandable list data bundle*/
    private final String LEFT_LIST_DATA = "RIGHT_LIST_DATA";
    /**
     * Bundle keys for the two menu flags; onSaveInstanceState writes and onCreate reads them under
     * these exact strings.
     */
    private final String CREATE_BEAM_MENU = "CREATE_BEAM_MENU";
    private final String CREATE_CONTINUOUS_BEAM_MENU = "CREATE_CONTINUOUS_BEAM_MENU";

    //---------- For Drawer Toggle--------------
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    /**
     * Rebuilt by setActionBarToggle each time initOriginalSetup runs. onPostCreate and
     * onConfigurationChanged build it first if it is still null, because both dereference it.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar mToolbar;


    /**
     * Drawer rows in display order: header and action rows from the prepare methods, then load and
     * reaction rows added at runtime, each tagged with its load id. Indices in this list are the
     * group positions the click listeners receive, and the same list is parcelled into the
     * saved-state Bundle and handed to the tablet menu.
     */
    private ArrayList<ListItemData> listData;
    /**
     * Recreated from listData after each change rather than notified, then set on leftDrawerList;
     * insertSectionAboveMenuHeader also asks it for the index of a header row.
     */
    private ExpandableListAdapter expListAdapter;

    /**
     * These are group positions in the drawer lists. Each value indexes the list built by
     * prepareCreateBeamListData or prepareContinuousBeamListData. Moving a row there shifts these
     * numbers, which the drawer click listeners switch on. Values repeat because each
     * drawer counts from its own File header at 0.
     */
    public static final int openRow = 1;
    public static final int saveRow = 2;
    public static final int saveAsRow = 3;

    public static final int generateReport = 4;
    public static final int numSpansRow = 5;
    public static final int endConditionsRow = 6;
    public static final int spanLengthsRow = 7;

    public static final int momentsOfInertiaRow = 8;
    public static final int modulusRow = 9;
    public static final int distLoadsRow = 10;
    public static final int addPointLoadRow = 11;
    public static final int materialRow = 12;
    public static final int solveGraphRow = 12;


    public static final int addReactionRow = 6;
    public static final int addLoadRow = 7;
    public static final int solveReactionsRow = 8;
    public static final int shearAndMomentRow = 9;
    public static final int createCrossSectionRow = 10;
    public static final int stressAnalysisRow = 11;
    public static final int slopeAndDeflectionRow = 13;

    //--------Variables for rating PopUp window-----------
    private SharedPreferences ratingPreferences;
    /**
     * Count of graph solves since the last rating prompt, stored as Graph_Number in the
     * "ratingPreferences" file that onCreate opens at its end. The prompt fires when an increment
     * makes this exactly 5; the setters below need ratingPreferences, so they must not run before
     * onCreate has opened it.
     */
    private int graphDisplayNumber;
    /**
     * Persisted as Rate_Bool; once false, the fifth-solve check no longer opens the prompt.
     */
    private boolean shouldShowRateDialog; //Boolean to be set by popup window if user chooses never to be asked again to rate app


    /**
     * Divides by the density scale densityDpi / 160: on a 480 dpi screen the scale is 3, so 300 px
     * gives 100 dp. The 160f keeps the division in floating point; an integer divisor would turn a
     * 240 dpi scale of 1.5 into 1.
     */
    public float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * This is the first method called when the app is opened. The appropriate fragment, ChooseBeamType, is added if none exists, else
     * the appropriate menu and fragment are added for reconfiguration.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must hold fragmentContainer, drawer_layout and left_drawer, since this method
        // and initOriginalSetup look them up by id.
        setContentView(R.layout.fragment_container);

        // Home/up is enabled here; initOriginalSetup turns it off again in onStart when the main
        // fragment is not a beam screen.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }else{
            Log.d("MainActivity","onCreate: actionBar is null");
        }
        deactivateMenuKey();

        FragmentManager fm;

        // A null Bundle means a fresh launch. Otherwise the fragment manager has already restored
        // the fragments, so only the drawer list, menu flags and listeners need rebuilding.
        if(savedInstanceState == null) {
            fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

            // The chooser is added only when nothing is in the container yet, under tag
            // CHOOSE_BEAM, which onKeyUp uses to decide that back should move the task to the
            // background.
            if (fragment == null) {
                fragment = new ChooseBeamType();
                fm.beginTransaction()
                        .add(R.id.fragmentContainer, fragment, "CHOOSE_BEAM")
                        .commit();
            }

            // Builds the simple-beam drawer only when the container already holds CREATE_BEAM.
            if(fragment.getTag().equals("CREATE_BEAM")) {
                leftDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
                leftDrawerList.setGroupIndicator(null);
                prepareCreateBeamListData();
                expListAdapter = new ExpandableListAdapter(this, listData);
                leftDrawerList.setAdapter(expListAdapter);
                setCreateBeamDrawerListener();
            }
        }else{
            fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

            // Both beam screens keep a drawer, so the saved list and flags are read back for
            // either one. listData starts null on a new activity instance, so it is taken from the
            // Bundle under LEFT_LIST_DATA.
            if(fragment.getTag().equals("CREATE_BEAM") || fragment.getTag().equals("CONTINUOUS_BEAM")) {

                if(listData == null){
                    listData = savedInstanceState.getParcelableArrayList(LEFT_LIST_DATA);
                }


                if(listData!= null) {
                    listData.get(0).getSection();
                }

                // Restoring these flags lets onPrepareOptionsMenu inflate the same action-bar menu
                // that was showing before the recreation.
                inflateCreateBeamMenu = savedInstanceState.getBoolean(CREATE_BEAM_MENU);
                inflateContinuousBeamMenu = savedInstanceState.getBoolean(CREATE_CONTINUOUS_BEAM_MENU);


                // The adapter is built even when the restored list is null; the continuous branch
                // below replaces it in that case.
                expListAdapter = new ExpandableListAdapter(this, listData);

                leftDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
                leftDrawerList.setGroupIndicator(null);
                leftDrawerList.setAdapter(expListAdapter);
            }


            // Listeners are not saved in the Bundle, so the one for the current drawer is attached
            // again.
            if(fragment.getTag().equals("CREATE_BEAM")) {
                setCreateBeamDrawerListener();
            }else if(fragment.getTag().equals("CONTINUOUS_BEAM")){
                // A continuous drawer with no list, or whose first row has no section title, is
                // rebuilt from scratch by initContinuousBeamSetup, which also attaches the
                // listener; otherwise the restored rows are kept and only the listener is
                // attached.
                if( (listData == null) || (listData.get(0).getSection() == null) ){
                    initContinuousBeamSetup();

                }else{
                    setContinuousBeamDrawerListener();
                }
            }
        }

        // Read after the fragment setup. getInt and getBoolean fall back to 0 and true, so a first
        // run counts from zero and allows the prompt.
        ratingPreferences = getSharedPreferences("ratingPreferences",MODE_PRIVATE);
        graphDisplayNumber = ratingPreferences.getInt("Graph_Number",0);
        shouldShowRateDialog = ratingPreferences.getBoolean("Rate_Bool",true);
    }

    /**
     * Replaces listData with the fixed continuous-beam rows, then builds a fresh adapter and
     * attaches the click listener; any load rows already in listData are dropped.
     */
    private void initContinuousBeamSetup(){
        prepareContinuousBeamListData();

        expListAdapter = new ExpandableListAdapter(this, listData);

        leftDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
        leftDrawerList.setGroupIndicator(null);
        leftDrawerList.setAdapter(expListAdapter);
        setContinuousBeamDrawerListener();
    }

    /**
     * Same sequence for the simple beam: fixed rows only, new adapter, and the simple-beam click
     * listener.
     */
    private void initCreateBeamSetup(){
        prepareCreateBeamListData();

        expListAdapter = new ExpandableListAdapter(this, listData);

        leftDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
        leftDrawerList.setGroupIndicator(null);
        leftDrawerList.setAdapter(expListAdapter);
        setCreateBeamDrawerListener();
    }

    public void deactivateMenuKey() {
        //do nothing
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent){

        // Only the back key is handled. For it the method returns true even when the tag matches
        // none of the cases below, so back is consumed with no effect on any other main-container
        // screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            FragmentManager fm = getSupportFragmentManager();
            // Assumes a fragment is in the main container; the tablet menu container may be empty,
            // hence the null check further down.
            String tag = fm.findFragmentById(R.id.fragmentContainer).getTag();
            Fragment tabMenu = fm.findFragmentById(R.id.tabletMenuContainer);

            // Leaving a beam screen clears both menu flags so onPrepareOptionsMenu stops inflating
            // beam menus. It then swaps in a new chooser and drops the tablet menu in one
            // transaction, so both change together.
            if(tag.equals("CREATE_BEAM") || tag.equals("CONTINUOUS_BEAM")){

                setCreateBeamMenu(false);
                setContinuousBeamMenu(false);
                FragmentTransaction ft = fm.beginTransaction();
                int enterAnim = R.anim.slide_in_left;
                int exitAnim = R.anim.slide_out_right;
                if(enterAnim != 0){
                    ft.setCustomAnimations(enterAnim,exitAnim);
                }
                ft.replace(R.id.fragmentContainer,new ChooseBeamType(),"CHOOSE_BEAM");
                if(tabMenu != null) {
                    ft.remove(tabMenu);
                }

                ft.commit();

            }else if(tag.equals("ADD_CROSS_SECTION")){
                // From the cross-section screen the editor is removed and the hidden CREATE_BEAM
                // is shown again. The drawer button and beam-menu flag are restored, and
                // invalidateOptionsMenu makes onPrepareOptionsMenu inflate the beam menu again.
                removeFragmentAndShowCreateBeam(null,"CREATE_BEAM",R.id.fragmentContainer,R.anim.slide_in_left,R.anim.slide_out_right);
                enableDrawer();
                setCreateBeamMenu(true);
                invalidateOptionsMenu();
            }else if(tag.equals("CHOOSE_BEAM")){

                // moveTaskToBack(true) sends the whole task to the background instead of finishing
                // the activity, so the chooser and its state are still there on return.
                moveTaskToBack(true);

            }

            return true;
        }
        return false;
    }


    /**
     * Called from onStart and toggleActionBar, and lazily from onPostCreate and
     * onConfigurationChanged. It fetches the drawer views, rebuilds the toggle, and enables the
     * home button only while a beam screen is in the main container.
     */
    private void initOriginalSetup(){

        mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);

        FragmentManager fm = getSupportFragmentManager();

        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

        setActionBarToggle();

        // fragment can be null before the first transaction has run, so the null test must come
        // before getTag().
        if(fragment != null && (fragment.getTag().equals("CREATE_BEAM") || fragment.getTag().equals("CONTINUOUS_BEAM"))){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            // Registers the toggle as the drawer's listener so the home indicator follows drawer
            // slides on beam screens.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
        }else{
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }

    }

    @Override
    public void toggleActionBar(){
        // Lets a fragment re-run initOriginalSetup after it changes the main container, so the
        // home button and toggle match the new screen.
        initOriginalSetup();
    }


    @Override
    public void disableDrawer(){
        // Only hides and disables the home button; the drawer lock mode is not changed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public void enableDrawer(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Saves the state of the menu and the list items within.
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // listData may be null here, in which case null is stored under the key and onCreate's
        // continuous branch rebuilds the drawer.
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(LEFT_LIST_DATA, listData);
        outState.putBoolean(CREATE_BEAM_MENU, inflateCreateBeamMenu);
        outState.putBoolean(CREATE_CONTINUOUS_BEAM_MENU, inflateContinuousBeamMenu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onStart has already set leftDrawerList through initOriginalSetup, which
        // reloadCreateBeamMenu relies on since it does not look the view up itself.
        super.onResume();
        FragmentManager fm = getSupportFragmentManager();

        // Rebuilds the simple-beam drawer when it is missing or out of date. The test looks only
        // at the first load's id, so a menu that already holds that load is treated as current.
        if(fm.findFragmentById(R.id.fragmentContainer).getTag().equals("CREATE_BEAM")) {
            CreateBeamFragment cBF = (CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");
            AllLoads allLoads = cBF.getAllLoads();

            // If the fragment's first load has an id that no row carries, checkMenuContainsLoads
            // returns false and the rows are regenerated; with zero loads, only a null listData
            // triggers a reload.
            if( (listData == null) || ((allLoads.getLoadListLength() > 0) && !checkMenuContainsLoads(allLoads.getLoad(0).getId())) ){
                reloadCreateBeamMenu();
            }

        }else if(fm.findFragmentById(R.id.fragmentContainer).getTag().equals("CONTINUOUS_BEAM")){
            // A missing continuous drawer is rebuilt with its fixed rows only; continuous load
            // rows are not regenerated here.
            if(listData == null || listData.get(0).getSection() == null){
                initContinuousBeamSetup();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Method adds all beam loads to the menu by reading the loadList in allLoads. This method is called from onResume when the
     * menu is missing or doesn't contain the current loads.
     */
    @Override
    public void reloadCreateBeamMenu() {
        // Separate counters give independent numbering: two reactions and a point load become
        // Reaction 1, Reaction 2 and Load 1 whatever their order in the load list.
        // deleteLoadListItem relies on these trailing numbers when it renumbers rows.
        int reactionCount = 0;
        int loadCount = 0;
        FragmentManager fm = getSupportFragmentManager();

        if(fm.findFragmentById(R.id.fragmentContainer).getTag().equals("CREATE_BEAM")) {
            // Starts again from the fixed rows, throwing away existing load rows, so calling this
            // twice does not duplicate entries.
            prepareCreateBeamListData();

            expListAdapter = new ExpandableListAdapter(this, listData);

            // leftDrawerList must already be set; this method does not look it up.
            leftDrawerList.setAdapter(expListAdapter);
            CreateBeamFragment cbf = (CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");
            AllLoads allLoads = cbf.getAllLoads();
            List<Load> loadList = allLoads.getLoadList();


            // For each row, childItems, childValues and childLayouts are parallel: entry k of each
            // describes the k-th child line, so all three must keep the same length and order. The
            // first entry is always the type line, paired with a fixed 5.0 and the plain
            // load_child layout.
            for (Load load : loadList) {

                // An unsolved reaction shows only its type and location.
                // insertSectionAboveMenuHeader places reaction rows just before the Current Loads
                // header, which keeps them under Current Reactions.
                if (load.getType().equals("reaction") && (!load.isReactionHasAnswer())) {
                    reactionCount++;
                    List<String> childItems = new ArrayList<>();
                    childItems.add("Type = " + load.getReactionType());
                    childItems.add("Location at x = ");

                    List<Double> childValues = new ArrayList<>();
                    childValues.add(5.0);
                    childValues.add((double) load.getLocation());

                    int[] childLayouts = {R.layout.load_child, R.layout.load_child_length_spinner};

                    insertSectionAboveMenuHeader("Reaction " + reactionCount, "Current Loads", childItems, childValues, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, childLayouts, load.getId());

                } else if (load.getType().equals("reaction") && (load.isReactionHasAnswer())) {
                    // A solved reaction adds one force line per component its support type
                    // carries: roller Ry; pinned Rx and Ry; fixed Rx, Ry and moment RM. A solved
                    // reaction whose type is none of these three is still counted but gets no row.
                    reactionCount++;

                    if (load.getReactionType().equals("roller")) {
                        List<String> childItems = new ArrayList<>();
                        childItems.add("Type = " + load.getReactionType());
                        childItems.add("Location at x = ");
                        childItems.add("Ry = ");

                        List<Double> childValues = new ArrayList<>();
                        childValues.add(5.0);
                        childValues.add((double) load.getLocation());
                        childValues.add(load.getAmount());

                        int[] childLayouts = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_force_spinner};

                        insertSectionAboveMenuHeader("Reaction " + reactionCount, "Current Loads", childItems, childValues, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, childLayouts, load.getId());

                    } else if (load.getReactionType().equals("pinned")) {
                        List<String> childItems = new ArrayList<>();
                        childItems.add("Type = " + load.getReactionType());
                        childItems.add("Location at x = ");
                        childItems.add("Rx = ");
                        childItems.add("Ry = ");

                        List<Double> childValues = new ArrayList<>();
                        childValues.add(5.0);
                        childValues.add((double) load.getLocation());
                        childValues.add(load.getxAmount());
                        childValues.add(load.getyAmount());

                        int[] childLayouts = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_force_spinner, R.layout.load_child_force_spinner};

                        insertSectionAboveMenuHeader("Reaction " + reactionCount, "Current Loads", childItems, childValues, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, childLayouts, load.getId());

                    } else if (load.getReactionType().equals("fixed")) {
                        List<String> childItems = new ArrayList<>();
                        childItems.add("Type = " + load.getReactionType());
                        childItems.add("Location at x = ");
                        childItems.add("Rx = ");
                        childItems.add("Ry = ");
                        childItems.add("RM = ");

                        List<Double> childValues = new ArrayList<>();
                        childValues.add(5.0);
                        childValues.add((double) load.getLocation());
                        childValues.add(load.getxAmount());
                        childValues.add(load.getyAmount());
                        childValues.add(load.getMAmount());

                        int[] childLayouts = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_force_spinner, R.layout.load_child_force_spinner, R.layout.load_child_moment_spinner};

                        insertSectionAboveMenuHeader("Reaction " + reactionCount, "Current Loads", childItems, childValues, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, childLayouts, load.getId());

                    }
                } else if (load.getType().equals("point_load")) {
                    // Loads are appended after the last row, below the Current Loads header.
                    // Point-load magnitude goes through Math.abs, so a load stored as -10 is
                    // listed as 10.
                    loadCount++;

                    List<String> childItems = new ArrayList<>();
                    childItems.add("Type = Point Load");
                    childItems.add("Location at x = ");
                    childItems.add("P = ");

                    List<Double> childValues = new ArrayList<>();
                    childValues.add(5.0);
                    childValues.add((double) load.getLocation());
                    childValues.add(Math.abs(load.getAmount()));

                    int[] childLayouts = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_force_spinner};

                    addSectionToMenu("Load " + loadCount, childItems, childValues, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, childLayouts, load.getId());


                } else if (load.getType().equals("pressure")) {
                    // Pressure rows carry two length lines, start and end, then one
                    // force-per-length line holding the absolute intensity.
                    loadCount++;

                    List<String> childItems = new ArrayList<>();
                    childItems.add("Type = Pressure");
                    childItems.add("Start at x = ");
                    childItems.add("End at x = ");
                    childItems.add("w = ");

                    List<Double> childValues = new ArrayList<>();
                    childValues.add(5.0);
                    childValues.add((double) load.getStartLocation());
                    childValues.add((double) load.getEndLocation());
                    childValues.add(Math.abs(load.getAmount()));

                    int[] childLayouts = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_length_spinner, R.layout.load_child_forceperunit_spinner};

                    addSectionToMenu("Load " + loadCount, childItems, childValues, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, childLayouts, load.getId());


                } else if (load.getType().equals("linear_pressure")) {
                    // Linear pressure lists separate start and end intensities, both made
                    // non-negative with Math.abs.
                    loadCount++;

                    List<String> childItems = new ArrayList<>();
                    childItems.add("Type = Linear Pressure");
                    childItems.add("Start at x = ");
                    childItems.add("End at x = ");
                    childItems.add("w start = ");
                    childItems.add("w end = ");

                    List<Double> childValues = new ArrayList<>();
                    childValues.add(5.0);
                    childValues.add((double) load.getStartLocation());
                    childValues.add((double) load.getEndLocation());
                    childValues.add(Math.abs(load.getStartAmount()));
                    childValues.add(Math.abs(load.getEndAmount()));

                    int[] childLayouts = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_length_spinner, R.layout.load_child_forceperunit_spinner, R.layout.load_child_forceperunit_spinner};

                    addSectionToMenu("Load " + loadCount, childItems, childValues, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, childLayouts, load.getId());

                } else if (load.getType().equals("moment")) {
                    // The moment amount is passed through unchanged, unlike the other loads, so
                    // its sign shows in the drawer.
                    loadCount++;

                    List<String> childItems = new ArrayList<>();
                    childItems.add("Type = Moment");
                    childItems.add("Location at x = ");
                    childItems.add("M = ");

                    List<Double> childValues = new ArrayList<>();
                    childValues.add(5.0);
                    childValues.add((double) load.getLocation());
                    childValues.add(load.getAmount());

                    int[] childLayouts = {R.layout.load_child, R.layout.load_child_length_spinner, R.layout.load_child_moment_spinner};

                    addSectionToMenu("Load " + loadCount, childItems, childValues, R.layout.expandable_list_item_edit_delete, R.id.lblListHeader, childLayouts, load.getId());

                }
            }


        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs before onPostCreate and onResume, so the drawer views and toggle exist by the time
        // those use them.
        initOriginalSetup();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Routes group clicks on the continuous drawer by position using the row constants.
     * CONTINUOUS_BEAM is looked up on each click, so it must be attached whenever this drawer can
     * be clicked.
     */
    private void setContinuousBeamDrawerListener(){

        //Listener for drawer section headers
        leftDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                FragmentManager fM = getSupportFragmentManager();
                CreateContinuousBeam cB = (CreateContinuousBeam) fM.findFragmentByTag("CONTINUOUS_BEAM");
                ContinuousBeam contBeam = cB.getBeam();

                switch (groupPosition) {
                    case openRow: //Open
                        OpenDialog openD = OpenDialog.newInstance();
                        openD.setTargetFragment(fM.findFragmentByTag("CREATE_BEAM"), 0);
                        openD.show(fM, null);
                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    case saveRow: //Save
                        // Names that are null, empty or equal to the default "continuousBeam"
                        // count as unnamed and open the save dialog; any other name is saved in
                        // place and confirmed with a toast.
                        String currentBeamName = contBeam.getName();

                        if(currentBeamName != null && currentBeamName.length() > 0 && !currentBeamName.equals("continuousBeam")) {
                            cB.saveBeamToDatabase(currentBeamName);
                            final Toast toast = Toast.makeText(MainActivity.this, currentBeamName + " saved", Toast.LENGTH_SHORT);
                            toast.show();
                        }else{
                            SaveDialog saveD = SaveDialog.newInstance();
                            saveD.setTargetFragment(fM.findFragmentByTag("CONTINUOUS_BEAM"), 0);
                            saveD.show(fM, null);
                        }

                        mDrawerLayout.closeDrawer(leftDrawerList);

                        break;
                    // Opens the save dialog whatever the current name is, so the beam can be
                    // stored under a new name.
                    case saveAsRow: //Save as...
                        SaveDialog saveD = SaveDialog.newInstance();
                        saveD.setTargetFragment(fM.findFragmentByTag("CONTINUOUS_BEAM"), 0);
                        saveD.show(fM, null);
                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    // The dialog is created with the current span count.
                    case numSpansRow: //Number of Spans
                        NumberOfSpansDialog numSpansD = NumberOfSpansDialog.newInstance(contBeam.getNumberOfSpans());
                        numSpansD.setTargetFragment(fM.findFragmentByTag("CONTINUOUS_BEAM"), 0);
                        numSpansD.show(fM, null);

                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    case endConditionsRow: //End Conditions
                        EndConditions endCondD = EndConditions.newInstance();
                        endCondD.setTargetFragment(fM.findFragmentByTag("CONTINUOUS_BEAM"), 2);
                        endCondD.show(fM, null);


                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    case spanLengthsRow: //Span Lengths
                        // Span-based screens need a positive span count, which is passed to the
                        // child fragment as NUMBER_OF_SPANS. With zero spans or no beam, an error
                        // dialog appears and the drawer stays open.
                        if(contBeam == null || contBeam.getNumberOfSpans() == 0){
                            createErrorMessage("No Spans", "Please enter the number of spans first");                        }else {

                            Bundle bundle = new Bundle();
                            bundle.putInt("NUMBER_OF_SPANS", contBeam.getNumberOfSpans());
                            SpanLengthsFragment spanL = new SpanLengthsFragment();
                            spanL.setArguments(bundle);

                            mDrawerLayout.closeDrawer(leftDrawerList);
                            // The child goes into spanAttributesContainer inside the
                            // continuous-beam fragment, not into the activity container, through
                            // replaceContinuousBeamChildContainer.
                            replaceContinuousBeamChildContainer(spanL, "SPAN_LENGTHS", R.id.spanAttributesContainer, R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                    break;
                    case momentsOfInertiaRow: //Span Inertias
                        if(contBeam == null || contBeam.getNumberOfSpans() == 0){
                            createErrorMessage("No Spans", "Please enter the number of spans first");
                        }else {
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("NUMBER_OF_SPANS",contBeam.getNumberOfSpans());
                                SpanInertiasFragment spanI = new SpanInertiasFragment();
                                spanI.setArguments(bundle1);

                            mDrawerLayout.closeDrawer(leftDrawerList);
                            replaceContinuousBeamChildContainer(spanI, "SPAN_INERTIAS", R.id.spanAttributesContainer, R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                        break;
                    case modulusRow: //Add Elastic Modulus
                        ElasticModulusDialog  elasticModulusDialog = ElasticModulusDialog.newInstance();
                        elasticModulusDialog.setTargetFragment(fM.findFragmentByTag("CONTINUOUS_BEAM"), 1);
                        elasticModulusDialog.show(fM,null);

                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    case distLoadsRow: //Distributed Loads
                        if(contBeam == null || contBeam.getNumberOfSpans() == 0){
                            createErrorMessage("No Spans", "Please enter the number of spans first");
                        }else {

                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("NUMBER_OF_SPANS", contBeam.getNumberOfSpans());
                            SpanDistributedLoads spanD = new SpanDistributedLoads();
                            spanD.setArguments(bundle2);

                            mDrawerLayout.closeDrawer(leftDrawerList);
                            replaceContinuousBeamChildContainer(spanD, "SPAN_LOADS", R.id.spanAttributesContainer, R.anim.slide_in_right, R.anim.slide_out_left);
                            mDrawerLayout.closeDrawer(leftDrawerList);
                         }

                        break;
                    case addPointLoadRow: //Add Point Load
                        PointLoadDialog pointLoadD = PointLoadDialog.newInstance();
                        pointLoadD.setTargetFragment(fM.findFragmentByTag("CONTINUOUS_BEAM"), 1);
                        pointLoadD.show(fM, null);

                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    // Checks run in order and only the first missing input is reported: span
                    // count, span lengths, inertias, a positive modulus, distributed loads, then
                    // end conditions, where a negative value means unset. For example, a beam with
                    // spans and lengths but no inertias gets the Moment of Inertia message even if
                    // the modulus is also missing.
                    case solveGraphRow:

                        if(contBeam == null || contBeam.getNumberOfSpans() == 0) {
                            createErrorMessage("No Spans", "Please enter the number of spans first");
                        }else if(contBeam.getLengthOfSpans() == null){
                            createErrorMessage("No Spans Lengths", "Please enter span lengths");
                        }else if(contBeam.getI() == null){
                            createErrorMessage("Moment of Inertia", "Please enter moments of inertia for the spans");
                        }else if(contBeam.getElasticModulus() <= 0){
                            createErrorMessage("Material Properties", "Please enter and Elastic Modulus for the beam");
                        }else if(contBeam.getDistributedLoads() == null){
                            createErrorMessage("No span loads defined", "Are you sure you don't want any span loads?");
                        }else if(contBeam.getEndConditions() < 0){
                            createErrorMessage("End Conditions","Please set end conditions");
                        }else{

                            // The rating counter moves only after every check passes. On reaching
                            // exactly 5 with prompting allowed it resets to 0 before the dialog
                            // opens; with prompting declined it keeps counting past 5 and never
                            // equals 5 again. Either way the new value is persisted.
                            ++graphDisplayNumber;
                            if (graphDisplayNumber == 5) { //if its the 5th time the users has clicked on solve graphs
                                if (shouldShowRateDialog) {
                                    graphDisplayNumber = 0;
                                    showRatingDialog();
                                }

                            }
                            setGraphDisplayNumber(graphDisplayNumber); //Update sharedPref value;

                            // Clears the span editor from spanAttributesContainer before the
                            // graphs are shown.
                            removeContinuousBeamChildFragment(R.id.spanAttributesContainer);

                            // Solving happens before contBeam goes into the arguments, so the
                            // graph fragments receive the beam after solveGraphValues has run.
                            cB.solveGraphValues();

                            // The three graph fragments share one arguments Bundle marked
                            // CONTINUOUS, and each replaces the content of its own container
                            // without a back-stack entry.
                            ShearAndMomentFragment smf = new ShearAndMomentFragment();
                            Bundle bundle3 = new Bundle();
                            bundle3.putString("BEAM_TYPE", "CONTINUOUS");
                            bundle3.putParcelable("CONTINUOUS_BEAM", contBeam);
                            smf.setArguments(bundle3);
                            replaceFragContainer(smf, "SHEAR_AND_MOMENT", R.id.shearContainer, R.anim.slide_in_left, R.anim.slide_out_right, false);

                            SlopeFragment sf = new SlopeFragment();
                            sf.setArguments(bundle3);
                            replaceFragContainer(sf, "SLOPE", R.id.slopeContainer, R.anim.slide_in_left, R.anim.slide_out_right, false);

                            DeflectionFragment df = new DeflectionFragment();
                            df.setArguments(bundle3);
                            replaceFragContainer(df, "DEFLECTION", R.id.deflectionContainer, R.anim.slide_in_left, R.anim.slide_out_right, false);
                        }

                        mDrawerLayout.closeDrawer(leftDrawerList);

                        // Returning true marks the click as handled, so the group does not expand
                        // or collapse; the other cases break and return false, leaving the list's
                        // default group behaviour in place.
                        return true;
                    default:
                        break;

                }

                return false;
            }
        });

    }

    /**
     * Attaches the simple-beam drawer's group handler, plus collapse and child handlers that take
     * no action. The group handler looks up CREATE_BEAM on each click.
     */
    private void setCreateBeamDrawerListener(){

        //Listener for drawer section headers
        leftDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                FragmentManager fM = getSupportFragmentManager();
                CreateBeamFragment cB = (CreateBeamFragment) fM.findFragmentByTag("CREATE_BEAM");

                switch (groupPosition) {
                    case openRow: //Open
                        OpenDialog openD = OpenDialog.newInstance();
                        openD.setTargetFragment(fM.findFragmentByTag("CREATE_BEAM"), 0);
                        openD.show(fM, null);

                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    case saveRow: //Save
                         // Names that are null, empty or the default "beam" count as unnamed and
                         // go to the save dialog; otherwise a toast is shown and the beam is saved
                         // under its current name.
                         String currentBeamName = cB.getBeam().getName();

                        if(currentBeamName != null && currentBeamName.length() > 0 && !currentBeamName.equals("beam")) {
                            final Toast toast = Toast.makeText(MainActivity.this, currentBeamName + " saved", Toast.LENGTH_SHORT);
                            toast.show();
                            cB.saveBeamToDatabase(currentBeamName);
                        }else{
                            SaveDialog saveD = SaveDialog.newInstance();
                            saveD.setTargetFragment(getSupportFragmentManager().findFragmentByTag("CREATE_BEAM"), 0);
                            saveD.show(fM, null);
                        }

                        mDrawerLayout.closeDrawer(leftDrawerList);

                        break;
                    case saveAsRow: //Save As
                        SaveDialog saveD = SaveDialog.newInstance();
                        saveD.setTargetFragment(getSupportFragmentManager().findFragmentByTag("CREATE_BEAM"), 0);
                        saveD.show(fM, null);
                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;

                    // The PDF dialog is shown with no target fragment, unlike the other dialogs in
                    // this handler.
                    case generateReport: //Generate Report
                        int androidVersion = Build.VERSION.SDK_INT;
                        if(androidVersion >= Build.VERSION_CODES.KITKAT) { //19 is kitkat
                            PdfInputDialog.newInstance().show(fM, null);
                        }else{
                            //Android 4.4 required message
                            createErrorMessage("Android Upgrade","Please upgrade to Android 4.4 (KitKat) or higher to use this feature");
                        }

                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    case addReactionRow: //Add reaction
                        AddReactionDialog rd = AddReactionDialog.newInstance();
                        rd.setTargetFragment(fM.findFragmentByTag("CREATE_BEAM"), 0);
                        rd.show(fM, null);

                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    case addLoadRow: //Add Load
                        AddLoadDialog ld = AddLoadDialog.newInstance();
                        ld.setTargetFragment(fM.findFragmentByTag("CREATE_BEAM"), 0);
                        ld.show(fM, null);

                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    // Runs the reaction solve through createBeamSolveReactions; the drawer is not
                    // closed for this row.
                    case solveReactionsRow: //Solve Reactions
                        createBeamSolveReactions();
                        break;
                    case shearAndMomentRow: //Shear and Moment
                        AllLoads allLoads = getAllLoads();
                        final List<Load> loadList = allLoads.getLoadList();
                        CreateBeamFragment currentFragment = (CreateBeamFragment) fM.findFragmentByTag("CREATE_BEAM");
                        // calculateReactions runs first; when it returns false nothing is shown
                        // and the rating counter is left alone.
                        boolean canSolveShear = currentFragment.calculateReactions();

                        if(canSolveShear) {

                            // The counter moves before the load checks below, so a click that then
                            // shows No Loads or finds no solved reaction still counts toward the
                            // prompt.
                            ++graphDisplayNumber;
                            if (graphDisplayNumber == 5) { //if its the 5th time the users has clicked on solve graphs
                                if (shouldShowRateDialog) {
                                    graphDisplayNumber = 0;
                                    showRatingDialog();
                                }

                            }
                            setGraphDisplayNumber(graphDisplayNumber); //Update sharedPref value;

                            // An empty load list shows No Loads. Otherwise the graph needs at
                            // least one reaction with an answer; if there is none, the click ends
                            // with nothing shown and the drawer left open.
                            if (loadList.size() != 0) {
                                boolean solved = false;
                                for (Load l : loadList) {
                                    if (l.getType().equals("reaction") && (l.isReactionHasAnswer())) {
                                        solved = true;
                                        break;
                                    }
                                }

                                // Shear and moment are solved into the beam, written back with
                                // setBeam and saved, then the diagram replaces whatever is in
                                // shearContainer through fillDiagramView.
                                if (solved) {
                                    Beam beam = getBeam();
                                    beam.solveShearAndMomentData(getAllLoads());
                                    setBeam(beam);
                                    currentFragment.saveShearAndMomentToDatabase();

                                    ShearAndMomentFragment smf = new ShearAndMomentFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("BEAM_TYPE", "CREATE_BEAM");
                                    bundle.putParcelable("CREATE_BEAM", beam);
                                    smf.setArguments(bundle);
                                    fillDiagramView(smf, "SHEAR_AND_MOMENT");

                                    mDrawerLayout.closeDrawer(leftDrawerList);

                                    return true;
                                }
                            } else {

                                createErrorMessage("No Loads", "Please Enter Loads");
                            }
                        }

                        return true;
                    case createCrossSectionRow: //Cross Section

                        // The cross-section editor is added to the main container while
                        // CREATE_BEAM is only hidden, so the loads and beam stay in the live
                        // fragment. Back, or saveAreaMoment, reverses this through
                        // removeFragmentAndShowCreateBeam.
                        CreateCrossSection CS = new CreateCrossSection();
                        replaceButHideCreateBeam(CS, "ADD_CROSS_SECTION", R.id.fragmentContainer, R.anim.slide_in_right, R.anim.slide_out_left);

                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    case stressAnalysisRow: //Stress Analysis

                        // Stress needs three things in this order: a beam, a nonzero Y set by a
                        // cross section, and moment data from a shear-and-moment solve; the first
                        // one missing picks the message.
                        if (getBeam()== null) {
                            //Message for not having shear and moment data
                            createErrorMessage("No Data", "Please solve internal shear and moment");

                        } else if (getBeam().getY() == 0) {
                            //Message for needing cross section area moment data
                            createErrorMessage("No Cross-Section", "Please create a Cross-Section");

                        } else if (getBeam().getMomentData() == null) {

                            createErrorMessage("No Shear and Moment Data", "Please solve Shear and Moment");

                        } else {
                            // Stress is solved with the beam's own Y, stored back with setBeam,
                            // saved, and shown in stressContainer.
                            double Y = getBeam().getY();
                            Beam b = getBeam();
                            b.solveStressData(Y);
                            setBeam(b);
                            cB.saveStressToDatabase();

                            StressFragment stressFragment = new StressFragment();
                            mDrawerLayout.closeDrawer(leftDrawerList);
                            replaceFragContainer(stressFragment, "STRESS", R.id.stressContainer, R.anim.slide_in_left, R.anim.slide_out_right, false);
                        }
                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    case materialRow: //Add Material
                        AddMaterial material = AddMaterial.newInstance();
                        material.setTargetFragment(fM.findFragmentByTag("CREATE_BEAM"), 0);
                        material.show(fM, null);

                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;


                    case slopeAndDeflectionRow: //Deflection & Slope

                        // Deflection is refused until a beam with shear data exists and both getIx()
                        // and the elastic modulus are nonzero.
                        if(getBeam() == null || getBeam().getShearData() == null || getBeam().getIx() == 0 || getBeam().getElasticModulus() == 0){
                            createErrorMessage("Data Missing", "Please make sure you have solved the necessary data");

                        }else{
                            // Deflection is solved from the current loads into the beam; both
                            // deflection and slope are saved, and the two fragments share one
                            // Bundle carrying the beam under CREATE_BEAM.
                            Beam b = getBeam();
                            b.solveDeflection(getAllLoads());
                            setBeam(b);
                            cB.saveDeflectionToDatabase();
                            cB.saveSlopeToDatabase();

                            DeflectionFragment df = new DeflectionFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("BEAM_TYPE","CREATE_BEAM");
                            bundle.putParcelable("CREATE_BEAM", b);
                            df.setArguments(bundle);

                            SlopeFragment sf = new SlopeFragment();
                            sf.setArguments(bundle);

                            // Each fragment goes into its own container with no back-stack entry.
                            replaceFragContainer(df, "DEFLECTION", R.id.deflectionContainer, R.anim.slide_in_left, R.anim.slide_out_right, false);
                            replaceFragContainer(sf, "SLOPE", R.id.slopeContainer, R.anim.slide_in_left, R.anim.slide_out_right, false);


                        }

                        mDrawerLayout.closeDrawer(leftDrawerList);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Collapse and child clicks need no handling here; returning false from onChildClick keeps
        // the default child behaviour.
        leftDrawerList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        //Listener for drawer child headers
        leftDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });

    }

    /**
     * Asks CREATE_BEAM to compute reactions and passes back whether that succeeded; the fragment
     * must be attached.
     */
    public boolean createBeamSolveReactions(){
        FragmentManager fm = getSupportFragmentManager();
        CreateBeamFragment currentFragment = (CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");
       return currentFragment.calculateReactions();
    }

    /**
     * Fixed rows in group order: File header at 0, actions 1 to 4, Beam Options header at 5,
     * actions 6 to 13, then the Current Reactions and Current Loads headers at 14 and 15.
     * Reactions are later inserted before Current Loads and loads appended after it, so positions
     * 0 to 14 stay put and match the row constants.
     */
    private void prepareCreateBeamListData() {

        listData = new ArrayList<>();

        // Adding section data - File
        listData.add(new ListItemData("File", R.layout.list_header, R.id.list_header_title));
        listData.add( new ListItemData("Open", R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.open));
        listData.add( new ListItemData("Save",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.save));
        listData.add( new ListItemData("Save as...",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.save));
        listData.add( new ListItemData("Generate Report",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.pdf_icon));


        // Adding section data - Beam Options
        listData.add(new ListItemData("Beam Options",R.layout.list_header, R.id.list_header_title));
        listData.add( new ListItemData("Add Reaction",R.layout.expandable_list_group, R.id.lblListHeader,R.drawable.arrow));
        listData.add( new ListItemData("Add Load",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.arrow_load));
        listData.add( new ListItemData("Solve Reactions",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.solve_reactions));
        listData.add( new ListItemData("Shear and Moment",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.graph_icon));
        listData.add( new ListItemData("Create Cross Section", R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.cross_section_icon));
        listData.add( new ListItemData("Stress Analysis",R.layout.expandable_list_group, R.id.lblListHeader,R.drawable.stress_analysis_icon));
        listData.add( new ListItemData("Material",R.layout.expandable_list_group, R.id.lblListHeader,R.drawable.material_icon));
        listData.add( new ListItemData("Slope and Deflection",R.layout.expandable_list_group, R.id.lblListHeader,R.drawable.graph_icon));

        listData.add( new ListItemData("Current Reactions",R.layout.list_header,R.id.list_header_title));

        listData.add( new ListItemData("Current Loads",R.layout.list_header,R.id.list_header_title));

    }

    /**
     * Group order: File header 0, actions 1 to 3, Beam Options header 4, actions 5 to 12, then the
     * Span Properties, Additional Loads and Reactions headers at 13 to 15. There is no Generate
     * Report row, so each continuous action sits one position lower than it would after the
     * simple-beam File rows.
     */
    private void prepareContinuousBeamListData() {

        listData = new ArrayList<>();

        //  Adding section data - File
        listData.add( new ListItemData("File",R.layout.list_header, R.id.list_header_title));
        listData.add( new ListItemData("Open", R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.open));
        listData.add( new ListItemData("Save",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.save));
        listData.add( new ListItemData("Save as...",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.save));


        //  Adding section data - Beam Options
        listData.add( new ListItemData("Beam Options",R.layout.list_header, R.id.list_header_title));
        listData.add( new ListItemData("Number of Spans",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.number_icon));
        listData.add( new ListItemData("End Conditions",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.end_conditions));
        listData.add( new ListItemData("Span Lengths",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.beam_lengths));
        listData.add( new ListItemData("Moments of Inertia",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.cross_section_icon));
        listData.add( new ListItemData("Young's Modulus",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.material_icon));
        listData.add( new ListItemData("Distributed Loads",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.distributed_load));
        listData.add( new ListItemData("Add Point Load",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.arrow_load));
        listData.add( new ListItemData("Solve Graph Values",R.layout.expandable_list_group,R.id.lblListHeader,R.drawable.graph_icon));

        // Adding section data - Span Properties
        listData.add( new ListItemData("Span Properties",R.layout.list_header, R.id.list_header_title));

        //Adding Additional Loads
        listData.add( new ListItemData("Additional Loads",R.layout.list_header, R.id.list_header_title));

        //Adding Reactions
        listData.add( new ListItemData("Reactions",R.layout.list_header, R.id.list_header_title));
    }

    //set up drawer toggle for navigation drawer
    private void setActionBarToggle(){

        // syncState makes the indicator match whether the drawer is currently open. The toggle
        // built by an earlier call stops listening first.
        if(mDrawerToggle != null){
            mDrawerLayout.removeDrawerListener(mDrawerToggle);
        }
        // mDrawerLayout must be assigned before this runs; initOriginalSetup sets it just before
        // calling here.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mDrawerToggle.syncState();

    }


    // set options menu actions clicked.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        FragmentManager fM = getSupportFragmentManager();
        // Both beam fragments are looked up; the first one found in tablet mode decides how the
        // home button is handled.
        CreateBeamFragment fragment = (CreateBeamFragment) fM.findFragmentByTag("CREATE_BEAM");
        CreateContinuousBeam contFragment = (CreateContinuousBeam) fM.findFragmentByTag("CONTINUOUS_BEAM");

        // In tablet mode, home shows or hides the TabletMenu in tabletMenuContainer instead of the
        // drawer, reversing whatever visibility it has now; that fragment is assumed to be
        // present.
        if(fragment != null && fragment.getTabletMode() ){
            if(item.getItemId() == android.R.id.home){
                TabletMenu tabletMenu = (TabletMenu) fM.findFragmentById(R.id.tabletMenuContainer);
                    FragmentTransaction ft = fM.beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_in_left_no_alpha, R.anim.slide_out_left_no_alpha);
                    if(tabletMenu.isVisible()) {
                        ft.hide(tabletMenu);
                    }else {
                        ft.show(tabletMenu);
                    }

                    ft.commit();


            }
        } else if(contFragment != null && contFragment.getTabletMode()){
            if(item.getItemId() == android.R.id.home) { //Check if Home or UP button is clicked
                TabletMenu tabletMenu = (TabletMenu) fM.findFragmentById(R.id.tabletMenuContainer);
                    FragmentTransaction ft = fM.beginTransaction();
                    ft.setCustomAnimations(R.anim.slide_in_left_no_alpha, R.anim.slide_out_left_no_alpha);
                    if(tabletMenu.isVisible()){
                        ft.hide(tabletMenu);
                    }else{
                        ft.show(tabletMenu);
                    }

                    ft.commit();

            }
        } else{
            // Otherwise the toggle consumes home taps to open or close the drawer, and other items
            // fall through to the id checks below.
            if (mDrawerToggle.onOptionsItemSelected(item)){
                return true;
            }
        }
        // Tablet-mode home taps also reach these checks, match none of them, and end at the final
        // return true.
        if(item.getItemId() == R.id.addReactionButton){
            AddReactionDialog rd = AddReactionDialog.newInstance();
            rd.setTargetFragment(fM.findFragmentByTag("CREATE_BEAM"), 0);
            rd.show(fM, null);

            return true;

        }else if(item.getItemId() == R.id.addLoadButton){
            AddLoadDialog ld = AddLoadDialog.newInstance();
            ld.setTargetFragment(fM.findFragmentByTag("CREATE_BEAM"), 0);
            ld.show(fM, null);

            return true;

        }else if(item.getItemId() == R.id.rateApp){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Rate App");


            builder.setPositiveButton(R.string.rate_app, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    String source;

                    // Picks the rating link by installed store: if the first store package
                    // resolves, its link string is used, else the second store's, else the web
                    // link string. getPackageInfo reports a missing package by throwing
                    // NameNotFoundException, so the nested catches form the fallback chain.
                    try {
                        getPackageManager().getPackageInfo("com.android.vending", 0);
                        source = getResources().getString(R.string.rate_app_market); //Google-play
                    } catch (PackageManager.NameNotFoundException e) {
                        try {
                            getPackageManager().getPackageInfo("com.amazon.venezia", 0);
                            source = getResources().getString(R.string.rate_app_amazon); //Amazon app store
                        } catch (PackageManager.NameNotFoundException e2) {
                            //Not Google-play nor Amazon-- send source to web
                            source = getResources().getString(R.string.rate_app_web);
                        }
                    }
                    Intent implicit = new Intent(Intent.ACTION_VIEW, Uri.parse(source));
                    startActivity(implicit);

                }
            });

            // The Later button has no listener, so it only dismisses the dialog.
            builder.setNegativeButton("Later", null);

            String message = "If you are not fully satisfied with this app please consider emailing the developer before rating with any questions, comments, or concerns and I will address them promptly.  Thank you for using Easy Beam!";

            builder.setMessage(message);

            AlertDialog rateAppDialog = builder.create();
            rateAppDialog.show();
            return true;


        }else if(item.getItemId() == R.id.emailDeveloper){
            // ACTION_SENDTO with a mailto Uri limits the chooser to email apps; if none is
            // installed, startActivity throws ActivityNotFoundException and a toast is shown
            // instead.
            Intent implicit = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto","contact@mail.example", null));
            implicit.putExtra(Intent.EXTRA_SUBJECT, "Easy Beam Pro");
            try {
                startActivity(Intent.createChooser(implicit, "Send email..."));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
            return true;

        }else if(item.getItemId() == R.id.unitPreferences){

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer);

            // Unit preferences never open over themselves. Request code REQUEST_UNITS goes to the
            // current main fragment.
            if(!currentFragment.getTag().equals("UNITS")) {

                    UnitPreferences unitPreferences = UnitPreferences.newInstance();
                    unitPreferences.setTargetFragment(fragmentManager.findFragmentById(R.id.fragmentContainer), UnitPreferences.REQUEST_UNITS);
                    unitPreferences.show(fragmentManager, null);

            }
        }
        // Every item that reaches this point is reported as handled, including ones no branch
        // above matched.
        return true;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        FragmentManager fm = getSupportFragmentManager();
        // The chooser menu is inflated only while no CREATE_BEAM fragment exists; beam menus are
        // added later by onPrepareOptionsMenu.
        if(fm.findFragmentByTag("CREATE_BEAM") == null) {
            getMenuInflater().inflate(R.menu.choose_beam_type, menu);
        }
        return true;

    }

    // Called whenever invalidateOptionsMenu() is called, or when the user opens the options menu
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        FragmentManager fm = getSupportFragmentManager();
        final Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);

        // If the navigation drawer is open, remove all action items.
        if(mDrawerLayout.isDrawerOpen(leftDrawerList)){
            for(int i=0; i < menu.size(); i++){
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
            }

        // Else if the CreateBeam fragment exists and the menu is supposed to contain the CreateBeamMenu
        // then inflate the CreateBeam menu
        } else if(fm.findFragmentByTag("CREATE_BEAM") != null && inflateCreateBeamMenu){

            // Inflating only into an empty menu keeps repeated invalidateOptionsMenu calls from
            // adding the same items twice.
            if(menu.size() == 0) {
                getMenuInflater().inflate(R.menu.main, menu); //Inflate the main menu
            }

        //Else if the ContinuousBeam fragment exists and the menu is supposed to contain the ContinuousBeamMenu
        // then inflate the Continuous Beam menu
        }else if(fm.findFragmentByTag("CONTINUOUS_BEAM") != null && inflateContinuousBeamMenu){
            if(menu.size() == 0){
                getMenuInflater().inflate(R.menu.continuous_beam,menu);
            }

        }

        return super.onPrepareOptionsMenu(menu);
    }

    // Sync the toggle state after onRestoreInstanceState has occurred.
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onStart has normally built the toggle already; the null check covers the case where it
        // has not, because syncState below dereferences it.
        if(mDrawerToggle == null){
            initOriginalSetup();
        }
        mDrawerToggle.syncState();
    }

    //pass any configuration change to the drawer toggle
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Builds the toggle if needed, then lets it update its indicator for the new
        // configuration.
        if(mDrawerToggle == null){
            initOriginalSetup();
        }
        mDrawerToggle.onConfigurationChanged(newConfig);

    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * Pops the back stack; {@param tag} is not used
     *
     * @param tag
     */
    @Override
    public void removeFragment(String tag){
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Places the {@param fragment} in the shear container, replacing whatever is there
     * @param fragment to be placed
     * @param tag for the new fragment
     */
    @Override
    public void fillDiagramView(Fragment fragment, String tag){
        // No back-stack entry is added, so the back key does not undo the diagram.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        int enterAnim = R.anim.slide_in_left;
        int exitAnim = R.anim.slide_out_right;

        if(enterAnim != 0){
            ft.setCustomAnimations(enterAnim,exitAnim);
        }
        ft.replace(R.id.shearContainer, fragment, tag);
        ft.commit();
    }

    /**
     * Delegates to the continuous fragment, which owns the child container; CONTINUOUS_BEAM must
     * be attached.
     */
    @Override
    public void removeContinuousBeamChildFragment(int containerId){
        FragmentManager fm = getSupportFragmentManager();
        CreateContinuousBeam ccb = (CreateContinuousBeam) fm.findFragmentByTag("CONTINUOUS_BEAM");
        ccb.removeChildFragment(containerId);
    }


    /**
     * Removes a fragment from the {@param containerId}
     * @param containerId the Id of the container where the fragment is to be removed from
     */
    @Override
    public void removeFragment(int containerId, int exitAnim){
        // An exitAnim of 0 skips custom animations; otherwise the removed fragment plays exitAnim
        // with fade_in as the enter animation. A fragment must be present in containerId.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(containerId);

        FragmentTransaction ft = fm.beginTransaction();
        int enterAnim = R.anim.fade_in;

        if(exitAnim != 0){
            ft.setCustomAnimations(enterAnim,exitAnim);
        }
        ft.remove(fragment).commit();
    }


    /**
     *
     * @param fragment
     * @param tag
     * @param containerId
     * @param enterAnim
     * @param exitAnim
     */
    @Override
    public void replaceButHideCreateBeam(Fragment fragment, String tag, int containerId, int enterAnim, int exitAnim){
        // With an empty container the fragment is simply added. Otherwise the current fragment is
        // hidden rather than removed and the new one is added to fragmentContainer whatever
        // containerId was given, so the hidden fragment keeps its state until
        // removeFragmentAndShowCreateBeam shows it again.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentInContainer = fm.findFragmentById(containerId);

        FragmentTransaction ft = fm.beginTransaction();

        if(enterAnim != 0){
            ft.setCustomAnimations(enterAnim,exitAnim);
        }

        if(fragmentInContainer == null){ //Container /transaction is empty-- add a fragment
            ft.add(containerId,fragment,tag);

        }else{ //There is an existing fragment on the screen
            ft.hide(fragmentInContainer);

            ft.add(R.id.fragmentContainer,fragment,tag);
        }
        ft.commit();

    }

    /**
     * Reverses replaceButHideCreateBeam: the fragment in containerId is removed and the fragment
     * tagged tag is shown, in one transaction. Here tag names the fragment to reveal, not the one
     * removed.
     */
    public void removeFragmentAndShowCreateBeam(Fragment fragment, String tag, int containerId, int enterAnim, int exitAnim){
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentInContainer = fm.findFragmentById(containerId);

        FragmentTransaction ft = fm.beginTransaction();

        if(enterAnim != 0){
            ft.setCustomAnimations(enterAnim,exitAnim);
        }

        if(fragmentInContainer == null){ //Container /transaction is empty-- add a fragment
            ft.add(containerId, fragment, tag);

        }else {

            ft.remove(fragmentInContainer);
            ft.show(fm.findFragmentByTag(tag));
        }
        ft.commit();

    }

    /**
     * Replaces the fragment in the {@param containerId} with the passed in {@param fragment}
     * @param fragment the new fragment replacing the old
     * @param tag for the {@link FragmentTransaction}
     * @param containerId container where the fragments will be placed
     * @param enterAnim anim resource of the fragment being added
     * @param exitAnim anim resource of the fragment being hidden
     */
    @Override
    public void replaceFragContainer(Fragment fragment, String tag, int containerId, int enterAnim, int exitAnim){
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentInContainer = fm.findFragmentById(containerId);

        FragmentTransaction ft = fm.beginTransaction();

        if(enterAnim != 0){
            ft.setCustomAnimations(enterAnim,exitAnim);
        }

        // Four outcomes: an empty container gets the new fragment added; asking for CREATE_BEAM
        // while it is hidden removes the covering fragment and reveals it; any other request while
        // CREATE_BEAM is hidden only removes CREATE_BEAM and does not add the new fragment;
        // otherwise a plain replace, followed by a menu refresh.
        if(fragmentInContainer == null){ //Container /transaction is empty-- add a fragment
            ft.add(containerId,fragment,tag);

        }else if( (tag.equals("CREATE_BEAM")) && (fm.findFragmentByTag("CREATE_BEAM")!=null) && (fm.findFragmentByTag("CREATE_BEAM").isHidden())){

            ft.remove(fragmentInContainer);
            ft.show(fm.findFragmentByTag(tag));

        }else if( (fm.findFragmentByTag("CREATE_BEAM")!= null) && (fm.findFragmentByTag("CREATE_BEAM").isHidden()) ){
            ft.remove(fm.findFragmentByTag("CREATE_BEAM"));
        }
        else{ //There is an existing fragment on the screen
            ft.replace(containerId, fragment, tag);
            invalidateOptionsMenu();
        }
        ft.commit();

    }

    @Override
    public void replaceContinuousBeamChildContainer(Fragment fragment, String tag, int containerId, int enterAnim, int exitAnim){
        FragmentManager fm = getSupportFragmentManager();
        CreateContinuousBeam ccB = (CreateContinuousBeam) fm.findFragmentByTag("CONTINUOUS_BEAM");

        ccB.replaceChildFragmentContainer(fragment,tag,containerId,enterAnim,exitAnim);
    }

    /**
     * Swaps the fragment in containerId and, in the same transaction, removes a visible
     * ADD_CROSS_SECTION fragment; it has none of replaceFragContainer's hidden CREATE_BEAM
     * branches.
     */
    @Override
    public void replaceCrossSectionType(Fragment fragment, String tag, int containerId, int enterAnim, int exitAnim){
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentInContainer = fm.findFragmentById(containerId);

        FragmentTransaction ft = fm.beginTransaction();

        if(enterAnim != 0){
            ft.setCustomAnimations(enterAnim,exitAnim);
        }

        if(fragmentInContainer == null){ //Container /transaction is empty-- add a fragment
            ft.add(containerId,fragment,tag);

        }else { //There is an existing fragment on the screen
            ft.replace(containerId, fragment, tag);
            Fragment crossSectionFrag = fm.findFragmentByTag("ADD_CROSS_SECTION");
            if(crossSectionFrag != null && crossSectionFrag.isVisible()){
                ft.remove(crossSectionFrag);
            }
            invalidateOptionsMenu();
        }
        ft.commit();

    }

    @Override
    public void replaceFragContainer(Fragment fragment, String tag, int containerId, int enterAnim, int exitAnim, boolean addToBackStack){
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragmentInContainer = fm.findFragmentById(containerId);

        FragmentTransaction ft = fm.beginTransaction();

        if(enterAnim != 0){
            ft.setCustomAnimations(enterAnim,exitAnim);
        }

        // Same branches as the five-argument form. In the replace branch it can also add a
        // back-stack entry, so back restores the previous fragment, and it drops a visible
        // cross-section editor; the graph callers in the drawer handlers pass false.
        if(fragmentInContainer == null){ //Container /transaction is empty-- add a fragment
            ft.add(containerId,fragment,tag);

        }else if( (tag.equals("CREATE_BEAM")) && (fm.findFragmentByTag("CREATE_BEAM")!=null) && (fm.findFragmentByTag("CREATE_BEAM").isHidden())){
            ft.remove(fragmentInContainer);
            ft.show(fm.findFragmentByTag(tag));

        }else if( (fm.findFragmentByTag("CREATE_BEAM")!= null) && (fm.findFragmentByTag("CREATE_BEAM").isHidden()) ){
            ft.remove(fm.findFragmentByTag("CREATE_BEAM"));
        }
        else{ //There is an existing fragment on the screen
            ft.replace(containerId, fragment, tag);
            if(addToBackStack){
                ft.addToBackStack(null);
            }
            Fragment crossSectionFrag = fm.findFragmentByTag("ADD_CROSS_SECTION");
            if(crossSectionFrag != null && crossSectionFrag.isVisible()){
                ft.remove(crossSectionFrag);
            }
            invalidateOptionsMenu();
        }
        ft.commit();

    }

    /**
     * Appends to the end of listData, so the new row lands below the last header. The row carries
     * loadId so later edits and deletes can find it; a new adapter is built and the list is
     * forwarded to the tablet menu.
     */
    @Override
    public void addSectionToMenu(String section, List<String> childItems, int groupLayoutResId, int itemClickableResId, UUID loadId){

        ListItemData li = new ListItemData(section,childItems,groupLayoutResId,itemClickableResId);
        li.setLoadId(loadId);
        listData.add(li);
        expListAdapter = new ExpandableListAdapter(this,listData);

        leftDrawerList.setAdapter(expListAdapter);
        sendListToCreateBeamTabletMenu();
    }

    /**
     * Same as the shorter overload, but also attaches the parallel per-child layouts and values
     * the adapter uses to draw each child line.
     */
    @Override
    public void addSectionToMenu(String section, List<String> childItems, List<Double> childValues, int groupLayout, int itemClickableResId,
                                 int[] childLayoutResources, UUID loadId) {
        ListItemData li = new ListItemData(section,childItems,groupLayout,itemClickableResId);
        li.setLoadId(loadId);
        li.setChildLayoutResources(childLayoutResources);
        li.setChildrenValues(childValues);
        listData.add(li);
        expListAdapter = new ExpandableListAdapter(this,listData);

        leftDrawerList.setAdapter(expListAdapter);
        sendListToCreateBeamTabletMenu();
    }

    @Override
    public void insertSectionAboveMenuHeader(String section, String above, List<String> childItems, int groupLayoutResId, int itemClickableResId, UUID loadId) {

        // Only the continuous screen gets a lazy drawer build here; on other screens
        // expListAdapter must already exist.
        if(expListAdapter == null){ //set up the continuous beam menu if it doesn't exist yet
            if(getCurrentFragment(R.id.fragmentContainer).getTag().equals("CONTINUOUS_BEAM")){
                initContinuousBeamSetup();
            }
        }
        // The row is inserted at the index the adapter reports for the header titled above,
        // pushing that header down. If that index is the header's own position, e.g. 15 for
        // Current Loads in a fresh simple-beam list, the new row takes 15, directly under Current
        // Reactions, and Current Loads moves to 16.
        int index = expListAdapter.getSectionIndex(above);
        ListItemData li = new ListItemData(section,childItems,groupLayoutResId,itemClickableResId);
        li.setLoadId(loadId);
        listData.add(index,li);

        expListAdapter = new ExpandableListAdapter(this,listData);
        leftDrawerList.setAdapter(expListAdapter);
        sendListToCreateBeamTabletMenu();
    }

    @Override
    public void insertSectionAboveMenuHeader(String section, String above, List<String> childItems, List<Double> childValues,
                                             int groupLayoutResId, int itemClickableResId, int[] childLayouts, UUID loadId) {
        // Unlike the shorter overload, this one does not build a missing drawer, so the adapter
        // must already exist; reloadCreateBeamMenu sets it up before calling.
        int index = expListAdapter.getSectionIndex(above);
        ListItemData li = new ListItemData(section,childItems,groupLayoutResId,itemClickableResId);
        li.setLoadId(loadId);
        li.setChildLayoutResources(childLayouts);
        li.setChildrenValues(childValues);
        listData.add(index, li);

        expListAdapter = new ExpandableListAdapter(this,listData);
        leftDrawerList.setAdapter(expListAdapter);
        sendListToCreateBeamTabletMenu();
    }

    @Override
    public void closeKeyboard(){
        // toggleSoftInput switches the keyboard's state rather than only hiding it, so calling
        // this while the keyboard is hidden may show it.
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        if(inputMethodManager != null){
            inputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    public Fragment getCurrentFragment(int containerId){
        // Returns the fragment the manager holds in containerId, or null when the container is
        // empty.
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentById(containerId);
    }

    //Saves the newly calculated area moment of inertia from the cross section to the current beam
    @Override
    public void calculateAreaMoment(){

        // Dispatches on the tag of CreateCrossSection's current child: RECTANGLE,
        // RECTANGLE_HOLLOW, CIRCLE, CIRCLE_HOLLOW and IBEAM compute, display, then save; CUSTOM
        // only saves, and any other tag does nothing. ADD_CROSS_SECTION must be attached and must
        // have a child.
        FragmentManager fM = getSupportFragmentManager();
        CreateCrossSection createCrossSection = (CreateCrossSection) fM.findFragmentByTag("ADD_CROSS_SECTION");
        Fragment childFragment = createCrossSection.getChildFragment();
        String tag = childFragment.getTag();


        if (tag.equals("RECTANGLE")) {
            RectangularCrossSection rectCS = (RectangularCrossSection) childFragment;
            rectCS.calculateAreaMoment();
            rectCS.displayResults();
            rectCS.saveAreaMomentToBeam();
        } else if (tag.equals("RECTANGLE_HOLLOW")) {
            RectangularHollow rectHCS = (RectangularHollow) childFragment;
            rectHCS.calculateAreaMoment();
            rectHCS.displayResults();
            rectHCS.saveAreaMomentToBeam();
        } else if (tag.equals("CIRCLE")) {
            CircularCrossSection circCS = (CircularCrossSection) childFragment;
            circCS.calculateAreaMoment();
            circCS.displayResults();
            circCS.saveAreaMomentToBeam();
        } else if (tag.equals("CIRCLE_HOLLOW")) {
            CircularHollow circHCS = (CircularHollow) childFragment;
            circHCS.calculateAreaMoment();
            circHCS.displayResults();
            circHCS.saveAreaMomentToBeam();
        } else if (tag.equals("IBEAM")) {
            IBeamCrossSection iBeamCS = (IBeamCrossSection) childFragment;
            iBeamCS.calculateAreaMoment();
            iBeamCS.displayResults();
            iBeamCS.saveAreaMomentToBeam();
        }else if(tag.equals("CUSTOM")){
            CustomCrossSection customCS = (CustomCrossSection) childFragment;
            customCS.saveAreaMomentToBeam();
        }
    }

    @Override
    public void createErrorMessage(String title, String message){

        // A one-button alert whose OK has no listener, so it only dismisses; the drawer handlers
        // use it for their validation messages.
        AlertDialog.Builder alertD = new AlertDialog.Builder(this);
        alertD.setTitle(title);
        alertD.setPositiveButton(R.string.ok,null);
        alertD.setMessage(message);
        AlertDialog dialog = alertD.create();
        dialog.show();
    }



    //Saving the current cross section to the beam, then removing the cross section fragment and showing the create beam fragment again
    @Override
    public void saveAreaMoment(){
        // The area moment is computed and stored while the cross-section fragment is still
        // attached, before it is removed and CREATE_BEAM shown again; the menu is then refreshed.
        calculateAreaMoment();

        removeFragmentAndShowCreateBeam(null,"CREATE_BEAM",R.id.fragmentContainer,R.anim.slide_in_left,R.anim.slide_out_right);

        invalidateOptionsMenu();

    }


    /**
     * Delete the load with {@param loadId} from AllLoads as well as the expandable list view
     *
     * @param loadId
     */
    @Override
    public void deleteLoadListItem(UUID loadId){
        // selected and section carry the removed row's position and kind from the search loop into
        // the renumbering loop below.
        FragmentManager fm = getSupportFragmentManager();
        Fragment createBeamFragment = fm.findFragmentByTag("CREATE_BEAM");
        int selected = 0;
        String section = "";

        if( ( (createBeamFragment != null) && fm.findFragmentByTag("CREATE_BEAM").isVisible()) ||
                ( (fm.findFragmentByTag("CONTINUOUS_BEAM") != null) && fm.findFragmentByTag("CONTINUOUS_BEAM").isVisible()) ) {

            int i = 0;
            // The first row whose load id matches is removed from the drawer and its load from
            // AllLoads, and the loop breaks at once, so iteration never continues over the changed
            // list. The row's first letter, L for a Load row or R for a Reaction row, is kept so
            // only rows of the same kind are renumbered.
            for(ListItemData each : listData){
                String rowSection = each.getSection();
                UUID rowLoadId = each.getLoadId();
                if( (rowLoadId!=null) && (rowLoadId.equals(loadId)) ){
                    section = rowSection.substring(0,1); //Load or Reaction
                    listData.remove(i); //deleting from left drawer menu
                    AllLoads all = getAllLoads();
                    all.removeLoad(loadId); //deletes the load from the current list in allLoads

                    CreateBeamFragment beamFragment = (CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");
                    CreateContinuousBeam contBeam = (CreateContinuousBeam) fm.findFragmentByTag("CONTINUOUS_BEAM");

                    // On the simple beam, every reaction is marked unanswered, then the loads are
                    // written back and the load's database entry deleted; on the continuous screen
                    // the loads go back to that fragment and its database entry is deleted.
                    if( beamFragment!= null && (beamFragment.isVisible()) ){
                        all.setReactionsHasAnswers(false);
                        setAllLoads(all);       //updates the fragment with new loadList
                        beamFragment.deleteLoadFromDatabase(loadId);//delete from the database

                    }else if( contBeam != null && contBeam.isVisible() ){
                        contBeam.setAllLoads(all);
                        contBeam.deleteLoadFromDatabase(loadId);
                    }

                    // Redraws the simple-beam canvas; it does nothing unless CREATE_BEAM is the
                    // main container's fragment.
                    updateBeamCanvas();

                    // After the break, i still holds the removed row's index. If no row matched, i
                    // equals the list size and section stays empty, so the renumbering loop below
                    // does not run.
                    selected = i;
                    break;
                }
                i++;
            }

            // Graph fragments are removed and, on the simple beam, their stored data cleared; this
            // runs whether or not a row matched.
            removeGraphs();
            //iterate throuh each item after deleted load
            for(int j = i; j < listData.size(); j++){
                // Rows from i onward whose first letter matches lose one from their trailing
                // number. Example: deleting Load 2 from Load 1, Load 2, Load 3 moves Load 3 to
                // index i; lastIndexOf(' ') + 1 is 5, the substring is 3, and the row becomes Load
                // 2. Rows before i are untouched, so the numbering stays consecutive.
                ListItemData each = listData.get(j);
                //if load or reaction the same, decrease number
                if(each.getSection().substring(0,1).equals(section)){
                    StringBuilder newSection = new StringBuilder(each.getSection());
                    int start = each.getSection().lastIndexOf(' ') + 1;
                    String newNumber = each.getSection().substring(start);
                    int newInt = Integer.parseInt(newNumber);
                    newInt = newInt - 1;
                    newSection.delete(start, newSection.length());
                    newSection.append(newInt);
                    each.setSection(newSection.toString());
                }
                listData.set(j,each);
            }



            expListAdapter = new ExpandableListAdapter(this,listData);

            leftDrawerList.setAdapter(expListAdapter);
            // Scrolls the drawer to where the removed row was, and gives the tablet menu the same
            // list and selection.
            leftDrawerList.setSelection(selected);
            sendListToCreateBeamTabletMenu();
            sendSelectionToTabletMenu(selected);




        }else if ( (fm.findFragmentByTag("CONTINUOUS_BEAM")!=null) && fm.findFragmentByTag("CONTINUOUS_BEAM").isVisible()){

            int i = 0;
            CreateContinuousBeam contBeam = (CreateContinuousBeam) fm.findFragmentByTag("CONTINUOUS_BEAM");

            for(ListItemData each: listData){
                String rowSection = each.getSection();
                UUID rowLoadId = each.getLoadId();
                if( (rowLoadId!=null) && (rowLoadId.equals(loadId)) ){
                    section = rowSection.substring(0,1);
                    listData.remove(i); //deleting from left drawer menu
                    AllLoads all = contBeam.getAllLoads();
                    all.removeLoad(loadId);
                    contBeam.setAllLoads(all);

                    break;
                }
                i++;
            }

            //iterate throuh each item after deleted load
            for(int j = i; j < listData.size(); j++){
                ListItemData each = listData.get(j);
                //if load or reaction the same, decrease number
                if(each.getSection().substring(0,1).equals(section)){
                    StringBuilder newSection = new StringBuilder(each.getSection());
                    int start = each.getSection().lastIndexOf(' ') + 1;
                    String newNumber = each.getSection().substring(start);
                    int newInt = Integer.parseInt(newNumber);
                    newInt = newInt - 1;
                    newSection.delete(start, newSection.length());
                    newSection.append(newInt);
                    each.setSection(newSection.toString());
                }
                listData.set(j,each);
            }



            expListAdapter = new ExpandableListAdapter(this,listData);

            leftDrawerList.setAdapter(expListAdapter);

        }

    }

    /**
     * Add the {@param childItems} to a sections child list. Use this
     * method when adding an item to a parent menu list inside a
     * nested expandable list
     *
     * @param childItems - the childItems to be added
     * @param loadId     - the loadId which will determine the position to add the child to
     */
    @Override
    public void addToChildList(final List<String> childItems, UUID loadId){
        // Replaces rather than appends the children of the first row carrying loadId: existing
        // items are cleared before childItems are added. If no row matches, nothing changes.
        for(ListItemData each : listData){
            UUID rowLoadId = each.getLoadId();
            if( (rowLoadId!=null)  && (rowLoadId.equals(loadId)) ){
                if(each.getChildCount() > 0){ //Clear any existing children first
                    each.getChildrenItems().clear();
                }
                each.getChildrenItems().addAll(childItems);
                expListAdapter = new ExpandableListAdapter(this,listData);
                leftDrawerList.setAdapter(expListAdapter);
                break;
            }
        }
    }

    /**
     * Adds the {@param childItems} to a sections child list.  Additionally,
     * adds the {@param childLayoutResources} and {@param childValues} to the
     * list data provided in {@link ListItemData}
     *
     * @param childItems - list of items
     * @param childValues - list of values
     * @param childLayoutResources - list of resources
     * @param loadId - the loadId which will determine the position to add the child to
     */
    @Override
    public void addToChildList(List<String> childItems, List<Double> childValues, int[] childLayoutResources, UUID loadId){
        // Same replacement for items, layouts and values together; they must line up index for
        // index, as in reloadCreateBeamMenu.
        for(ListItemData each : listData){
            UUID rowLoadId = each.getLoadId();
            if( (rowLoadId!=null) && (rowLoadId.equals(loadId)) ){
                if(each.getChildCount() > 0){ //Clear any existing children first
                    each.getChildrenItems().clear();
                    each.getChildrenValues().clear();
                }
                each.getChildrenItems().addAll(childItems);
                each.setChildLayoutResources(childLayoutResources);
                each.setChildrenValues(childValues);
                expListAdapter = new ExpandableListAdapter(this,listData);
                leftDrawerList.setAdapter(expListAdapter);
                break;
            }
        }
    }

    @Override
    public void editChildListItem(UUID loadId, int itemId, String newText){
        // itemId is the child index within the row and must already exist, since List.set does not
        // grow the list.
        for(ListItemData each : listData){
            UUID rowLoadId = each.getLoadId();
            if( (rowLoadId!=null) && (rowLoadId.equals(loadId)) ){
                each.getChildrenItems().set(itemId,newText);
                expListAdapter = new ExpandableListAdapter(this,listData);
                leftDrawerList.setAdapter(expListAdapter);
                break;
            }
        }
    }

    @Override
    public void editChildListItemAndLayout(UUID loadId, int itemId, int newLayout, String newText, double newValue) {
        // Updates one child line's layout, value and text together so the parallel lists stay
        // aligned.
        for(ListItemData each : listData){
            UUID rowLoadId = each.getLoadId();
            if( (rowLoadId!=null) && (rowLoadId.equals(loadId)) ) {
                each.setChildLayoutResource(itemId, newLayout);
                each.setChildValue(itemId, newValue);
                each.setChildItem(itemId, newText);
                expListAdapter = new ExpandableListAdapter(this, listData);
                leftDrawerList.setAdapter(expListAdapter);
                break;

            }
        }
    }


    /**
     * append a list of items into the child items list.  Use in the case of
     * a single expandable list, rather than a nested expandable list.
     *
     * @param childItems - the childItems to be added
     * @param position   - the position to add the item at
     */
    @Override
    public void addToChildList(List<String> childItems, int position){
        // Finds the row by group position rather than by load id and replaces its children; the
        // tablet menu is not updated here.
        ListItemData liD = listData.get(position);

        if(liD.getChildCount() > 0) {
            liD.getChildrenItems().clear();
        }
        liD.getChildrenItems().addAll(childItems);
        expListAdapter = new ExpandableListAdapter(this,listData);
        leftDrawerList.setAdapter(expListAdapter);
    }

    //Save parameters from the different points loads options to current beam
    @Override
    public void saveLoadParameters(String tag){

        // The tag names the options fragment to look up, and each branch calls that fragment's
        // saveLoad; any tag other than the four does nothing.
        FragmentManager fM = getSupportFragmentManager();
        //Save parameters to current beam
        if(tag.equals("POINT_LOAD")){
            PointLoadOptions p = (PointLoadOptions)fM.findFragmentByTag(tag);
            p.saveLoad();

        }else if(tag.equals("PRESSURE")){
            PressureOptions pressure = (PressureOptions)fM.findFragmentByTag(tag);
            pressure.saveLoad();

        }else if(tag.equals("LINEAR_PRESSURE")){
            LinearPressureOptions lPressure = (LinearPressureOptions)fM.findFragmentByTag(tag);
            lPressure.saveLoad();

        }else if(tag.equals("MOMENT")){
            MomentOptions moment = (MomentOptions)fM.findFragmentByTag(tag);
            moment.saveLoad();
        }
    }

    @Override
    public void openRightDrawerExpanded(){
        // Expands in leftDrawerList each group that has at least one child; i tracks the group
        // position alongside the for-each.
        int i = 0;
        for(ListItemData each : listData){
            if(each.getChildCount() > 0){
                leftDrawerList.expandGroup(i);
            }
            i++;

        }

    }


    @Override
    public void updateBeamCanvas(){
        // Redraws only when CREATE_BEAM is the main container's fragment; while the cross-section
        // editor is on top, that editor is what the container reports, so no redraw happens.
        FragmentManager fM = getSupportFragmentManager();
        Fragment fragment = fM.findFragmentById(R.id.fragmentContainer);
        if(fragment != null) {
            if (fragment.getTag().equals("CREATE_BEAM")) {
                CreateBeamFragment current = (CreateBeamFragment) fM.findFragmentByTag("CREATE_BEAM");
                current.updateBeamCanvas();
            }
        }
    }

    @Override
    public void updateShearAndMomentCanvas(){
        // Redraws only when the shear container holds the SHEAR_AND_MOMENT fragment.
        FragmentManager fm = getSupportFragmentManager();
        Fragment beamDiagram = fm.findFragmentById(R.id.shearContainer);

        if(beamDiagram != null && beamDiagram.getTag().equals("SHEAR_AND_MOMENT")){
            ShearAndMomentFragment current = (ShearAndMomentFragment) fm.findFragmentByTag("SHEAR_AND_MOMENT");
            current.updateShearAndMomentCanvas();
        }

    }

    @Override
    public void updateOptionsMenu(){
        invalidateOptionsMenu();
    }

    @Override
    public void editSectionOnMenu(String oldSection, String strBelow) {

    }

    /**
     * Retitles the row at position in place, rebuilds the adapter and sends the updated list to
     * the tablet menu.
     */
    @Override
    public void editSectionOnMenu(int position, String section){
        ListItemData item = listData.get(position);
        item.setSection(section);
        listData.set(position,item);
        expListAdapter = new ExpandableListAdapter(this,listData);
        leftDrawerList.setAdapter(expListAdapter);
        sendListToCreateBeamTabletMenu();

    }

    @Override
    public void saveSpanLengths(double[] spanLengths) {
        // The span setters below forward to CONTINUOUS_BEAM, which must be attached.
        FragmentManager fm = getSupportFragmentManager();
        CreateContinuousBeam cB = (CreateContinuousBeam)fm.findFragmentByTag("CONTINUOUS_BEAM");
        cB.saveSpanLengths(spanLengths);

    }

    @Override
    public void saveSpanInertias(double[] inertiaValues) { //Saves span inertias to the continuous beam fragment
        FragmentManager fm = getSupportFragmentManager();
        CreateContinuousBeam cB = (CreateContinuousBeam)fm.findFragmentByTag("CONTINUOUS_BEAM");
        cB.saveSpanInertias(inertiaValues);

    }

    @Override
    public void saveCustomPointLoad(Load load) { //Saves the {@param load} to the continuous beam fragment
        FragmentManager fm = getSupportFragmentManager();
        CreateContinuousBeam cB = (CreateContinuousBeam)fm.findFragmentByTag("CONTINUOUS_BEAM");
        cB.saveCustomPointLoads(load);
    }

    @Override
    public void saveSpanDistributedLoads(double[] loads) { //Saves span distributed loads to the continuous beam fragment
        FragmentManager fm = getSupportFragmentManager();
        CreateContinuousBeam cB = (CreateContinuousBeam)fm.findFragmentByTag("CONTINUOUS_BEAM");
        cB.saveSpanDistributedLoads(loads);
    }


    @Override
    public void allowTwoScrollViews(ScrollView childScrollView) { //Sets scrolling of child and parent scrollView to the child scroll view
        // Both scroll methods delegate to the continuous fragment, which owns the parent
        // ScrollView.
        FragmentManager fm = getSupportFragmentManager();
        CreateContinuousBeam cB = (CreateContinuousBeam)fm.findFragmentByTag("CONTINUOUS_BEAM");
        cB.allowTwoScrollViews(childScrollView);

    }

    @Override
    public void returnToOneScrollView() {
        FragmentManager fm = getSupportFragmentManager();
        CreateContinuousBeam cB = (CreateContinuousBeam)fm.findFragmentByTag("CONTINUOUS_BEAM");
        cB.returnToOneScrollView();

    }


    @Override
    public AllLoads getAllLoads(){
        // Visibility, not mere presence, picks the source: a CREATE_BEAM hidden behind the
        // cross-section editor yields null, as does the chooser screen.
        FragmentManager fm = getSupportFragmentManager();
        CreateBeamFragment beamFragment = ( CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");
        CreateContinuousBeam contFragment = (CreateContinuousBeam) fm.findFragmentByTag("CONTINUOUS_BEAM");


        if( beamFragment!=null && beamFragment.isVisible()) {

            return beamFragment.getAllLoads();

        }else if(contFragment != null && contFragment.isVisible()){
            return contFragment.getAllLoads();

        }else{
            return null;
        }

    }

    @Override
    public void setAllLoads(AllLoads all){
        // Writes only to CREATE_BEAM, which must be attached; the continuous paths call
        // setAllLoads on their own fragment.
        FragmentManager fm = getSupportFragmentManager();

        CreateBeamFragment beamFragment = ( CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");
        beamFragment.setAllLoads(all);


    }

    @Override
    public Beam getBeam(){
        // With no CREATE_BEAM attached, a new, unattached CreateBeamFragment is constructed just
        // to read its beam, so the result is whatever that fragment returns before it has a view.
        // The stress and deflection checks test this result for null.
        FragmentManager fm = getSupportFragmentManager();
        CreateBeamFragment beamFragment = ( CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");
        Beam beam;

        if(beamFragment == null) {
            beamFragment = new CreateBeamFragment();
            beam = beamFragment.getBeam();

        }else {
            beam = beamFragment.getBeam();
        }
        return beam;
    }

    @Override
    public ContinuousBeam getContinuousBeam(){
        // Same pattern for the continuous beam: falls back to a newly constructed
        // CreateContinuousBeam when none is attached.
        FragmentManager fm = getSupportFragmentManager();
        CreateContinuousBeam cB = (CreateContinuousBeam) fm.findFragmentByTag("CONTINUOUS_BEAM");
        ContinuousBeam contBeam;

        if(cB == null) {
            cB = new CreateContinuousBeam();
            contBeam = cB.getBeam();

        }else {
            contBeam = cB.getBeam();
        }
        return contBeam;
    }


    @Override
    public void setBeam(Beam beam){
        // Requires CREATE_BEAM. The solve paths call getBeam, change the beam, then call this so
        // the fragment holds the updated object.
        FragmentManager fm = getSupportFragmentManager();
        CreateBeamFragment beamFragment = ( CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");

        beamFragment.setBeam(beam);

    }

    /**
     * Method removes all current graphs from the main fragment.  It is called when
     * a load is deleted, among others
     */
    @Override
    public void removeGraphs(){
        // One transaction removes whichever graph fragments are present. On the simple beam each
        // removal also nulls the matching beam data (shear and moment, stress, deflection, slope),
        // so the stress and deflection rows report missing data until shear and moment are solved
        // again; on the continuous screen only the fragments go.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if( (fm.findFragmentByTag("CREATE_BEAM") != null) && (fm.findFragmentByTag("CREATE_BEAM").isVisible()) ) {
            CreateBeamFragment beamFragment = (CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");
            ShearAndMomentFragment shear = (ShearAndMomentFragment) fm.findFragmentById(R.id.shearContainer);
            StressFragment stress = (StressFragment) fm.findFragmentById(R.id.stressContainer);
            DeflectionFragment deflection = (DeflectionFragment) fm.findFragmentById(R.id.deflectionContainer);
            SlopeFragment slope = (SlopeFragment) fm.findFragmentById(R.id.slopeContainer);

            if(shear != null){
                Beam b = beamFragment.getBeam();
                b.setShearData(null);
                b.setMomentData(null);
                setBeam(b);
                ft.remove(shear);
            }

            if(stress != null){
                Beam b = beamFragment.getBeam();
                b.setStressData(null);
                setBeam(b);
                ft.remove(stress);
            }

            if(deflection != null){
                Beam b = beamFragment.getBeam();
                b.setDeflectionData(null);
                setBeam(b);
                ft.remove(deflection);
            }

            if(slope != null){
                Beam b = beamFragment.getBeam();
                b.setSlopeData(null);
                setBeam(b);
                ft.remove(slope);
            }
            ft.commit();
        }else if( (fm.findFragmentByTag("CONTINUOUS_BEAM")!=null) && (fm.findFragmentByTag("CONTINUOUS_BEAM").isVisible()) ){
            if( fm.findFragmentById(R.id.shearContainer) != null){
                ft.remove(fm.findFragmentById(R.id.shearContainer));
            }

            if( fm.findFragmentById(R.id.slopeContainer) != null){
                ft.remove(fm.findFragmentById(R.id.slopeContainer));
            }

            if( fm.findFragmentById(R.id.deflectionContainer) != null){
                ft.remove(fm.findFragmentById(R.id.deflectionContainer));
            }
            ft.commit();
        }
    }




    @Override
    public ScrollView getParentScrollView(){
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        // Asks whichever beam screen is in the main container for its outer ScrollView; returns
        // null on any other screen.
        if(fragment.getTag().equals("CREATE_BEAM")){
            CreateBeamFragment cbf = (CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");
            return cbf.getParentScrollView();
        }else if(fragment.getTag().equals("CONTINUOUS_BEAM")){
            CreateContinuousBeam ccb = (CreateContinuousBeam) fm.findFragmentByTag("CONTINUOUS_BEAM");
            return ccb.getParentScrollView();
        }else{
            return null;
        }
    }

    @Override
    public boolean checkMenuContainsLoads(UUID loadId) {
        // A missing menu is first built for the current screen; ADD_CROSS_SECTION counts as the
        // simple-beam screen because CREATE_BEAM sits hidden beneath it. The lookup is then a
        // linear scan of the rows by load id.
        if(listData == null){
            if(getCurrentFragment(R.id.fragmentContainer).getTag().equals("CONTINUOUS_BEAM")){
                initContinuousBeamSetup();
            }else if(getCurrentFragment(R.id.fragmentContainer).getTag().equals("CREATE_BEAM") ||
                     getCurrentFragment(R.id.fragmentContainer).getTag().equals("ADD_CROSS_SECTION")) {
                initCreateBeamSetup();
            }
        }

        for(ListItemData each : listData){
            if( each.getLoadId()!=null && each.getLoadId().equals(loadId)){
                return true;
            }
        }
        return false;
    }


    /**
     * Saves the load to the database through the create beam fragment
     *
     */

    @Override
    public void saveLoadToDatabase(Load loadData){

        // Routed to CREATE_BEAM only, which must be attached.
        CreateBeamFragment cbf = (CreateBeamFragment) getSupportFragmentManager().findFragmentByTag("CREATE_BEAM");
        cbf.saveLoadToDataBase(loadData);
    }




//-------------------------------------------- methods for creating beam tablet menu------------------------------------
@Override
public void setCreateBeamMenu(boolean inflate){
    // Only records the flag; the menu itself changes on the next onPrepareOptionsMenu, after
    // invalidateOptionsMenu.
    inflateCreateBeamMenu = inflate;
}

@Override
public void setContinuousBeamMenu(boolean inflate){
    inflateContinuousBeamMenu = inflate;
}

    @Override
    public void initializeCreateBeamMenu() {
        // Same steps as initCreateBeamSetup, exposed so fragments can reset the drawer to its
        // fixed simple-beam rows.
        leftDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
        leftDrawerList.setGroupIndicator(null);
        prepareCreateBeamListData();
        expListAdapter = new ExpandableListAdapter(this, listData);
        leftDrawerList.setAdapter(expListAdapter);
        setCreateBeamDrawerListener();
    }

    @Override
    public void initializeContinuousBeamMenu() {
        // Same steps as initContinuousBeamSetup, exposed so fragments can reset the drawer to its
        // fixed continuous rows.
        leftDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
        leftDrawerList.setGroupIndicator(null);
        prepareContinuousBeamListData();
        expListAdapter = new ExpandableListAdapter(this, listData);
        leftDrawerList.setAdapter(expListAdapter);
        setContinuousBeamDrawerListener();
    }


    @Override
    public void sendListToCreateBeamTabletMenu(){
        // Passes listData to the tablet menu when one is in tabletMenuContainer; when that
        // container is empty nothing happens.
        FragmentManager fm = getSupportFragmentManager();
        TabletMenu currentMenu = (TabletMenu) fm.findFragmentById(R.id.tabletMenuContainer);

        if(currentMenu != null) {
            currentMenu.setListData(listData);
        }

    }


    /**
     * Forwards a group position, such as the removed row's index from deleteLoadListItem, to the
     * tablet menu if present.
     */
    public void sendSelectionToTabletMenu(int selected){
        FragmentManager fm = getSupportFragmentManager();
        TabletMenu currentMenu = (TabletMenu) fm.findFragmentById(R.id.tabletMenuContainer);

        if(currentMenu != null) {
            currentMenu.setSelection(selected);
        }
    }

//------------------------------------- End Create Beam Tablet Menu-----------------------------------------------------

    /**
     * Saves the current beam under the given name
     *
     * @param currentBeamName
     */
    @Override
    public void saveBeamToDatabase(String currentBeamName){
        // The main container's tag picks the target; ADD_CROSS_SECTION routes to the hidden
        // CREATE_BEAM, so saving works from the cross-section screen. Other tags do nothing.
        FragmentManager fM = getSupportFragmentManager();
        if (getCurrentFragment(R.id.fragmentContainer).getTag().equals("CONTINUOUS_BEAM")) {
            CreateContinuousBeam cB = (CreateContinuousBeam) fM.findFragmentByTag("CONTINUOUS_BEAM");
            cB.saveBeamToDatabase(currentBeamName);

        } else if (getCurrentFragment(R.id.fragmentContainer).getTag().equals("CREATE_BEAM") ||
                getCurrentFragment(R.id.fragmentContainer).getTag().equals("ADD_CROSS_SECTION")) {
            CreateBeamFragment cbf = (CreateBeamFragment) fM.findFragmentByTag("CREATE_BEAM");
            cbf.saveBeamToDatabase(currentBeamName);
        }
    }


    /**
     * Method returns a string array of all saved beam names
     * @return String[] containing beam names
     */
    @Override
    public String[] getListOfBeams() {
        // Same routing as saveBeamToDatabase; returns null when the main container holds neither
        // beam screen nor the cross-section editor.
        String[] simpleBeams;

        FragmentManager fM = getSupportFragmentManager();
        if (getCurrentFragment(R.id.fragmentContainer).getTag().equals("CONTINUOUS_BEAM")) {
             simpleBeams = ((CreateContinuousBeam) fM.findFragmentByTag("CONTINUOUS_BEAM")).getSavedBeamNames();
            return simpleBeams;
        } else if (getCurrentFragment(R.id.fragmentContainer).getTag().equals("CREATE_BEAM") ||
                getCurrentFragment(R.id.fragmentContainer).getTag().equals("ADD_CROSS_SECTION")) {

            simpleBeams = ((CreateBeamFragment) fM.findFragmentByTag("CREATE_BEAM")).getSavedBeamNames();
            return simpleBeams;
        }
        return null;
    }

    /**
     * Method opens beam from name in drop down menu and updates the views accordingly
     *
     * @param newBeamName
     */
    @Override
    public void openBeam(String newBeamName) {

        // Routed like saveBeamToDatabase; on any other screen the call does nothing.
        FragmentManager fM = getSupportFragmentManager();
        if (getCurrentFragment(R.id.fragmentContainer).getTag().equals("CONTINUOUS_BEAM")) {
            CreateContinuousBeam continuousBeam = (CreateContinuousBeam) fM.findFragmentByTag("CONTINUOUS_BEAM");
            continuousBeam.openBeam(newBeamName);
        } else if (getCurrentFragment(R.id.fragmentContainer).getTag().equals("CREATE_BEAM") ||
                    getCurrentFragment(R.id.fragmentContainer).getTag().equals("ADD_CROSS_SECTION")) {
                CreateBeamFragment createBeam = (CreateBeamFragment) fM.findFragmentByTag("CREATE_BEAM");
                createBeam.openBeam(newBeamName);
        }
    }

    /**
     * Method deletes selected beam from database & updates drop down menu
     *
     * @param currentBeamName
     */
    @Override
    public void deleteBeamFromDatabase(String currentBeamName) {
        // Routed like saveBeamToDatabase; the fragment for the current screen deletes the named
        // beam.
        FragmentManager fM = getSupportFragmentManager();
        if (getCurrentFragment(R.id.fragmentContainer).getTag().equals("CONTINUOUS_BEAM")) {
                CreateContinuousBeam cB = (CreateContinuousBeam) fM.findFragmentByTag("CONTINUOUS_BEAM");
                cB.deleteBeamFromDatabase(currentBeamName);
        } else if (getCurrentFragment(R.id.fragmentContainer).getTag().equals("CREATE_BEAM") ||
                    getCurrentFragment(R.id.fragmentContainer).getTag().equals("ADD_CROSS_SECTION")) {
                CreateBeamFragment cb = (CreateBeamFragment) fM.findFragmentByTag("CREATE_BEAM");
                cb.deleteBeamFromDatabase(currentBeamName);
        }
    }




    /**
     * Method creates a dialog popup window for users to rate the app on the market they downloaded
     * it from
     */
    @Override
    public void showRatingDialog(){

        // Three choices: rate opens a link chosen by installed store as in the options-menu Rate
        // App item, Later does nothing, and Never clears shouldShowRateDialog and persists it so
        // the fifth-solve check skips the prompt until the flag is set true again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Rate App!");


        builder.setPositiveButton(R.string.rate_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                String source;

                try {
                    getPackageManager().getPackageInfo("com.android.vending", 0);
                    source = getResources().getString(R.string.rate_app_market); //Google-play
                } catch (PackageManager.NameNotFoundException e) {
                    try {
                        getPackageManager().getPackageInfo("com.amazon.venezia", 0);
                        source = getResources().getString(R.string.rate_app_amazon); //Amazon app store
                    } catch (PackageManager.NameNotFoundException e2) {
                        //Not Google-play nor Amazon-- send source to web
                        source = getResources().getString(R.string.rate_app_web);
                    }
                }
                Intent implicit = new Intent(Intent.ACTION_VIEW, Uri.parse(source));
                startActivity(implicit);

            }
        });

        builder.setNeutralButton("Later",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //Do nothing
            }
        });

        builder.setNegativeButton("Never", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //Change boolean shouldShowRatingDialog --should user ever be shown again?
                shouldShowRateDialog = false;

                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                SharedPreferences.Editor editor = ratingPreferences.edit();
                editor.putBoolean("Rate_Bool",shouldShowRateDialog);
                editor.apply();
            }
        });

        String message = "If Easy Beam has helped you solve a problem, please consider taking a " +
                         "quick moment to rate it! \n\nThanks!";
        builder.setMessage(message);

        AlertDialog rateAppD = builder.create();
        rateAppD.show();


    }

    @Override
    public int getGraphDisplayNumber(){
        return graphDisplayNumber;
    }

    @Override
    public boolean shouldShowRateDialog(){
        return shouldShowRateDialog;
    }

    @Override
    public void setGraphDisplayNumber(int displayNumber){

        // Updates the field and persists it under Graph_Number, which onCreate reads back on the
        // next launch.
        graphDisplayNumber = displayNumber;

        SharedPreferences.Editor editor = ratingPreferences.edit();
        editor.putInt("Graph_Number",graphDisplayNumber);
        editor.apply();
    }

    @Override
    public void setShouldShowRateDialog(boolean bool) {
        // Same persistence for the prompt flag under Rate_Bool.
        shouldShowRateDialog = bool;

        SharedPreferences.Editor editor = ratingPreferences.edit();
        editor.putBoolean("Rate_Bool",shouldShowRateDialog);
        editor.apply();
    }

}
