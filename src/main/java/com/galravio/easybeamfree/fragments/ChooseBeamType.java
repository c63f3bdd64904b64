/*
 * Shows a screen where the user picks either a statically determinate beam or a continuous beam,
 * and hands navigation to the host activity through the FragmentCommunication callback captured in
 * onAttach. Tapping either image asks the activity to switch the action bar to the matching menu
 * set and then to replace the fragment container with the chosen editor, which slides in from the
 * right. Each help button opens its dialog through this fragment's child fragment manager. The
 * options menu hooks hide all items at creation time and every item past index 1 on preparation.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.help.ContinuousBeamHelpDialog;
import com.galravio.easybeamfree.help.CreateBeamHelpDialog;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;

public class ChooseBeamType extends Fragment {
   /**
    * Host activity cast in onAttach; onCreateView calls it directly, which relies on the framework
    * attaching the fragment before it builds the view.
    */
   private FragmentCommunication mCallback;
   private ImageView staticallyDeterminateImageView;
   private ImageView continuousBeamImageView;
   private ImageButton detHelpButton;
   private ImageButton contHelpButton;
   @Override
   public void onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);

   }

@Override
   public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState){

   View view=inflater.inflate(R.layout.choose_beam_type, parent, false);
   // The menu and action bar are refreshed as soon as the chooser's layout is inflated, before any
   // listener is wired.
   mCallback.updateOptionsMenu();
   mCallback.toggleActionBar();



	   staticallyDeterminateImageView=(ImageView)view.findViewById(R.id.staticallyDeterminateImageView);
	   continuousBeamImageView=(ImageView)view.findViewById(R.id.continuousBeamImageView);
	   detHelpButton=(ImageButton)view.findViewById(R.id.detHelpButton);
	   contHelpButton=(ImageButton)view.findViewById(R.id.contHelpButton);

	   detHelpButton.setOnClickListener(new View.OnClickListener(){

		   @Override
		   public void onClick(View view) {
			   FragmentManager manager=getChildFragmentManager();
			   CreateBeamHelpDialog dialog=CreateBeamHelpDialog.newInstance();
			   // Clears any target fragment, so the dialog is tied to this fragment only as a
			   // child of its child fragment manager.
			   dialog.setTargetFragment(null, 0);
			   dialog.show(manager, null);

		   }

	   });
	   
	   contHelpButton.setOnClickListener(new View.OnClickListener(){

		   @Override
		   public void onClick(View view) {
			   FragmentManager manager=getChildFragmentManager();
			   ContinuousBeamHelpDialog dialog=ContinuousBeamHelpDialog.newInstance();
			   dialog.setTargetFragment(null, 0);
			   dialog.show(manager, null);
			   
		   }
		   
	   });

	   staticallyDeterminateImageView.setClickable(true);
	   staticallyDeterminateImageView.setOnClickListener(new View.OnClickListener(){

		   @Override
		   public void onClick(View view) {
			   //replace the FrameLayout with the create beam fragment and replace the
			   //actionbar items with the create beam menu items
			   Fragment fragment= new CreateBeamFragment();
			   // The menu flag is set and the create-beam items are initialized before the swap,
			   // so the action bar already matches when the new fragment, tagged "CREATE_BEAM",
			   // slides in.
			   mCallback.setCreateBeamMenu(true);
			   mCallback.initializeCreateBeamMenu();

			   mCallback.replaceFragContainer(fragment, "CREATE_BEAM", R.id.fragmentContainer, R.anim.slide_in_right, R.anim.slide_out_left);

		   }

	   });
	   continuousBeamImageView.setClickable(true);
	   continuousBeamImageView.setOnClickListener(new View.OnClickListener(){

		   @Override
		   public void onClick(View view) {
			   CreateContinuousBeam fragment= new CreateContinuousBeam();
			   // Same order as for the determinate beam, using the continuous-beam menu and the
			   // tag "CONTINUOUS_BEAM".
			   mCallback.setContinuousBeamMenu(true);
			   mCallback.initializeContinuousBeamMenu();

			   mCallback.replaceFragContainer(fragment, "CONTINUOUS_BEAM", R.id.fragmentContainer, R.anim.slide_in_right, R.anim.slide_out_left);

		   }

	   });
         

   return view;
   }
   
   @Override
   public void onAttach(Activity activity){
      super.onAttach(activity);
      // A host that does not implement FragmentCommunication fails here at once, with a message
      // naming the activity.
      try{
         mCallback=(FragmentCommunication)activity;
      }catch(ClassCastException e){
         throw new ClassCastException(activity.toString()+" must implement FragmentCommunication");
      }
   }
   
   @Override
	public void onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);
		//hide every menu item after the first two
		
		if(menu.size()>2){
			
			for(int i=2;i<menu.size();i++){
				
				menu.getItem(i).setVisible(false);
				
			}
		}
		
		
	}
   
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		super.onCreateOptionsMenu(menu, inflater);
      
		// Hides every item at creation; onPrepareOptionsMenu then only hides from index 2 on, so
		// it never makes the first two visible again.
		for(int i=0;i<menu.size();i++){
			
			
			menu.getItem(i).setVisible(false);
			
			
		}
		
	}

}
