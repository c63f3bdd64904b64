/*
 * Lets the user pick a load type and enter its values, with each type's options shown in a child
 * fragment inside the dialog's container. A spinner swaps the child fragment, and each child is
 * tagged with its type name. OK finds the current child by that tag and asks it to save its load.
 * It then asks the host activity, which must implement FragmentCommunication, to redraw the beam
 * canvas and remove graphs, and dismisses the dialog. onCreateDialog only sets the title, while
 * onCreateView supplies the content and listeners.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;

public class AddLoadDialog extends DialogFragment {
	
	/**
	 * Set to the tag string of the child fragment most recently requested, matching the tag passed
	 * to its transaction.
	 */
	public String TAG;
	
	// This Dialog
	private Dialog dialog;
	
	// the interface to the host activity
	private FragmentCommunication mCallback;

	// Views
	private TextView okTextView;
	private FrameLayout loadTypeContainer;

	private Spinner loadTypeSpinner;
	/**
	 * Reset to 0 each time onCreateDialog builds a dialog.
	 */
	private int loadTypeSpinnerPos;
	
	public static AddLoadDialog newInstance() {

		AddLoadDialog addLoadDialog = new AddLoadDialog();
		return addLoadDialog;

	}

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
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		loadTypeSpinnerPos = 0;
		
		// super builds a plain Dialog; its content is the view returned by onCreateView, so only
		// the title is set here.
		dialog = super.onCreateDialog(savedInstanceState);
		dialog.setTitle(R.string.add_load);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// No parent is given, so the root's layout params are not applied; DialogFragment places
		// the returned view in the dialog.
		View V = inflater.inflate(R.layout.add_load_dialog, null);
		
		FragmentManager fragmentManager = getChildFragmentManager();
		Fragment fragmentById = fragmentManager.findFragmentById(R.id.loadTypeContainer);

		// After recreation the child fragment manager restores the previous child, so adding only
		// when the container is empty avoids stacking a second point-load fragment over it.
		if (fragmentById == null) {
			PointLoadOptions pointLoadDialogFragment = new PointLoadOptions();
			TAG = "POINT_LOAD";
			FragmentTransaction loadFragmentTransaction = fragmentManager.beginTransaction();
			loadFragmentTransaction.add(R.id.loadTypeContainer, pointLoadDialogFragment, "POINT_LOAD");
			// commit is asynchronous, so the child is attached when the transaction runs, not on
			// return.
			loadFragmentTransaction.commit();
		}
		
		// Set textviews and such
		okTextView = (TextView) V.findViewById(R.id.okTextView);
		loadTypeContainer = (FrameLayout) V.findViewById(R.id.loadTypeContainer);
		
		loadTypeSpinner = (Spinner) V.findViewById(R.id.loadTypeSpinner);

		// Spinner positions map to tags 0 POINT_LOAD, 1 PRESSURE, 2 LINEAR_PRESSURE, 3 MOMENT.
		addItemSelectedListenerToSpinner();
		
		// OK click listener
		okTextView.setOnClickListener(okListener);

		return V;

	}
	/**
	 * Returns the dialog stored by onCreateDialog.
	 */
	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * The tag of the child in the container picks which options class to cast to;
	 * findFragmentByTag then yields that same child, whose saveLoad stores the entered load.
	 */
	private View.OnClickListener okListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			FragmentManager fm = getChildFragmentManager();
			Fragment currentLoadFrag = fm.findFragmentById(R.id.loadTypeContainer);
			
			if(currentLoadFrag.getTag().equals("POINT_LOAD")){
				PointLoadOptions pLO = (PointLoadOptions) fm.findFragmentByTag("POINT_LOAD");
				pLO.saveLoad();
			}
			else if(currentLoadFrag.getTag().equals("PRESSURE")){
				PressureOptions pO = (PressureOptions) fm.findFragmentByTag("PRESSURE");
				pO.saveLoad();
			}
			else if(currentLoadFrag.getTag().equals("LINEAR_PRESSURE")){
				LinearPressureOptions lpO = (LinearPressureOptions) fm.findFragmentByTag("LINEAR_PRESSURE");
				lpO.saveLoad();
			}
			else if(currentLoadFrag.getTag().equals("MOMENT")){
				MomentOptions mO = (MomentOptions) fm.findFragmentByTag("MOMENT");
				mO.saveLoad();
			}
			// Runs after the child's saveLoad, so the canvas is redrawn once the load is saved. If
			// the tag matches none of the four, nothing is saved, but the canvas is still redrawn
			// and the dialog closed.
			mCallback.updateBeamCanvas();
			mCallback.removeGraphs();
			dialog.dismiss();
		}

	};


	private void addItemSelectedListenerToSpinner() {
		loadTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

				FragmentManager fm = getChildFragmentManager();
				Fragment currentLoadFrag = fm.findFragmentById(R.id.loadTypeContainer);
				
				int enterAnimation = R.anim.fade_in;
				int exitAnimation = R.anim.fade_out;
				
				// A child is replaced only when its tag differs from the chosen type, so
				// reselecting the current type keeps its fragment and the values typed into it.
				// Positions above 3 change nothing.
				switch(position){
				case 0:
					// If no fragment is shown or it isn't the point load one
					if(currentLoadFrag == null || !currentLoadFrag.getTag().equals("POINT_LOAD")){
						PointLoadOptions pointLoadDialogFragment = new PointLoadOptions();
						TAG = "POINT_LOAD";
						FragmentTransaction loadFragmentTransaction = fm.beginTransaction();
						// Fade animations must be set before replace for the transaction to use
						// them.
						loadFragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation);
				        loadFragmentTransaction.replace(R.id.loadTypeContainer, pointLoadDialogFragment, "POINT_LOAD");
						loadFragmentTransaction.commit();
					}

					break;

				case 1:
					if(!currentLoadFrag.getTag().equals("PRESSURE")){
						TAG = "PRESSURE";
						PressureOptions pressureDialogFragment = new PressureOptions();
						FragmentTransaction loadFragmentTransaction = fm.beginTransaction();
						loadFragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation);
						loadFragmentTransaction.replace(R.id.loadTypeContainer, pressureDialogFragment, "PRESSURE");
						loadFragmentTransaction.commit();
					}

					break;

				case 2:
					if(!currentLoadFrag.getTag().equals("LINEAR_PRESSURE")){
						TAG = "LINEAR_PRESSURE";
						LinearPressureOptions linearPressureDialogFragment = new LinearPressureOptions();
						FragmentTransaction loadFragmentTransaction = fm.beginTransaction();
						loadFragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation);
						loadFragmentTransaction.replace(R.id.loadTypeContainer, linearPressureDialogFragment, "LINEAR_PRESSURE");
						loadFragmentTransaction.commit();
					}

					break;

				case 3:
					if(!currentLoadFrag.getTag().equals("MOMENT")){
						TAG = "MOMENT";
						MomentOptions momentDialogFragment = new MomentOptions();
						FragmentTransaction loadFragmentTransaction = fm.beginTransaction();
						loadFragmentTransaction.setCustomAnimations(enterAnimation, exitAnimation);
						loadFragmentTransaction.replace(R.id.loadTypeContainer, momentDialogFragment, "MOMENT");
						loadFragmentTransaction.commit();
					}

					break;

				default:

					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

	}


	public void fillLoadTypeContainer(Fragment f) {

	}



}
