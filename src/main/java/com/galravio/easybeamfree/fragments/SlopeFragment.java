/*
 * Shows a beam's slope graph with a seek bar that reads off the position x and the slope θ at a
 * chosen point. onCreate loads either a ContinuousBeam or a Beam according to the "BEAM_TYPE"
 * string, from the arguments or from saved state. If the stored object has no x points, it falls
 * back to the host activity or to DBTools, so onAttach must already have set mCallback. Each
 * loaded beam gets a display copy from newInstance(). The unit spinners fill that copy with values
 * converted from metres and radians, and the seek bar reads values by index from the copy.
 */
package com.galravio.easybeamfree.fragments;

import android.app.Activity;
import android.content.Context;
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
import com.galravio.easybeamfree.ContinuousBeam;
import com.galravio.easybeamfree.DBTools;
import com.galravio.easybeamfree.R;
import com.galravio.easybeamfree.SeekBarController;
import com.galravio.easybeamfree.UnitArrayListFiller;
import com.galravio.easybeamfree.calculations.Converter;
import com.galravio.easybeamfree.canvas.SlopeCanvas;
import com.galravio.easybeamfree.interfaces.FragmentCommunication;
import com.galravio.easybeamfree.singletons.Beam;

import java.util.ArrayList;

public class SlopeFragment extends Fragment {

	//Class global variables
	SlopeCanvas slopeCanvas;
	/**
	 * Only one pair, continuousBeam/displayContinuousBeam or beam/displayBeam, is filled for a
	 * given beamType. The spinner listeners choose their branch by whether beam is non-null.
	 */
	private ContinuousBeam continuousBeam;
	private ContinuousBeam displayContinuousBeam;
	private Beam beam;
	private Beam displayBeam;
	private DBTools dbTools;
	private String beamType;
	/**
	 * Number of x points in the loaded beam, which sets the highest index (graphValueSize - 1) the
	 * seek bar can reach.
	 */
	private int graphValueSize;

	private FragmentCommunication mCallback;
	private float xslopeDisplayValue;
	private float slopeDisplayValue;
	private SeekBar slopeSeekBar;
	private TextView slopeTextView;
	private TextView slopeXTextView;
	private ImageButton decreaseButton, increaseButton;
	private SharedPreferences unitPreferences;

	private Spinner lengthUitsSpinner;
	private Spinner slopeUnitsSpinner;
	private ArrayList<CharSequence> lengthSpinnerItems;
	private ArrayList<CharSequence> slopeSpinnerItems;

	private CharSequence lengthOutputId;
	private CharSequence slopeOutputId;
	private CharSequence lengthInputId;

	private AdapterView.OnItemSelectedListener lengthUitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			// Converts from the original beam's x points, which are taken as metres, so switching
			// units many times never stacks one conversion on another.
			lengthOutputId = (CharSequence) parent.getItemAtPosition(position);
			
			if (beam != null) {
				float tempLength;
				float length[] = beam.getxPoint();
				float newLength[] = new float[length.length];
				for (int i = 0; i < length.length; i++) {
					Converter converter = new Converter("m", length[i], lengthOutputId.toString());
					tempLength = (float) converter.convertLength();
					newLength[i] = tempLength;
				}
				// Only the display copy's x points change; its slope data keeps whatever unit the
				// other spinner last applied.
				displayBeam.setxPoint(newLength);
				slopeCanvas.setDetBeam(displayBeam);
			} else {
				float tempLength;
				float length[] = continuousBeam.getxPoint();
				float newLength[] = new float[length.length];
				for (int i = 0; i < length.length; i++) {
					Converter converter = new Converter("m", length[i], lengthOutputId.toString());
					tempLength = (float) converter.convertLength();
					newLength[i] = tempLength;
				}
				displayContinuousBeam.setxPoint(newLength);
				slopeCanvas.setContinuousBeam(displayContinuousBeam);
			}
			// Redraws the canvas after it has been handed the converted copy.
			slopeCanvas.update();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	private AdapterView.OnItemSelectedListener slopeUnitsSpinnerListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

			// Mirrors the length listener, converting slope values from "rad" into the selected
			// angle unit with convertAngle.
			slopeOutputId = (CharSequence) parent.getItemAtPosition(position);
			if (beam !=null) {
				float tempSlope;
				float slope[] = beam.getSlopeData();
				float newSlope[] = new float[slope.length];
				for (int i = 0; i < slope.length; i++) {
					Converter converter = new Converter("rad", slope[i], slopeOutputId.toString());
					tempSlope = (float) converter.convertAngle();
					newSlope[i] = tempSlope;
				}
				displayBeam.setSlopeData(newSlope);
				slopeCanvas.setDetBeam(displayBeam);
			} else {
				float tempSlope;
				float slope[] = continuousBeam.getSlopeData();
				float newSlope[] = new float[slope.length];
				for (int i = 0; i < slope.length; i++) {
					Converter converter = new Converter("rad", slope[i], slopeOutputId.toString());
					tempSlope = (float) converter.convertAngle();
					newSlope[i] = tempSlope;
				}
				displayContinuousBeam.setSlopeData(newSlope);
				slopeCanvas.setContinuousBeam(displayContinuousBeam);

			}
			slopeCanvas.update();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement FragmentCommunication; onCreate and onCreateView
			// call it for a continuous beam and for the parent scroll view.
			mCallback = (FragmentCommunication) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement FragmentCommunication");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A first creation reads the fragment arguments; a re-creation reads the bundle written by
		// onSaveInstanceState under the same keys.
		if (savedInstanceState == null) {

			Bundle bundle = getArguments();
			beamType = bundle.getString("BEAM_TYPE");

			if (bundle.getString("BEAM_TYPE").equals("CONTINUOUS")) {
				continuousBeam = bundle
						.getParcelable("CONTINUOUS_BEAM");
				
				// A parcelled beam without x points is replaced by the host's current continuous
				// beam through mCallback.
				if (continuousBeam.getxPoint() == null) {
					continuousBeam = mCallback.getContinuousBeam();
					displayContinuousBeam = continuousBeam.newInstance();
				}
				// The display copy is made again after the fallback, so it always copies whichever
				// beam was finally chosen.
				displayContinuousBeam = continuousBeam.newInstance();
				graphValueSize = continuousBeam.getxPoint().length;
			} else if (bundle.getString("BEAM_TYPE").equals("CREATE_BEAM")){
				beam = bundle.getParcelable("CREATE_BEAM");

				// A Beam without x points is reloaded from the database through DBTools.
				if (beam.getxPoint() == null) {
					dbTools = new DBTools(getActivity());
					beam = dbTools.getBeam();
					displayBeam = beam.newInstance();
				}
				displayBeam = beam.newInstance();
				graphValueSize = beam.getxPoint().length;
			}
		} else {
			
			beamType = savedInstanceState.getString("BEAM_TYPE");
			
			if (beamType.equals("CONTINUOUS")) {
				continuousBeam = savedInstanceState
						.getParcelable("CONTINUOUS_BEAM");

				if (continuousBeam.getxPoint() == null) {
					continuousBeam = mCallback.getContinuousBeam();
					displayContinuousBeam = continuousBeam.newInstance();
				}
				displayContinuousBeam = continuousBeam.newInstance();
				graphValueSize = continuousBeam.getxPoint().length;
			} else if (beamType.equals("CREATE_BEAM")) {
				beam = savedInstanceState
						.getParcelable("CREATE_BEAM");
				if (beam.getxPoint() == null) {
					dbTools = new DBTools(getActivity());
					beam = dbTools.getBeam();
					displayBeam = beam.newInstance();
				}
				displayBeam = beam.newInstance();
				graphValueSize = beam.getxPoint().length;
			}
		}
		// These lists give the spinner entries, and their order must match the indices stored
		// under "LENGTH" and "ANGLE" in the unit preferences.
		lengthSpinnerItems = UnitArrayListFiller.fillLength();
		slopeSpinnerItems = UnitArrayListFiller.fillAngle();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("BEAM_TYPE", beamType);
		// Both keys are written; the one not matching beamType holds null, and onCreate reads only
		// the key named by "BEAM_TYPE".
		outState.putParcelable("CONTINUOUS_BEAM", continuousBeam);
		outState.putParcelable("CREATE_BEAM", beam);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.slope_graph, container, false);
		
		slopeCanvas = (SlopeCanvas) rootView.findViewById(R.id.slopeCanvas);
		slopeSeekBar = (SeekBar) rootView.findViewById(R.id.slopeSeekBar);
		slopeSeekBar.setOnSeekBarChangeListener(slopeSeekBarListener);
		slopeXTextView = (TextView) rootView.findViewById(R.id.slopeXTextView);
		slopeTextView = (TextView) rootView.findViewById(R.id.slopeTextView);
		// Starts the label with only the θ prefix until the seek bar first reports a value.
		slopeTextView.setText("\u03B8 = ");

		decreaseButton = (ImageButton) rootView.findViewById(R.id.decreaseButton);
		increaseButton = (ImageButton) rootView.findViewById(R.id.increaseButton);
		
		decreaseButton.setOnClickListener(incrementListener);
		increaseButton.setOnClickListener(incrementListener);
		ScrollView parentScrollView = mCallback.getParentScrollView();
		// The touch controllers step the same seek bar, using the host's scroll view. The click
		// listener below handles single taps.
		decreaseButton.setOnTouchListener(new SeekBarController(slopeSeekBar,SeekBarController.DECREASE, parentScrollView));
		increaseButton.setOnTouchListener(new SeekBarController(slopeSeekBar, SeekBarController.INCREASE, parentScrollView));

		lengthUitsSpinner = (Spinner) rootView.findViewById(R.id.lengthUnitsSpinner);
		slopeUnitsSpinner = (Spinner) rootView.findViewById(R.id.slopeUnitsSpinner);

		ArrayAdapter<CharSequence> lengthSpinnerArrayAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, lengthSpinnerItems);
		lengthUitsSpinner.setAdapter(lengthSpinnerArrayAdapter);
		ArrayAdapter<CharSequence> slopeSpinnerArrayAdapter = new ArrayAdapter<CharSequence>(getActivity(), android.R.layout.simple_spinner_dropdown_item, slopeSpinnerItems);
		slopeUnitsSpinner.setAdapter(slopeSpinnerArrayAdapter);

		unitPreferences = getActivity().getSharedPreferences("unitPreferences", Context.MODE_PRIVATE);
		// Restores the last chosen unit by index, defaulting to entry 0 when no preference exists.
		lengthUitsSpinner.setSelection(unitPreferences.getInt("LENGTH", 0));
		lengthUitsSpinner.setOnItemSelectedListener(lengthUitsSpinnerListener);
		slopeUnitsSpinner.setSelection(unitPreferences.getInt("ANGLE", 0));
		slopeUnitsSpinner.setOnItemSelectedListener(slopeUnitsSpinnerListener);

		// The canvas is first given the original beam in metres and radians; the spinner listeners
		// later replace it with the converted display copy.
		if (beamType.equals("CONTINUOUS")) {
			if (continuousBeam.getxPoint() == null) {
				continuousBeam = mCallback.getContinuousBeam();
				displayContinuousBeam = continuousBeam.newInstance();
			}
			slopeCanvas.setContinuousBeam(continuousBeam);
			slopeCanvas.update();

		} else if (beamType.equals("CREATE_BEAM")){

			// Checks the slope data here rather than the x points, and reloads from the database
			// when it is missing.
			if (beam.getSlopeData() == null) {
				dbTools = new DBTools(getActivity());
				beam = dbTools.getBeam();
				displayBeam = beam.newInstance();
			}
			slopeCanvas.setDetBeam(beam);
			slopeCanvas.update();
		}
		return rootView;
	}

	private View.OnClickListener incrementListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Each tap moves one step and stays within 0..getMax(), so repeated taps at either end
			// do nothing.
			if (id == R.id.decreaseButton) {
				if (slopeSeekBar.getProgress()>0)
					slopeSeekBar.setProgress(slopeSeekBar.getProgress()-1);
			} else if (id == R.id.increaseButton) {
				if (slopeSeekBar.getProgress()<slopeSeekBar.getMax())
					slopeSeekBar.setProgress(slopeSeekBar.getProgress()+1);
			}

		}
	};

	private SeekBar.OnSeekBarChangeListener slopeSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

		// Index into the graph arrays from the latest progress change, also passed to the canvas
		// pointer.
		int value = 0;

		// Example: with graphValueSize 101 and progress 500, value = (int)(500 * 0.001 * 100) =
		// 50. Progress 1000 gives 100, the last index, provided the bar's maximum is 1000. Both
		// readings come from the display copy, so they appear in the units last chosen on the
		// spinners.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// Map the seek bar progress (0..1000) to an index into the graph data
			value = (int) (seekBar.getProgress() * 0.001 * (graphValueSize - 1));
			if (beamType.equals("CONTINUOUS")) {
				xslopeDisplayValue = displayContinuousBeam.getxPoint()[value];
				slopeDisplayValue = displayContinuousBeam.getSlopeData()[value];
			} else if (beamType.equals("CREATE_BEAM")) {
				xslopeDisplayValue = displayBeam.getxPoint()[value];
				slopeDisplayValue = displayBeam.getSlopeData()[value];
			}
			// Moves the canvas marker to the same index used for the text readings.
			slopeCanvas.updatePointer(value);

			// Rounds through scientific notation to 4 digits after the point for x and 5 for θ.
			// For example, 0.00123456 formats as "1.2346e-03" and is shown as 0.0012346.
			String printXSlopeValue = String.format("%1.3e",xslopeDisplayValue);
			String printSlopeValue = String.format("%1.4e",slopeDisplayValue);
			// The formatted text is parsed back to a double so it is shown in plain decimal form.
			// CommaFormat accepts either a comma or a dot, because String.format uses the default
			// locale's decimal separator.
			double x = CommaFormat.parseDoubleCommaOrDot(printXSlopeValue);
			double slope = CommaFormat.parseDoubleCommaOrDot(printSlopeValue);
			slopeXTextView.setText("x = " +Double.toString(x));
			slopeTextView.setText("\u03B8 = " +Double.toString(slope));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	};



}
