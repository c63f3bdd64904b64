/*
 * Supplies a blank view from the empty_frame layout and holds no state; the inflated view is not
 * attached to the container because the fragment manager adds it there itself.
 */
package com.galravio.easybeamfree.continuous_beam_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.R;

/**
 * Fills spanAttributesContainer once a span editor is closed.
 */
public class EmpyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_frame, container, false);
    }
}
