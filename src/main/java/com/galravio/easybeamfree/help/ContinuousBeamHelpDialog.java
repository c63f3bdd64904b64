/*
 * Shares the parent's dialog building and overrides only the layout id it inflates.
 */
package com.galravio.easybeamfree.help;

import com.galravio.easybeamfree.R;

/**
 * Explains the continuous beam; OK just dismisses.
 */
public class ContinuousBeamHelpDialog extends CreateBeamHelpDialog {

	public static ContinuousBeamHelpDialog newInstance() {
		return new ContinuousBeamHelpDialog();
	}

	@Override
	protected int getHelpLayout() {
		return R.layout.help_continuous_beam;
	}
}
