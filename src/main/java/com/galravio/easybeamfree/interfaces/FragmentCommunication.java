/*
 * Declares the callback contract between fragments and their host. It covers list and menu edits
 * keyed by a UUID load pointer, and fragment swaps in a container given enter and exit resource
 * ids. It also covers drawer, keyboard and scroll-view control, and saving and opening by beam
 * name. Accessors hand out the shared Beam, AllLoads and ContinuousBeam objects.
 */
package com.galravio.easybeamfree.interfaces;

import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.ContinuousBeam;
import com.galravio.easybeamfree.Load;
import com.galravio.easybeamfree.singletons.AllLoads;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.List;
import java.util.UUID;

public interface FragmentCommunication {
	void updateOptionsMenu();
	void setCreateBeamMenu(boolean visible);
	void setContinuousBeamMenu(boolean visible);
	void setGraphDisplayNumber(int displayNumber);
	int getGraphDisplayNumber();
	void updateShearAndMomentCanvas();
	void updateBeamCanvas();
	void removeFragment(String tag);
	void fillDiagramView(Fragment fragment, String tag);
	/**
	 * The three overloads differ in how they address the target: a UUID plus numeric values and
	 * child layout ids, a list position, or a UUID alone.
	 */
	void addToChildList(List<String> list, List<Double> values, int[] childLayoutResources, UUID loadPointer);
	void addToChildList(List<String> list, int position);
	void addToChildList(List<String> list, UUID loadPointer);
	void editChildListItem(UUID loadPointer, int itemId, String newText);
	void editChildListItemAndLayout(UUID loadPointer, int itemId, int newLayout, String newText, double newValue);
	/**
	 * The longer overload carries the same values and child layout array as the richest
	 * addToChildList form; both take group and clickable layout ids.
	 */
	void addSectionToMenu(String section, List<String> list, List<Double> values, int groupLayoutResId, int itemClickableResId, int[] childLayoutResources, UUID loadPointer);
	void addSectionToMenu(String section, List<String> list, int groupLayoutResId, int itemClickableResId, UUID loadPointer);
	/**
	 * Sections are addressed either by position or by their current title.
	 */
	void editSectionOnMenu(int position, String section);
	void editSectionOnMenu(String loadname, String newloadname);
	void deleteLoadListItem(UUID loadPointer);
	void initializeCreateBeamMenu();
	void initializeContinuousBeamMenu();
	void sendListToCreateBeamTabletMenu();
	boolean checkMenuContainsLoads(UUID loadPointer);
	void reloadCreateBeamMenu();
	/**
	 * Takes two titles and the same payload as addSectionToMenu, in the plain and the
	 * value-carrying forms.
	 */
	void insertSectionAboveMenuHeader(String higherTitle, String lowerTitle, List<String> list, int groupLayoutResId, int itemClickableResId, UUID loadPointer);
	void insertSectionAboveMenuHeader(String higherTitle, String lowerTitle, List<String> list, List<Double> values, int groupLayoutResId, int itemClickableResId, int[] childLayoutResources, UUID loadPointer);
	void setShouldShowRateDialog(boolean b);
	Fragment getCurrentFragment(int containerRef);
	void removeGraphs();
	void openRightDrawerExpanded();
	void closeKeyboard();
	void removeContinuousBeamChildFragment(int containerRef);
	void showRatingDialog();
	void toggleActionBar();
	boolean shouldShowRateDialog();
	/**
	 * The five-argument overload is the same call without the backstack flag.
	 */
	void replaceFragContainer(Fragment fragment, String tag, int containerRef, int enter, int exit, boolean backstack);
	void replaceFragContainer(Fragment fragment, String tag, int containerRef, int enter, int exit);
	void removeFragment(int containerRef, int exit);
	void replaceCrossSectionType(Fragment fragment, String tag, int containerRef, int enter, int exit);
	void calculateAreaMoment();
	void saveAreaMoment();
	void saveLoadToDatabase(Load load);
	void deleteBeamFromDatabase(String name);
	void saveCustomPointLoad(Load load);
	void saveBeamToDatabase(String name);
	void saveLoadParameters(String beamName);
	void openBeam(String beamName);
	void disableDrawer();
	void enableDrawer();
	/**
	 * Each of these takes one double per span; the interface fixes no array length.
	 */
	void saveSpanDistributedLoads(double[] loads);
	void saveSpanInertias(double[] inertiaValues);
	void saveSpanLengths(double[] lengthValues);
	void allowTwoScrollViews(ScrollView scrollview);
	void returnToOneScrollView();
	ScrollView getParentScrollView();
	void replaceContinuousBeamChildContainer(Fragment fragment, String tag, int containerRef, int enter, int exit);
	void replaceButHideCreateBeam(Fragment fragment, String tag, int containerRef, int enter, int exit);
	/**
	 * Paired getters and setters, so a fragment can replace the Beam and AllLoads instances the
	 * host holds.
	 */
	Beam getBeam();
	void setBeam(Beam beam);
	AllLoads getAllLoads();
	void setAllLoads(AllLoads allLoads);
	String[] getListOfBeams();
	ContinuousBeam getContinuousBeam();
	/**
	 * Takes a main message and a secondary one.
	 */
	void createErrorMessage(String message, String subMessage);
}
