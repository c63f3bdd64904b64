/*
 * Lists saved beam names from the host activity in a dialog and lets the user open one with a tap
 * or delete one with a long press. The activity, cast to FragmentCommunication in onAttach,
 * supplies the names and does the opening and deleting. onCreateDialog builds the list. onStart,
 * the long-press handler and the button listeners then switch the same dialog between two modes.
 * In open mode Delete is hidden and Cancel dismisses; in delete mode Delete is shown and Cancel
 * goes back. After each deletion beamNames and the adapter are replaced together, so list
 * positions keep matching the array.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;

public class OpenDialog extends DialogFragment {

    private FragmentCommunication mCallback;
    /**
     * Name picked by the last long press, read by the Delete listener; it is not cleared when
     * leaving delete mode, but Delete is hidden then.
     */
    private String beamToDelete;
    /**
     * Array the list positions index into; both item listeners read beamNames[i], so it must be
     * the same array the current adapter shows.
     */
    private String[] beamNames;
    private ListView savedBeamsListView;
    private ArrayAdapter mAdapter;
    private TextView openBeamTextView;

    public static OpenDialog newInstance() {
        return new OpenDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a clearer message when the host activity does not
            // implement the callbacks every other method uses.
            mCallback = (FragmentCommunication) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() +
                            " must implement FragmentCommunication");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Inflated with a null parent because the view becomes the AlertDialog's content, not a
        // child of an existing layout.
        View v = getActivity().getLayoutInflater().inflate(R.layout.open_beam, null);

        savedBeamsListView = (ListView) v.findViewById(R.id.savedBeamsListView);
        openBeamTextView = v.findViewById(R.id.openBeamTextView);
        beamNames = mCallback.getListOfBeams();

        // With no saved beams the prompt shows the empty message instead; onStart leaves it in
        // place.
        if (beamNames.length == 0) {
            openBeamTextView.setText(R.string.no_saved_beams);
        }

        mAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, beamNames);
        savedBeamsListView.setAdapter(mAdapter);
        savedBeamsListView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i,
                                                   long l) {

                        // Entering delete mode: the prompt becomes a red question naming the beam,
                        // and both dialog buttons get View listeners, which replace AlertDialog's
                        // default handling so neither button closes the dialog.
                        beamToDelete = beamNames[i];
                        openBeamTextView.setText("Delete " + beamToDelete + "?");
                        openBeamTextView.setTextColor(Color.RED);

                        final AlertDialog alertDialog = (AlertDialog) getDialog();
                        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setOnClickListener(deleteListenerOnClickListener);
                        positiveButton.setVisibility(View.VISIBLE);
                        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negativeButton.setOnClickListener(backOnClickListener);

                        // Returning true consumes the long press so the item click, which would
                        // open the beam and dismiss, does not also fire.
                        return true;
                    }
                }
        );
        savedBeamsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // A plain tap opens the beam through the activity and closes the dialog.
                mCallback.openBeam(beamNames[i]);
                dismiss();
            }
        });

        // Both DialogInterface listeners are empty; onStart replaces the button handlers once the
        // dialog is shown, since the buttons only exist from then on.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(v)
                .setTitle("Open Beam")
        .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).create();

        return dialog;
    }

    //Allows you to handle dialog buttons (positive button) without
    //  dismissing dialog
    @Override
    public void onStart() {
        // super.onStart shows the dialog, so getButton can only return the buttons after this
        // call.
        super.onStart();

        final AlertDialog alertDialog = (AlertDialog)getDialog();

        // Starts in open mode: Delete is hidden, with INVISIBLE keeping its space in the button
        // bar, and Cancel must dismiss explicitly because its default handler is replaced.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(null);
        positiveButton.setVisibility(View.INVISIBLE);

        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(cancelOnClickListener);
        // The prompt returns to open mode with the buttons; an empty list keeps its message.
        if (beamNames.length > 0) {
            openBeamTextView.setText(R.string.open_project);
        }
        openBeamTextView.setTextColor(Color.WHITE);
    }

    private void sendResult(int resultCode){

        if (getTargetFragment()==null){
            return;
        }

        Intent i = new Intent();

        getTargetFragment()
                .onActivityResult(getTargetRequestCode(),resultCode,i);
    }

    /**
     * Used for Cancel in open mode; it dismisses itself because a View listener set on the button
     * bypasses the automatic dismiss.
     */
    private View.OnClickListener cancelOnClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDialog().dismiss();
                }
            };

    private View.OnClickListener deleteListenerOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Deletes the beam, then reloads the names and builds a new adapter so later taps
            // index into the updated list, and returns to open mode. For example, deleting the
            // only beam leaves a length 0 array and the no-saved-beams text.
            mCallback.deleteBeamFromDatabase(beamToDelete);
            beamNames = mCallback.getListOfBeams();
            mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                    beamNames);
            savedBeamsListView.setAdapter(mAdapter);
            openBeamTextView.setText(R.string.open_project);
            openBeamTextView.setTextColor(Color.WHITE);
            final AlertDialog alertDialog = (AlertDialog) getDialog();
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(null);
            positiveButton.setVisibility(View.INVISIBLE);
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setOnClickListener(cancelOnClickListener);
            if (beamNames.length == 0) {
                openBeamTextView.setText(R.string.no_saved_beams);
            }
        }
    };

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Leaves delete mode without deleting: restores the hidden Delete button, the
            // dismissing Cancel and the white open prompt, with the list unchanged.
            AlertDialog alertDialog = (AlertDialog)getDialog();
            Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(null);
            positiveButton.setVisibility(View.INVISIBLE);
            Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            negativeButton.setOnClickListener(cancelOnClickListener);
            openBeamTextView.setText(R.string.open_project);
            openBeamTextView.setTextColor(Color.WHITE);
        }
    };
}
