/*
 * Shows a dialog for saving the current beam under a name, with the host activity's saved beam
 * names listed below the field; tapping a name copies it into the field. The button listeners are
 * replaced in onStart so that clicks do not close the dialog by themselves. A name already saved
 * switches the dialog into a confirm state with override and no buttons, and the no button
 * restores the normal state. Names equal to "beam" or "continuousBeam", ignoring case, are
 * refused; saving goes through FragmentCommunication.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;

public class SaveDialog extends DialogFragment{

    private EditText beamNameEditText;
    private TextView saveIndicatorTextView;
    private ArrayAdapter mAdapter;
    private ListView savedBeamsListView;
    /**
     * Also backs the list adapter, so list positions index this array directly.
     */
    private String[] beamNames;
    private FragmentCommunication mCallback;

    public static SaveDialog newInstance() {
        return new SaveDialog();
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

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(R.layout.save_beam, null);
        beamNames = mCallback.getListOfBeams();
        saveIndicatorTextView = (TextView)layout.findViewById(R.id.saveIndicatorTextView);
        beamNameEditText = (EditText)layout.findViewById(R.id.beamNameEditText);
        savedBeamsListView = (ListView)layout.findViewById(R.id.savedBeamsListView);

        // An empty array lets the adapter and the clash loop run without null checks.
        if(beamNames == null){
            beamNames = new String[0];
        }

        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, beamNames);
        savedBeamsListView.setAdapter(mAdapter);

        savedBeamsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                beamNameEditText.setText(beamNames[position]);
            }
        });

        // Button actions are assigned in onStart so the dialog is not dismissed automatically
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setTitle("Save Beam")
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    // Left empty because onStart swaps in its own listeners for both buttons.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
    }

    @Override
    public void onStart(){
        super.onStart();

        // The dialog is already built here, so getButton returns the real buttons; a listener set
        // on the Button itself replaces the AlertDialog handler that would dismiss the dialog.
        AlertDialog d = (AlertDialog)getDialog();


        Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(saveOnClickListener);

        Button no = d.getButton(AlertDialog.BUTTON_NEGATIVE);
        no.setOnClickListener(cancelOnClickListener);
    }

    private View.OnClickListener saveOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean preventSave = false;
            // An empty name does nothing and the dialog stays open without a message.
            if(beamNameEditText.getText().toString().length() > 0) {
                for(String savedBeam:beamNames){
                    // The match is exact and case-sensitive, so "Bridge" saved and "bridge" typed
                    // is not a clash. A saved name equal to "beam" is skipped here, since the
                    // reserved-name check below handles it.
                    if (savedBeam.equals(beamNameEditText.getText().toString()) && !savedBeam.equalsIgnoreCase("beam")) {
                        preventSave = true;
                        saveIndicatorTextView.setText(R.string.project_exists);
                        saveIndicatorTextView.setTextColor(Color.RED);
                        AlertDialog d = (AlertDialog) getDialog();
                        Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(overrideOnClickListener);
                        b.setText(R.string.override);
                        // The field is locked while confirming, so the override saves exactly the
                        // name that was checked.
                        beamNameEditText.setFocusable(false);
                        Button no = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                        no.setOnClickListener(backOnClickListener);
                        no.setText(R.string.no);
                        break;
                    }
                }

                // These checks run after the loop, so a reserved name shows its own message and is
                // never saved.
                if (beamNameEditText.getText().toString().equalsIgnoreCase("beam")) {
                    preventSave = true;
                    saveIndicatorTextView.setText("Name \"beam\" is not allowed");
                    saveIndicatorTextView.setTextColor(Color.RED);
                }

                if (beamNameEditText.getText().toString().equalsIgnoreCase("continuousBeam")) {
                    preventSave = true;
                    saveIndicatorTextView.setText("Name \"continuousBeam\" is not allowed");
                    saveIndicatorTextView.setTextColor(Color.RED);
                }

                // Saves and closes only when no clash or reserved name was found; otherwise the
                // message stays visible.
                if(!preventSave){
                    mCallback.saveBeamToDatabase(beamNameEditText.getText().toString());
                    getDialog().dismiss();
                }

            }
        }
    };

    private View.OnClickListener overrideOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Saves under the clashing name with no further check.
            mCallback.saveBeamToDatabase(beamNameEditText.getText().toString());
            getDialog().dismiss();
        }
    };

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setFocusable(false) also cleared focus in touch mode, so both are restored to make
            // the field editable again.
            beamNameEditText.setFocusableInTouchMode(true);
            beamNameEditText.setFocusable(true);

            AlertDialog d = (AlertDialog)getDialog();
            Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(saveOnClickListener);
            b.setText(R.string.save);

            Button no = d.getButton(AlertDialog.BUTTON_NEGATIVE);
            no.setOnClickListener(cancelOnClickListener);
            no.setText(R.string.cancel);
            // Resets the indicator text and colour to their normal state.
            saveIndicatorTextView.setText(R.string.save_as);
            saveIndicatorTextView.setTextColor(Color.WHITE);
        }
    };

    private View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getDialog().dismiss();
        }
    };

    /**
     * Sends resultCode with an empty Intent to the target fragment; without a target it returns
     * without doing anything.
     */
    private void sendResult(int resultCode) {
        if (getTargetFragment() == null)
            return;

        Intent i = new Intent();
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
    }
}
