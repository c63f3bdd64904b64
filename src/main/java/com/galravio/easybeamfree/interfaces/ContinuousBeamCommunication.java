/*
 * Declares two callbacks, one taking a scroll view and one an array of span lengths.
 */
package com.galravio.easybeamfree.interfaces;

import android.widget.ScrollView;

public interface ContinuousBeamCommunication {
 void allowTwoScrollViews(ScrollView info_input_scrollview);
 void saveSpanLengths(double[] spanLengths);
}
