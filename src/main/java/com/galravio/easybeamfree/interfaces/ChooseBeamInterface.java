/*
 * Declares two parameterless callbacks for moving to either beam screen.
 */
package com.galravio.easybeamfree.interfaces;

public interface ChooseBeamInterface {
	void goToContinuousBeam();
	void goToCreateBeam();
}
