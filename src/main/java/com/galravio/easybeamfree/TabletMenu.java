/*
 * Builds the side menu shown on tablets for the two beam editors, and turns taps on its groups
 * into dialogs, child fragments and solver calls. In onCreateView it reads the tag of the fragment
 * in R.id.fragmentContainer through the host callback. "CREATE_BEAM" selects one item list and
 * group-click listener, "CONTINUOUS_BEAM" the other, and an ExpandableListAdapter is then built
 * over the chosen list. Each listener's switch cases are group positions, so they depend on the
 * exact order in which the matching prepare method adds items, and the two must be edited
 * together. All beam state, loads, the graph counter and container swaps go through the host
 * activity, which must implement FragmentCommunication.
 */
package com.galravio.easybeamfree;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galravio.easybeamfree.continuous_beam_fragments.ElasticModulusDialog;
import com.galravio.easybeamfree.continuous_beam_fragments.EndConditions;
import com.galravio.easybeamfree.continuous_beam_fragments.NumberOfSpansDialog;
import com.galravio.easybeamfree.continuous_beam_fragments.PointLoadDialog;
import com.galravio.easybeamfree.continuous_beam_fragments.SpanDistributedLoads;
import com.galravio.easybeamfree.continuous_beam_fragments.SpanInertiasFragment;
import com.galravio.easybeamfree.continuous_beam_fragments.SpanLengthsFragment;
import com.galravio.easybeamfree.fragments.AddLoadDialog;
import com.galravio.easybeamfree.fragments.AddMaterial;
import com.galravio.easybeamfree.fragments.AddReactionDialog;
import com.galravio.easybeamfree.fragments.CreateBeamFragment;
import com.galravio.easybeamfree.fragments.CreateContinuousBeam;
import com.galravio.easybeamfree.fragments.CreateCrossSection;
import com.galravio.easybeamfree.fragments.DeflectionFragment;
import com.galravio.easybeamfree.fragments.OpenDialog;
import com.galravio.easybeamfree.fragments.PdfInputDialog;
import com.galravio.easybeamfree.fragments.SaveDialog;
import com.galravio.easybeamfree.fragments.ShearAndMomentFragment;
import com.galravio.easybeamfree.fragments.SlopeFragment;
import com.galravio.easybeamfree.fragments.StressFragment;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.ArrayList;

public class TabletMenu extends Fragment {
    /**
     * Host activity cast in onAttach; every menu action reads or updates beam data, shows errors
     * and swaps containers through it, so it must be set before onCreateView runs.
     */
    private FragmentCommunication mCallback;

    /**
     * Found in onCreateView or injected through setLeftDrawer; setListData, setSelection and
     * openRightDrawerExpanded all act on it.
     */
    private ExpandableListView leftDrawerList;
    /**
     * Item order is significant: an item's index here is the groupPosition that the click
     * listeners switch on.
     */
    private ArrayList<ListItemData> listData;
    /**
     * Rebuilt whenever listData is replaced, because the adapter is constructed over one specific
     * list.
     */
    private ExpandableListAdapter expListAdapter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the activity does not implement FragmentCommunication, the cast throws, the stack
        // trace is printed and mCallback keeps its previous value.
        try {
            mCallback = (FragmentCommunication) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.tablet_menu, container, false);
        //noinspection ConstantConditions
        leftDrawerList = (ExpandableListView) v.findViewById(R.id.left_drawer);
        // Passing null removes the default expand/collapse arrow from the group rows.
        leftDrawerList.setGroupIndicator(null);

        // The tag of the fragment currently in the main container decides which menu to build. If
        // it matches neither tag, no list is prepared and no click listener is attached.
        Fragment currentFrag = mCallback.getCurrentFragment(R.id.fragmentContainer);

        if (currentFrag.getTag().equals("CREATE_BEAM")){
            prepareCreateBeamListData();
            setCreateBeamDrawerListener();
        }
        else if(currentFrag.getTag().equals("CONTINUOUS_BEAM")){
            prepareContinuousBeamListData();
            setContinuousBeamDrawerListener();
        }

        // The adapter is built after the prepare call, so it wraps the list just created for the
        // matching editor.
        expListAdapter = new ExpandableListAdapter(getActivity(), listData);
        leftDrawerList.setAdapter(expListAdapter);

        return v;
    }

    public void onResume(){
        super.onResume();

        // Each time the fragment resumes, the host is asked to send the menu data again;
        // setListData is the method that accepts a replacement list.
        mCallback.sendListToCreateBeamTabletMenu();
    }


    /**
     * Lets the host supply the list view directly, for example before onCreateView has run, so
     * that setListData can attach an adapter to it.
     */
    public void setLeftDrawer(ExpandableListView leftDrawerList){

        this.leftDrawerList = leftDrawerList;
    }

    /**
     * Always stores the list. An adapter is only built when a list view already exists; otherwise
     * the stored list is used once the view is created, unless onCreateView's prepare method
     * replaces it first.
     */
    public void setListData(ArrayList<ListItemData> listData){
        this.listData = listData;

        // Guards against calls that arrive before the view is inflated and before setLeftDrawer;
        // in that case only the field is updated.
        if (leftDrawerList != null) {
            expListAdapter = new ExpandableListAdapter(getActivity(), listData);
            leftDrawerList.setAdapter(expListAdapter);
        }
    }

    /**
     * Scrolls the drawer to the given group; leftDrawerList must already be set.
     */
    public void setSelection(int position){
        leftDrawerList.setSelection(position);
    }

    /**
     * Groups 0 to 15 for the single-beam editor. Items built with three arguments use the
     * list_header layout and have no icon; they sit at 0, 5, 14 and 15 and fall through without
     * action in the click listener. Items with an icon use expandable_list_group and map to cases
     * 1 to 4 and 6 to 13 of setCreateBeamDrawerListener.
     */
    private void prepareCreateBeamListData(){
        listData = new ArrayList<ListItemData>();

        listData.add(new ListItemData("File",
                R.layout.list_header, R.id.list_header_title));
        listData.add(new ListItemData("Open",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.open));
        listData.add(new ListItemData("Save",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.save));
        listData.add(new ListItemData("Save as...",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.save));
        listData.add(new ListItemData("Generate Report",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.pdf_icon));
        listData.add(new ListItemData("Beam Options",
                R.layout.list_header, R.id.list_header_title));
        listData.add(new ListItemData("Add Reaction",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.arrow));
        listData.add(new ListItemData("Add Load",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.arrow_load));
        listData.add(new ListItemData("Solve Reactions",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.solve_reactions));
        listData.add(new ListItemData("Shear and Moment",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.graph_icon));
        listData.add(new ListItemData("Create Cross Section",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.cross_section_icon));
        listData.add(new ListItemData("Stress Analysis",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.stress_analysis_icon));
        listData.add(new ListItemData("Material",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.material_icon));
        listData.add(new ListItemData("Slope and Deflection",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.graph_icon));
        // The last two headers have no click case; openRightDrawerExpanded expands them when the
        // list supplied later gives them children.
        listData.add(new ListItemData("Current Reactions",
                R.layout.list_header, R.id.list_header_title));
        listData.add(new ListItemData("Current Loads",
                R.layout.list_header, R.id.list_header_title));
    }

    /**
     * Groups 0 to 15 for the continuous-beam editor. Headers are at 0, 4, 13, 14 and 15. Actions
     * are at 1 to 3 for files, 5 to 11 for the beam inputs, and 12 to solve; these positions must
     * match the cases in setContinuousBeamDrawerListener.
     */
    private void prepareContinuousBeamListData(){
        listData = new ArrayList<ListItemData>();
        listData.add(new ListItemData("File",
                R.layout.list_header, R.id.list_header_title));
        listData.add(new ListItemData("Open",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.open));
        listData.add(new ListItemData("Save",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.save));
        listData.add(new ListItemData("Save as...",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.save));
        listData.add(new ListItemData("Beam Options",
                R.layout.list_header, R.id.list_header_title));
        listData.add(new ListItemData("Number of Spans",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.number_icon));
        listData.add(new ListItemData("End Conditions",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.end_conditions));
        listData.add(new ListItemData("Span Lengths",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.beam_lengths));
        listData.add(new ListItemData("Moments of Inertia",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.cross_section_icon));
        listData.add(new ListItemData("Young's Modulus",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.material_icon));
        listData.add(new ListItemData("Distributed Loads",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.distributed_load));
        listData.add(new ListItemData("Add Point Load",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.arrow_load));
        listData.add(new ListItemData("Solve Graph Values",
                R.layout.expandable_list_group, R.id.lblListHeader, R.drawable.graph_icon));
        listData.add(new ListItemData("Span Properties",
                R.layout.list_header, R.id.list_header_title));
        listData.add(new ListItemData("Additional Loads",
                R.layout.list_header, R.id.list_header_title));
        listData.add(new ListItemData("Reactions",
                R.layout.list_header, R.id.list_header_title));
    }

    /**
     * Installs the group-click handler for the continuous-beam menu. Returning false lets the list
     * run its default expand/collapse handling; returning true consumes the click.
     */
    private void setContinuousBeamDrawerListener(){
        leftDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // The editor fragment is looked up on every click rather than cached, so the
                // handler always works on the fragment currently in the manager.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                final CreateContinuousBeam continuousBeamFrag =
                        (CreateContinuousBeam)
                                fm.findFragmentByTag("CONTINUOUS_BEAM");

                // Read once before the switch; every case below uses this same beam instance.
                final ContinuousBeam continuousBeam = continuousBeamFrag.getBeam();

                switch (groupPosition) {
                    // Position 0 is the "File" header; it does nothing here and falls through to
                    // the default list handling.
                    case 0:

                        break;

                    case 1:
                        OpenDialog openDialog;
                        openDialog = OpenDialog.newInstance();
                        openDialog.setTargetFragment(fm.findFragmentByTag("CREATE_BEAM"), 0);
                        openDialog.show(fm, null);
                        break;

                    case 2:
                        // A null name, an empty name or the default name "continuousBeam" counts
                        // as never saved, so a SaveDialog asks for a name. Otherwise the beam is
                        // saved under its current name with no prompt; for example, a beam named
                        // "Bridge1" calls saveBeamToDatabase("Bridge1") and shows the toast
                        // "Bridge1 saved".
                        if (continuousBeam.getName() == null ||
                                continuousBeam.getName().length() <= 0 ||
                                continuousBeam.getName().equals("continuousBeam")){
                            SaveDialog saveDialog = SaveDialog.newInstance();
                            saveDialog.setTargetFragment(fm.findFragmentByTag("CONTINUOUS_BEAM"), 0);
                            saveDialog.show(fm, null);
                        }
                        else {
                            String fileName = continuousBeam.getName();
                            continuousBeamFrag.saveBeamToDatabase(fileName);
                            Toast.makeText(getActivity(), fileName + " saved",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 3:
                        // "Save as..." always prompts for a name, whatever the current one is.
                        SaveDialog saveDialog = SaveDialog.newInstance();
                        saveDialog.setTargetFragment(fm.findFragmentByTag("CONTINUOUS_BEAM"), 0);
                        saveDialog.show(fm, null);
                        break;

                    // Position 4 is the "Beam Options" header and has no action.
                    case 4:
                        break;

                    case 5:
                        // The dialog is created with the current span count, so it can open with
                        // that value.
                        NumberOfSpansDialog numberOfSpansDialog =
                                NumberOfSpansDialog.newInstance(continuousBeam.getNumberOfSpans());
                        numberOfSpansDialog.setTargetFragment(fm.findFragmentByTag("CONTINUOUS_BEAM"), 0);
                        numberOfSpansDialog.show(fm, null);
                        break;

                    case 6:
                        EndConditions endConditions = EndConditions.newInstance();
                        // Request code 2 here, and 1 for the modulus and point-load dialogs, lets
                        // the target fragment tell apart the results that come back from the
                        // different dialogs it launches.
                        endConditions.setTargetFragment(fm.findFragmentByTag("CONTINUOUS_BEAM"), 2);
                        endConditions.show(fm, null);
                        break;

                    case 7:

                        // The span editors need a count to size their rows. With zero spans an
                        // error is shown instead; otherwise the count is passed in as
                        // NUMBER_OF_SPANS and the editor slides into the span attributes
                        // container.
                        if (continuousBeam == null || continuousBeam.getNumberOfSpans() == 0){
                            mCallback.createErrorMessage("No Spans",
                                    "Please enter the number of spans first");
                        }
                        else{
                            Bundle bundle = new Bundle();
                            bundle.putInt("NUMBER_OF_SPANS", continuousBeam.getNumberOfSpans());

                            SpanLengthsFragment spanLengthsFrag = new SpanLengthsFragment();
                            spanLengthsFrag.setArguments(bundle);

                            mCallback.replaceContinuousBeamChildContainer(spanLengthsFrag,
                                    "SPAN_LENGTHS", R.id.spanAttributesContainer,
                                    R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                        break;

                    case 8:

                        // Same span-count precondition and argument as the span lengths editor,
                        // but this one opens the inertia editor under the tag SPAN_INERTIAS.
                        if (continuousBeam == null || continuousBeam.getNumberOfSpans() == 0){
                            mCallback.createErrorMessage("No Spans",
                                    "Please enter the number of spans first");
                        }
                        else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("NUMBER_OF_SPANS", continuousBeam.getNumberOfSpans());

                            SpanInertiasFragment spanInertiasFrag = new SpanInertiasFragment();
                            spanInertiasFrag.setArguments(bundle);

                            mCallback.replaceContinuousBeamChildContainer(spanInertiasFrag,
                                    "SPAN_INERTIAS", R.id.spanAttributesContainer,
                                    R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                        break;

                    case 9:
                        // Unlike the span editors, the modulus dialog has no span-count check; it
                        // applies to the whole beam.
                        ElasticModulusDialog elasticModulusDialog =
                                ElasticModulusDialog.newInstance();
                        elasticModulusDialog.setTargetFragment(fm.findFragmentByTag("CONTINUOUS_BEAM"), 1);
                        elasticModulusDialog.show(fm, null);

                        break;

                    case 10:

                        // Distributed loads are entered per span, so this also requires a nonzero
                        // span count and passes it as NUMBER_OF_SPANS.
                        if (continuousBeam == null || continuousBeam.getNumberOfSpans() == 0){
                            mCallback.createErrorMessage("No Spans",
                                    "Please enter the number of spans first");
                        }
                        else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("NUMBER_OF_SPANS", continuousBeam.getNumberOfSpans());

                            SpanDistributedLoads spanDistributedLoadsFrag = new SpanDistributedLoads();
                            spanDistributedLoadsFrag.setArguments(bundle);

                            mCallback.replaceContinuousBeamChildContainer(spanDistributedLoadsFrag,
                                    "SPAN_LOADS", R.id.spanAttributesContainer,
                                    R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                        break;

                    case 11:
                        // Point loads need no span-count check before their dialog opens.
                        PointLoadDialog pointLoadDialog = PointLoadDialog.newInstance();
                        pointLoadDialog.setTargetFragment(fm.findFragmentByTag("CONTINUOUS_BEAM"), 1);
                        pointLoadDialog.show(fm, null);

                        break;

                    case 12:

                        // Inputs are checked in a fixed order: span count, span lengths, inertias,
                        // a positive elastic modulus, then distributed loads. Only the first
                        // missing one is reported. For example, with spans and lengths set but
                        // getI() null, only the "Moment of Inertia" message appears and nothing is
                        // solved.
                        if (continuousBeam == null || continuousBeam.getNumberOfSpans() == 0){
                            mCallback.createErrorMessage("No Spans",
                                    "Please enter the number of spans first");
                        }
                        else {
                            if (continuousBeam.getLengthOfSpans() == null) {
                                mCallback.createErrorMessage("No Spans Lengths",
                                        "Please enter span lengths");
                            } else if (continuousBeam.getI() == null) {
                                mCallback.createErrorMessage("Moment of Inertia",
                                        "Please enter moments of inertia for the spans");
                            } else if (continuousBeam.getElasticModulus() <= 0) {
                                mCallback.createErrorMessage("Material Properties",
                                        "Please enter and Elastic Modulus for the beam");
                            } else if (continuousBeam.getDistributedLoads() == null) {
                                mCallback.createErrorMessage("No span loads defined",
                                        "Are you sure you don't want any span loads?");
                            } else {

                                // Counts graph solves through the host. A counter at 4 becomes 5;
                                // if the host allows it, the counter goes back to 0 and the rating
                                // dialog opens. If the host does not allow it, the counter keeps
                                // climbing past 5.
                                int displayNumber = mCallback.getGraphDisplayNumber();
                                mCallback.setGraphDisplayNumber(displayNumber + 1);
                                if (mCallback.getGraphDisplayNumber() == 5 &&
                                        mCallback.shouldShowRateDialog()){
                                    mCallback.setGraphDisplayNumber(0);
                                    mCallback.showRatingDialog();
                                }

                                // The span editor panel is removed before the graphs are shown, so
                                // the graph containers are not left next to a stale input form.
                                mCallback.removeContinuousBeamChildFragment(R.id.spanAttributesContainer);

                                // Solving happens before the beam is put into the bundle, so the
                                // three graph fragments receive a beam whose graph values are
                                // already computed.
                                continuousBeamFrag.solveGraphValues();

                                ShearAndMomentFragment shearAndMomentFragment =
                                        new ShearAndMomentFragment();
                                Bundle bundle = new Bundle();
                                // One bundle is shared by the shear/moment, slope and deflection
                                // fragments. BEAM_TYPE tells them to read the beam stored under
                                // the "CONTINUOUS_BEAM" key.
                                bundle.putString("BEAM_TYPE", "CONTINUOUS");
                                bundle.putParcelable("CONTINUOUS_BEAM", continuousBeam);
                                shearAndMomentFragment.setArguments(bundle);

                                mCallback.replaceFragContainer(shearAndMomentFragment,
                                        "SHEAR_AND_MOMENT", R.id.shearContainer,
                                        R.anim.slide_in_left, R.anim.slide_out_right,
                                        false);

                                SlopeFragment slopeFragment = new SlopeFragment();
                                slopeFragment.setArguments(bundle);

                                mCallback.replaceFragContainer(slopeFragment,
                                        "SLOPE", R.id.slopeContainer,
                                        R.anim.slide_in_left, R.anim.slide_out_right,
                                        false);

                                DeflectionFragment deflectionFragment =
                                        new DeflectionFragment();
                                deflectionFragment.setArguments(bundle);

                                mCallback.replaceFragContainer(deflectionFragment,
                                        "DEFLECTION", R.id.deflectionContainer,
                                        R.anim.slide_in_left, R.anim.slide_out_right,
                                        false);
                            }
                        }
                        // Solve always consumes the click, including when a validation message was
                        // shown, so this group never expands or collapses.
                        return true;

                    default:
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Installs the handlers for the single-beam menu; the group cases follow the order in
     * prepareCreateBeamListData.
     */
    private void setCreateBeamDrawerListener(){
        leftDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                FragmentManager fm = getActivity().getSupportFragmentManager();
                final CreateBeamFragment createBeam =
                        (CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");

                switch (groupPosition) {

                    case 1:
                        OpenDialog openDialog;
                        openDialog = OpenDialog.newInstance();
                        openDialog.setTargetFragment(fm.findFragmentByTag("CREATE_BEAM"), 0);
                        openDialog.show(fm, null);
                        break;

                    case 2:
                        // Same save rule as the continuous menu, except that the default name
                        // checked is "beam".
                        if (createBeam.getBeam().getName() == null ||
                                createBeam.getBeam().getName().length() <= 0 ||
                                createBeam.getBeam().getName().equals("beam")){
                            SaveDialog saveDialog = SaveDialog.newInstance();
                            saveDialog.setTargetFragment(fm.findFragmentByTag("CREATE_BEAM"), 0);
                            saveDialog.show(fm, null);
                        }
                        else {
                            String fileName = createBeam.getBeam().getName();
                            createBeam.saveBeamToDatabase(fileName);
                            Toast.makeText(getActivity(), fileName + " saved",
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case 3:
                        SaveDialog saveDialog = SaveDialog.newInstance();
                        saveDialog.setTargetFragment(fm.findFragmentByTag("CREATE_BEAM"), 0);
                        saveDialog.show(fm, null);
                        break;

                    case 4:

                        // The report is only offered on API 19 (KitKat) or later; older devices
                        // get an upgrade message. The PDF dialog is shown without a target
                        // fragment.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                            PdfInputDialog pdfInputDialog =
                                    PdfInputDialog.newInstance();

                            pdfInputDialog.show(fm, null);
                        } else {
                            mCallback.createErrorMessage("Android Upgrade",
                                    "Please upgrade to Android 4.4 (KitKat) or higher to use this feature");
                        }

                        break;

                    // Position 5 is the "Beam Options" header and has no action.
                    case 5:

                        break;

                    case 6:

                        // Both the reaction and the load dialogs target the CREATE_BEAM fragment
                        // with request code 0.
                        AddReactionDialog addReactionDialog = AddReactionDialog.newInstance();
                        addReactionDialog.setTargetFragment(fm.findFragmentByTag("CREATE_BEAM"), 0);
                        addReactionDialog.show(fm, null);
                        break;

                    case 7:

                        AddLoadDialog addLoadDialog = AddLoadDialog.newInstance();
                        addLoadDialog.setTargetFragment(fm.findFragmentByTag("CREATE_BEAM"), 0);
                        addLoadDialog.show(fm, null);
                        break;

                    case 8:

                        // The boolean result of calculateReactions is not checked here. Every
                        // group that has children is then expanded, so the current reactions and
                        // loads become visible.
                        createBeam.calculateReactions();
                        openRightDrawerExpanded();
                        break;

                    case 9:
                        // The load list is fetched before reactions are calculated, and the same
                        // list is scanned below.
                        ArrayList<Load> loads = mCallback.getAllLoads().getLoadList();

                        final CreateBeamFragment beamFrag =
                                (CreateBeamFragment) fm.findFragmentByTag("CREATE_BEAM");
                        // If the reaction calculation fails, the click is consumed and nothing
                        // else happens. The graph counter only advances on success, and it
                        // advances even when the load list turns out to be empty.
                        boolean calculateSuccessful = beamFrag.calculateReactions();

                        if (!calculateSuccessful) {
                            return true;
                        } else {
                            int displayNumber = mCallback.getGraphDisplayNumber();
                            mCallback.setGraphDisplayNumber(displayNumber + 1);
                            if (mCallback.getGraphDisplayNumber() == 5 &&
                                    mCallback.shouldShowRateDialog()){
                                mCallback.setGraphDisplayNumber(0);
                                mCallback.showRatingDialog();
                            }
                        }

                        if (loads.size() == 0) {
                            mCallback.createErrorMessage("No Loads", "Please Enter Loads");
                        } else {

                            // Only loads of type "reaction" are examined. The first reaction that
                            // has an answer triggers the shear and moment solve over all loads,
                            // stores the beam back in the host, saves it and shows the diagram.
                            // The break then leaves the loop, not the switch. A reaction with no
                            // answer triggers another calculateReactions call, and the scan
                            // continues. For example, with [point load, reaction A without an
                            // answer, reaction B with one], A recalculates and B produces the
                            // diagram.
                            for (Load load : loads) {
                                if (load.getType().equals("reaction")) {
                                    if (load.isReactionHasAnswer()) {

                                        Beam mBeam = mCallback.getBeam();
                                        mBeam.solveShearAndMomentData(mCallback.getAllLoads());
                                        // The solved beam is written back to the host before
                                        // saving, so later cases such as stress and deflection see
                                        // its moment and shear data.
                                        mCallback.setBeam(mBeam);
                                        createBeam.saveShearAndMomentToDatabase();

                                        ShearAndMomentFragment shearAndMomentFragment =
                                                new ShearAndMomentFragment();

                                        Bundle bundle = new Bundle();
                                        // The diagram fragment reads BEAM_TYPE to know that the
                                        // beam is under the "CREATE_BEAM" key.
                                        bundle.putString("BEAM_TYPE", "CREATE_BEAM");
                                        bundle.putParcelable("CREATE_BEAM", mBeam);
                                        shearAndMomentFragment.setArguments(bundle);

                                        mCallback.fillDiagramView(
                                                shearAndMomentFragment, "SHEAR_AND_MOMENT");
                                        break;
                                    } else {
                                        createBeam.calculateReactions();
                                    }
                                }
                            }
                        }
                        // Consumed in every branch, so this group never toggles expansion.
                        return true;

                    case 10:
                        // The cross-section editor goes into the main container in place of the
                        // beam editor; the replaceButHideCreateBeam call is used for this swap.
                        CreateCrossSection createCrossSection = new CreateCrossSection();
                        mCallback.replaceButHideCreateBeam(createCrossSection,
                                "ADD_CROSS_SECTION", R.id.fragmentContainer,
                                R.anim.slide_in_right, R.anim.slide_out_left);
                        break;

                    case 11:

                        // Stress needs three things, checked in order: a beam, a nonzero getY()
                        // (zero is treated as "no cross-section"), and moment data from the shear
                        // and moment solve. Only the first missing one is reported.
                        if (mCallback.getBeam() == null) {
                            mCallback.createErrorMessage("No Data",
                                    "Please solve internal shear and moment");
                        } else if (mCallback.getBeam().getY() == 0){
                            mCallback.createErrorMessage("No Cross-Section",
                                    "Please create a Cross-Section");
                        } else if (mCallback.getBeam().getMomentData() == null) {
                            mCallback.createErrorMessage("No Shear and Moment Data",
                                    "Please solve Shear and Moment");
                        } else {
                            double y = mCallback.getBeam().getY();
                            Beam mBeam = mCallback.getBeam();
                            // The y value read from the beam is passed to the stress solve. The
                            // beam is then stored back and saved before the stress view is shown;
                            // the zero animation arguments are passed to replaceFragContainer.
                            mBeam.solveStressData(y);
                            mCallback.setBeam(mBeam);
                            createBeam.saveStressToDatabase();

                            StressFragment stressFragment = new StressFragment();
                            mCallback.replaceFragContainer(stressFragment,
                                    "STRESS", R.id.stressContainer, 0, 0,
                                    false);
                        }
                        break;

                    case 12:
                        // Material input is a dialog that reports back to the CREATE_BEAM fragment
                        // with request code 0.
                        AddMaterial addMaterial = AddMaterial.newInstance();
                        addMaterial.setTargetFragment(fm.findFragmentByTag("CREATE_BEAM"), 0);
                        addMaterial.show(fm, null);
                        break;

                    case 13:
                        // Deflection needs a beam with solved shear data and a nonzero Ix and
                        // elastic modulus.
                        // After solveDeflection both deflection and slope are saved, and both
                        // views get the same bundle.
                        if (mCallback.getBeam() == null
                                || mCallback.getBeam().getShearData() == null
                                || mCallback.getBeam().getIx() == 0
                                || mCallback.getBeam().getElasticModulus() == 0) {
                            mCallback.createErrorMessage("Data Missing",
                                    "Please make sure you have solved the necessary data");
                        } else {

                            // Same pattern as the stress and shear cases: solve on the host's beam
                            // using all current loads, write it back, then save.
                            Beam mBeam = mCallback.getBeam();
                            mBeam.solveDeflection(mCallback.getAllLoads());
                            mCallback.setBeam(mBeam);
                            createBeam.saveDeflectionToDatabase();
                            createBeam.saveSlopeToDatabase();

                            DeflectionFragment deflectionFragment = new DeflectionFragment();
                            SlopeFragment slopeFragment = new SlopeFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("BEAM_TYPE", "CREATE_BEAM");
                            bundle.putParcelable("CREATE_BEAM", mBeam);
                            deflectionFragment.setArguments(bundle);
                            slopeFragment.setArguments(bundle);

                            mCallback.replaceFragContainer(deflectionFragment,
                                    "DEFLECTION", R.id.deflectionContainer, 0, 0, false);
                            mCallback.replaceFragContainer(slopeFragment, "SLOPE",
                                    R.id.slopeContainer, 0, 0, false);
                        }
                        break;

                    // Positions 0, 14 and 15 are headers and reach here or the header cases,
                    // returning false so the list handles them normally.
                    default:
                        break;
                }

                return false;
            }
        });

        // The collapse listener and the child-click listener are no-ops. Returning false from
        // onChildClick leaves child clicks to the list's default handling.
        leftDrawerList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        leftDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                return false;
            }
        });
    }

    /**
     * Walks listData in order, keeping a running index that equals the adapter's group position,
     * since the adapter is built over this same list. Each group with at least one child is
     * expanded, and the rest are left as they are. For example, if only the last two items have
     * children, groups 14 and 15 expand.
     */
    public void openRightDrawerExpanded() {

        int position = 0;
        for (ListItemData data : listData) {

            if (data.getChildCount() > 0) {
                leftDrawerList.expandGroup(position);
            }
            position++;
        }
    }
}
