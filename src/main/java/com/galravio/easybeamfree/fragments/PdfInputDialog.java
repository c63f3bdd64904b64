/*
 * Collects author and address details for a beam report, keeps them in shared preferences between
 * uses, and sends the report to the Android print framework. onAttach keeps the host activity as
 * FragmentCommunication, and onCreate opens the preferences file. onCreateDialog fills the fields
 * from the saved values and the current beam's name. The positive button writes the fields back
 * and starts printing. The project name comes from the beam each time and is not stored.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.print.PrintManager;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.report.ReportDocumentAdapter;

public class PdfInputDialog extends DialogFragment {

    private FragmentCommunication mCallback;
    /**
     * Opened in onCreate, which runs before onCreateDialog reads from it; the file name is the
     * same text as PDFPREFERENCES.
     */
    private SharedPreferences prefs;
    /**
     * Key names under which the form fields are saved; the four unit keys are not read or written
     * in this class.
     */
    public static String PDFPREFERENCES = "pdf_preferences";
    public static String INITIALS = "INITIALS";
    public static String COMPANY = "COMPANY";
    public static String STREET = "STREET";
    public static String CITY = "CITY";
    public static String JOBREF = "JOBREF";
    public static String MOMENTUNITS = "MOMENTUNITS";
    public static String SHEARUNITS = "SHEARUNITS";
    public static String STRESSUNITS = "STRESSUNITS";
    public static String DEFLECTIONUNITS = "DEFLECTIONUNITS";

    private EditText projectEditText;
    private EditText initialsEditText;
    private EditText companyEditText;
    private EditText streetEditText;
    private EditText cityEditText;
    private EditText jobRefEditText;

    public static PdfInputDialog newInstance() {
        return new PdfInputDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("pdf_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement
        // FragmentCommunication.
        mCallback = (FragmentCommunication) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        View v = getActivity().getLayoutInflater().inflate(R.layout.pdf_prepare, null);

        projectEditText = v.findViewById(R.id.projectEditText);
        initialsEditText = v.findViewById(R.id.initialsEditText);
        companyEditText = v.findViewById(R.id.companyEditText);
        streetEditText = v.findViewById(R.id.streetEditText);
        cityEditText = v.findViewById(R.id.cityEditText);
        jobRefEditText = v.findViewById(R.id.jobRefEditText);

        projectEditText.setText(mCallback.getBeam().getName());

        // Missing keys fall back to empty text, so the first use shows blank fields.
        initialsEditText.setText(prefs.getString(INITIALS, ""));
        companyEditText.setText(prefs.getString(COMPANY, ""));
        streetEditText.setText(prefs.getString(STREET, ""));
        cityEditText.setText(prefs.getString(CITY, ""));
        jobRefEditText.setText(prefs.getString(JOBREF, ""));

        return new AlertDialog.Builder(getActivity()).setView(v)
                .setTitle("Prepare PDF")
                .setPositiveButton("Save and Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the next opening of the dialog already sees these
                        // values.
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putString(INITIALS, initialsEditText.getText().toString());
                        edit.putString(COMPANY, companyEditText.getText().toString());
                        edit.putString(STREET, streetEditText.getText().toString());
                        edit.putString(CITY, cityEditText.getText().toString());
                        edit.putString(JOBREF, jobRefEditText.getText().toString());
                        edit.apply();
                        PrintManager printManager=
                                (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
                        // The report is built from the beam and loads the activity holds now, with
                        // header text taken from the fields as currently edited.
                        ReportDocumentAdapter reportDocument = new ReportDocumentAdapter(getActivity(), mCallback.getBeam(), mCallback.getAllLoads());
                        reportDocument.setProjectName(projectEditText.getText().toString());
                        reportDocument.setCity(cityEditText.getText().toString());
                        reportDocument.setCompanyName(companyEditText.getText().toString());
                        reportDocument.setName(initialsEditText.getText().toString());
                        reportDocument.setStreet(streetEditText.getText().toString());
                        reportDocument.setJobref(jobRefEditText.getText().toString());
                        // Passing null attributes lets the print framework use its defaults; the
                        // job name is what the system print UI shows.
                        printManager.print("Easy Beam Report", reportDocument, null);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
    }
}
