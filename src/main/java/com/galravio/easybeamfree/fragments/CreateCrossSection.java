/*
 * Hosts the cross-section editor: a spinner picks a shape, and a child fragment for that shape is
 * swapped into crossSectionTypeHolder, while the Calculate and Save buttons pass the area-moment
 * work to the host activity through FragmentCommunication. onCreate disables the drawer and, on a
 * fresh start only, installs the rectangle form; Save restores the create-beam menu and re-enables
 * the drawer before asking for the save. Each child is added under a fixed tag, and the spinner
 * listener compares that tag with the selected position so the form already shown is not rebuilt.
 * oldPosition keeps the last selection so the slide direction follows the direction the selection
 * moved.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.crossSections.CircularCrossSection;
import com.galravio.easybeamfree.crossSections.CircularHollow;
import com.galravio.easybeamfree.crossSections.CustomCrossSection;
import com.galravio.easybeamfree.crossSections.IBeamCrossSection;
import com.galravio.easybeamfree.crossSections.RectangularCrossSection;
import com.galravio.easybeamfree.crossSections.RectangularHollow;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;

public class CreateCrossSection extends Fragment {

	/**
	 * Last spinner position handled; it starts at 0 to match the rectangle installed in onCreate,
	 * so a first selection at position 0 gets no animation and no replace.
	 */
	private int oldPosition = 0;
	private Spinner crossSectionSpinner;
	private FrameLayout crossSectionTypeHolder;
	private Button saveButton;
	private Button calculateButton;
	private FragmentCommunication mCallback;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// mCallback is already set here because onAttach runs before onCreate.
		mCallback.disableDrawer();
		// On a restore the child fragment manager brings back the previous child itself, so a new
		// rectangle is only added on a fresh start.
		if(savedInstanceState==null){
			
			Fragment crossSectionFragment= new RectangularCrossSection();
			FragmentManager manager=getChildFragmentManager();
			FragmentTransaction transaction=manager.beginTransaction();
			
			transaction.replace(R.id.crossSectionTypeHolder, crossSectionFragment, "RECTANGLE");
			
			transaction.commit();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		
		View view=inflater.inflate(R.layout.cross_section_main, container,false);
		crossSectionSpinner=(Spinner)view.findViewById(R.id.crossSectionSpinner);
		crossSectionTypeHolder=(FrameLayout)view.findViewById(R.id.crossSectionTypeHolder);
		saveButton=(Button)view.findViewById(R.id.saveButton);
		calculateButton=(Button)view.findViewById(R.id.calculateButton);
		
		saveButton.setOnClickListener(onClickListener);
		calculateButton.setOnClickListener(onClickListener);
		crossSectionSpinner.setOnItemSelectedListener(spinnerListener);
		// Opts this fragment into the options menu callbacks, which is what lets
		// onPrepareOptionsMenu below hide the items.
		setHasOptionsMenu(true);
		
		return view;
	}
	
	/**
	 * Returns the tag of the shape form now in the holder, e.g. "IBEAM"; getTag is called on the
	 * lookup result directly, so a child must already be in the holder, as with
	 * getCurrentFragmentTag.
	 */
	public String getChildTag(){
		FragmentManager manager=getChildFragmentManager();
		Fragment child=manager.findFragmentById(R.id.crossSectionTypeHolder);
		
		String tag=child.getTag();
		
		return tag;
		
	}
	public Fragment getChildFragment(){
		FragmentManager manager=getChildFragmentManager();
		Fragment child=manager.findFragmentById(R.id.crossSectionTypeHolder);
		
		return child;
	}
	public String getCurrentFragmentTag(){
		
		//get the tag of the fragment currently in the frame container crossSectionTypeHolder
		FragmentManager manager=getChildFragmentManager();
		Fragment fragment=manager.findFragmentById(R.id.crossSectionTypeHolder);
		
		String currentTag=fragment.getTag();
		
		
		return currentTag;
	}
	private View.OnClickListener onClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			// Both buttons share this one listener and are told apart by view id.
			if(view.getId()==R.id.calculateButton){
				
				//ask the activity to calculate the area moment
				mCallback.calculateAreaMoment();
				
				
				
			}
			else if(view.getId()==R.id.saveButton){
				
				//restore the create beam menu items
				mCallback.setCreateBeamMenu(true);
				
				//need to make the drawer clickable again
				mCallback.enableDrawer();
				mCallback.saveAreaMoment();
				

			}
			
		}
		
	};
	private AdapterView.OnItemSelectedListener spinnerListener=new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			//no animation when the selection has not moved
			int in=0;
			int out=0;
			
			
			// Example: moving from position 1 to 4 slides the new form in from the right, moving
			// from 4 to 1 brings it in from the left, and reselecting the same position leaves in
			// and out at 0.
			if(position>oldPosition){
				in=R.anim.slide_in_right;
				out=R.anim.slide_out_left;

				
			}
			else if(position<oldPosition){
				in=R.anim.slide_in_left;
				out=R.anim.slide_out_right;
				
			}
			
			oldPosition=position;
			
			FragmentManager manager= getChildFragmentManager();
			FragmentTransaction transaction=manager.beginTransaction();
		   
			
			//need to get the fragment from the frame layout
			Fragment crossSectionFragment =manager.findFragmentById(R.id.crossSectionTypeHolder);
			
			// Positions 0 to 5 map to the tags RECTANGLE, RECTANGLE_HOLLOW, CIRCLE, CIRCLE_HOLLOW,
			// IBEAM and CUSTOM; a replace is queued only when the tag in the holder differs from
			// the selected one.
			switch(position){
			case 0:
				
				if(crossSectionFragment==null||!crossSectionFragment.getTag().equals("RECTANGLE")){
					
					crossSectionFragment= new RectangularCrossSection();
					// setCustomAnimations is called before replace so that it applies to that
					// replace; it is skipped when in is still 0.
					if(in!=0)
					 transaction.setCustomAnimations(in, out);
					transaction.replace(R.id.crossSectionTypeHolder, crossSectionFragment,"RECTANGLE");

					
				}
				
				break;
			case 1:
				
				if(!crossSectionFragment.getTag().equals("RECTANGLE_HOLLOW")){
					
					crossSectionFragment= new RectangularHollow();
					if(in!=0)
						transaction.setCustomAnimations(in, out);
					transaction.replace(R.id.crossSectionTypeHolder, crossSectionFragment,"RECTANGLE_HOLLOW");
				}
				
				break;
			case 2:
				
				if(!crossSectionFragment.getTag().equals("CIRCLE")){
					
					crossSectionFragment= new CircularCrossSection();
					if(in!=0)
						transaction.setCustomAnimations(in, out);
					transaction.replace(R.id.crossSectionTypeHolder, crossSectionFragment,"CIRCLE");
					
				}
				
				
				break;
			case 3:
				
				if(!crossSectionFragment.getTag().equals("CIRCLE_HOLLOW")){
					
					crossSectionFragment= new CircularHollow();
					if(in!=0)
						transaction.setCustomAnimations(in, out);
					transaction.replace(R.id.crossSectionTypeHolder, crossSectionFragment,"CIRCLE_HOLLOW");
					
				}
				
				break;
			case 4:
				
				if(!crossSectionFragment.getTag().equals("IBEAM")){
					
					crossSectionFragment= new IBeamCrossSection();
					if(in!=0)
						transaction.setCustomAnimations(in, out);
					transaction.replace(R.id.crossSectionTypeHolder, crossSectionFragment,"IBEAM");
					
				}
				
				break;
			case 5:
				
				if(!crossSectionFragment.getTag().equals("CUSTOM")){
					
					crossSectionFragment= new CustomCrossSection();
					if(in!=0)
						transaction.setCustomAnimations(in, out);
					transaction.replace(R.id.crossSectionTypeHolder, crossSectionFragment,"CUSTOM");
					
				}
				
				break;
			
			}
			// Committed in every case; when no replace was queued, the holder keeps its current
			// form.
			transaction.commit();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	};
	@Override
	public void onAttach(Activity activity){
		
		super.onAttach(activity);
		try{
			mCallback=(FragmentCommunication)activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement FragmentCommunication");
		}
		
		
	}
	/**
	 * Every item is hidden first, and super is called after the loop.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu){
		
		
		//hide all menu items
		
		for(int i=0;i<menu.size();i++){
			
			
			menu.getItem(i).setVisible(false);
			
			
		}
		
		super.onPrepareOptionsMenu(menu);
		
	}
	
	
}
