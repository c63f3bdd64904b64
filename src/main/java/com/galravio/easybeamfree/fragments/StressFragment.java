/*
 * Shows the bending stress along a beam: a canvas plots stress against position, and a seek bar
 * picks one sampled point whose x and σ are printed below it. The host activity supplies the
 * shared Beam through FragmentCommunication, and if that beam lacks sampled points or stress data
 * it is reloaded from DBTools. The beam keeps its data in metres and pascals, while the unit
 * spinners fill a separate displayBeam copy with converted arrays that the canvas and the seek bar
 * read. Choosing +y or −y in the height spinner solves stress again on the shared beam, hands it
 * back to the host and reruns the stress-unit conversion.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galravio.easybeamfree.CommaFormat;
import com.galravio.easybeamfree.DBTools;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.SeekBarController;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.canvas.StressCanvas;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.ArrayList;

public class StressFragment extends Fragment{

	/**
	 * Base-unit beam shared with the host through mCallback; stress solved here is written back
	 * with setBeam.
	 */
	private Beam beam;
	/**
	 * Copy made in onCreateView that holds the unit-converted x and stress arrays for drawing and
	 * readouts; beam keeps metres and pascals, so each conversion starts from base units instead
	 * of compounding earlier ones.
	 */
	private Beam displayBeam;
	private double y;    //Distance used to solve the stress data
	/**
	 * Number of sampled points along the beam, used to scale seek bar progress to an array index.
	 */
	private int graphValueSize;
	private float xstressDisplayValue;
	private float stressDisplayValue;
	private CharSequence lengthInputId,
	lengthOutputId,
	stressInputId,
	stressOutputId;

	private StressCanvas stressCanvas;
	private Spinner beamHeightSpinner, lengthUitsSpinner, stressUitsSpinner, inertiaUnitsSpinner;
	private TextView stressTextView,stressXTextView,momentOfInertiaTextView;
	private SeekBar stressSeekBar;

	private ImageButton decreaseButton, increaseButton;
	private ArrayList<CharSequence> lengthSpinnerItems, stressSpinnerItems, inertiaSpinnerItems;

	// User Preferences
	private SharedPreferences unitPreferences;
	private SharedPreferences pdfPrefs;
	private DBTools dbTools;
	private FragmentCommunication mCallback;

	//Make sure the host activity implements the callback interface
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		try{
			mCallback = (FragmentCommunication)activity;
		}catch(ClassCastException e){
			throw new ClassCastException(activity.toString()+" must implement FragmentCommunication");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		beam = mCallback.getBeam();

		// Falls back to the stored beam when the host's copy has no sampled points or stress data,
		// because graphValueSize below reads the x array's length.
		if(beam.getxPoint() == null || beam.getStressData() == null){
			dbTools = new DBTools(getActivity());
			beam = dbTools.getBeam();
		}

		graphValueSize = beam.getxPoint().length;
		y = beam.getY();

		//Get the arrays for the spinner items from UnitArrayListFiller
		lengthSpinnerItems = UnitArrayListFiller.fillLength();
		stressSpinnerItems = UnitArrayListFiller.fillPressure();
		inertiaSpinnerItems = UnitArrayListFiller.fillInertia();

		lengthInputId = "m";
		stressInputId = "Pa";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		View mView = inflater.inflate(R.layout.stress_analysis, container,false);

		stressCanvas		= (StressCanvas)mView.findViewById(R.id.stressCanvas);
		beamHeightSpinner	= (Spinner)mView.findViewById(R.id.beamHeightSpinner);

		momentOfInertiaTextView	= (TextView)mView.findViewById(R.id.momentOfInertiaTextView);

		stressSeekBar		= (SeekBar)mView.findViewById(R.id.stressSeekBar);
		setSeekBar();

		stressXTextView		= (TextView)mView.findViewById(R.id.stressXTextView);
		stressTextView 		= (TextView)mView.findViewById(R.id.stressTextView);

		decreaseButton	= (ImageButton)mView.findViewById(R.id.decreaseButton);
		increaseButton	= (ImageButton)mView.findViewById(R.id.increaseButton);

		decreaseButton.setOnClickListener(incrementListener);
		increaseButton.setOnClickListener(incrementListener);

		ScrollView parentScrollView = mCallback.getParentScrollView();
		// Besides the single-step click listener, each button gets a SeekBarController touch
		// handler tied to the parent scroll view.
		decreaseButton.setOnTouchListener(new SeekBarController(stressSeekBar,SeekBarController.DECREASE,parentScrollView));
		increaseButton.setOnTouchListener(new SeekBarController(stressSeekBar,SeekBarController.INCREASE,parentScrollView));

		stressTextView.setText("\u03c3 = ");

		beamHeightSpinner.setOnItemSelectedListener(spinnerListener);

		lengthUitsSpinner	= (Spinner)mView.findViewById(R.id.lengthUnitsSpinner);
		stressUitsSpinner	= (Spinner)mView.findViewById(R.id.stressUnitsSpinner);
		inertiaUnitsSpinner	= (Spinner)mView.findViewById(R.id.inertiaUnitsSpinner);

		ArrayAdapter<CharSequence> lengthAdapter	= new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_dropdown_item,lengthSpinnerItems);
		lengthUitsSpinner.setAdapter(lengthAdapter);

		ArrayAdapter<CharSequence> stressAdapter	= new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_dropdown_item,stressSpinnerItems);
		stressUitsSpinner.setAdapter(stressAdapter);

		ArrayAdapter<CharSequence> inertiaAdapter	= new ArrayAdapter<CharSequence>(getActivity(),android.R.layout.simple_spinner_dropdown_item,inertiaSpinnerItems);
		inertiaUnitsSpinner.setAdapter(inertiaAdapter);

		unitPreferences	= getActivity().getSharedPreferences("unitPreferences", getActivity().MODE_PRIVATE);
		pdfPrefs		= getActivity().getSharedPreferences(PdfInputDialog.PDFPREFERENCES, getActivity().MODE_PRIVATE);

		// Saved unit positions are restored before the listeners are attached; the spinners report
		// their selection to those listeners later, during layout, which converts the data into
		// the saved units.
		lengthUitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));
		stressUitsSpinner.setSelection(unitPreferences.getInt("PRESSURE", 0));
		inertiaUnitsSpinner.setSelection(unitPreferences.getInt("INERTIA", 0));

		lengthUitsSpinner.setOnItemSelectedListener(lengthUitsSpinnerListener);
		stressUitsSpinner.setOnItemSelectedListener(stressUitsSpinnerListener);
		inertiaUnitsSpinner.setOnItemSelectedListener(inertiaUnitsSpinnerListener);

		// Same fallback as in onCreate, checked again just before displayBeam is copied from beam.
		if(beam.getxPoint() == null || beam.getStressData() == null){

			dbTools = new DBTools(getActivity());
			beam = dbTools.getBeam();
		}

		// Must exist before the spinners report their first selection, since the unit listeners
		// write their converted arrays into displayBeam.
		displayBeam = beam.newInstance();

		// The canvas first draws the base-unit beam; the unit listeners then replace it with
		// displayBeam.
		stressCanvas.setDetBeam(beam);
		stressCanvas.update();

		return mView;

	}

	private void setSeekBar(){

		stressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Scales progress by 0.001, so progress is expected to run from 0 to 1000 for the
				// index to stay in 0..graphValueSize-1; for example, progress 500 with 101 points
				// gives (int)(0.5*100) = 50, and progress 1000 gives the last index, 100.
				int pointIndex = (int)((0.001*(seekBar.getProgress())*(graphValueSize-1)));

				xstressDisplayValue = displayBeam.getxPoint()[pointIndex];
				stressDisplayValue = displayBeam.getStressData()[pointIndex];

				stressCanvas.updatePointer(pointIndex);

				//Format x and stress in scientific notation then parse back to double to truncate format
				String xString = String.format("%1.3e", xstressDisplayValue);
				String stressString = String.format("%1.4e", stressDisplayValue);

				// String.format follows the default locale, which may write a comma as the decimal
				// separator, so the text is read back with the comma-or-dot parser; e.g. a stress
				// of 0.0123456 becomes "1.2346e-02" and prints as 0.012346.
				stressXTextView.setText("x = "+Double.toString(CommaFormat.parseDoubleCommaOrDot(xString)));
				stressTextView.setText("\u03c3 = "+Double.toString(CommaFormat.parseDoubleCommaOrDot(stressString)));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

	}

	private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id) {

			// Position 0 solves stress at +y and position 1 at −y, with y taken from the beam in
			// onCreate.
			switch(position){

			case 0: //Solve stress at +y
				beam.solveStressData(y);
				//Now Update the local and callback beam
				mCallback.setBeam(beam);
				// Registers the seek bar listener again, then replays the stress-unit selection
				// with the current position so displayBeam receives the newly solved stress in the
				// chosen units and the canvas redraws; passing a null view works because that
				// listener does not read it.
				setSeekBar();
				stressUitsSpinnerListener.onItemSelected(stressUitsSpinner, null, stressUitsSpinner.getSelectedItemPosition(), 0);
				break;

			case 1: //Solve stress at -y
				beam.solveStressData(-y);
				//Now Update the local and callback beam
				mCallback.setBeam(beam);
				setSeekBar();
				stressUitsSpinnerListener.onItemSelected(stressUitsSpinner, null, stressUitsSpinner.getSelectedItemPosition(), 0);
				break;

			default:
				break;
			}
		}

		@Override public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	private AdapterView.OnItemSelectedListener lengthUitsSpinnerListener = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			lengthOutputId = (CharSequence)parent.getItemAtPosition(position);

			// Builds a fresh array each time from the metre values in beam, converting every point
			// separately through Converter.
			float[] xconverted = new float[beam.getxPoint().length];

			for(int i=0; i<beam.getxPoint().length;i++){

				Converter c = new Converter("m",beam.getxPoint()[i],lengthOutputId.toString());
				xconverted[i]=(float)c.convertLength();
			}
			//Only set local beam to keep the callback variables intact
			displayBeam.setxPoint(xconverted);
			stressCanvas.setDetBeam(displayBeam);
			stressCanvas.update();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private AdapterView.OnItemSelectedListener stressUitsSpinnerListener = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			stressOutputId = (CharSequence)parent.getItemAtPosition(position);

			// Also stores the chosen stress unit position under PdfInputDialog.STRESSUNITS in the
			// PDF preferences.
			SharedPreferences.Editor pdfPreferenceEditor = pdfPrefs.edit();
			pdfPreferenceEditor.putInt(PdfInputDialog.STRESSUNITS, position);
			pdfPreferenceEditor.apply();

			// Same pattern as the length listener: each stress value is converted from pascals in
			// beam into a new array, leaving beam's own data unchanged.
			float[] stressConverted = new float[beam.getStressData().length];

			for(int i=0; i<beam.getStressData().length;i++){

				Converter c = new Converter("Pa",beam.getStressData()[i],stressOutputId.toString());
				stressConverted[i]=(float)c.convertPressure();
			}
			//Only set local beam to keep the callback variables intact
			displayBeam.setStressData(stressConverted);
			stressCanvas.setDetBeam(displayBeam);
			stressCanvas.update();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private AdapterView.OnItemSelectedListener inertiaUnitsSpinnerListener = new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View arg1, int position,
				long arg3) {

			// Rounds Ix to five significant digits and shows it, then converts that rounded value
			// from m4 to the chosen unit and rounds again; the second setText replaces the first.
			double currentInertia = CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e",beam.getIx()));
			momentOfInertiaTextView.setText("Ix = "+(currentInertia));

			CharSequence currentInertiaUnits = (CharSequence) parent.getItemAtPosition(position);

			if(momentOfInertiaTextView.getText().length() > 0){

				Converter converter = new Converter("m4",currentInertia, currentInertiaUnits.toString());
				currentInertia = (CommaFormat.parseDoubleCommaOrDot(String.format("%1.4e", converter.convertInertia())));

				momentOfInertiaTextView.setText("Ix = "+(currentInertia));

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	private View.OnClickListener incrementListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int viewId = v.getId();

			// Each click moves progress by one step, clamped at 0 and at the bar's maximum.
			if(viewId == R.id.decreaseButton){
				if(stressSeekBar.getProgress() > 0){
					stressSeekBar.setProgress(stressSeekBar.getProgress()-1);
				}//end if

			}else if(viewId == R.id.increaseButton){

				if(stressSeekBar.getProgress() < stressSeekBar.getMax()){
					stressSeekBar.setProgress(stressSeekBar.getProgress()+1);
				}//end if

			}
		}//end onClick
	};

}
