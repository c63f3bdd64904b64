/*
 * Shows the beam-type picker fragment and, through the ChooseBeamInterface callbacks it
 * implements, opens MainActivity with a "TAG" extra of "CREATE_BEAM" or "CONTINUOUS_BEAM"; these
 * are the same strings ExpandableListAdapter compares against the current fragment's tag.
 */
package com.galravio.easybeamfree;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galravio.easybeamfree.fragments.ChooseBeamType;
import com.galravio.easybeamfree.interfaces.ChooseBeamInterface;

public class ChooseBeamActivity extends FragmentActivity implements
		ChooseBeamInterface {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_beam_activity);

		// This runs only on a first launch; after recreation the fragment manager restores the
		// fragment itself, and adding it again would stack a second copy in the container.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			Fragment fragment = fm.findFragmentById(R.id.chooseBeamContainer);
			if (fragment == null) {
				fragment = new ChooseBeamType();
				fm.beginTransaction()
						.add(R.id.chooseBeamContainer, fragment, "CHOOSE_BEAM")
						.commit();
			}
		}
	}

	@Override
	public void goToCreateBeam() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("TAG", "CREATE_BEAM");
		startActivity(intent);
	}

	@Override
	public void goToContinuousBeam() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("TAG", "CONTINUOUS_BEAM");
		startActivity(intent);
	}

}
