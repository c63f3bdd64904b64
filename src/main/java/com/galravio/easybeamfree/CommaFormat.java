package com.galravio.easybeamfree;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

public class CommaFormat {

	// locale specific decimal separator
	public static DecimalFormatSymbols dfs = new DecimalFormatSymbols();
	/**
	 * Read once at class load from the default locale, so later locale changes are not picked up.
	 */
	public static char decSeparator = dfs.getDecimalSeparator();

	/**
	 * Tries a plain parse, then commas turned into dots, then a locale parse. For example, "1,5"
	 * gives 1.5. A null input throws NullPointerException from the first parse, and a final
	 * failure throws NumberFormatException.
	 */
	public static double parseDoubleCommaOrDot(String inputString) {

		double value = 0d;

		try {
			value = Double.parseDouble(inputString);// if it parses, no exception is thrown and the value is returned
		} catch (NumberFormatException e) {
			// seems to contain a comma, is required to use Double.parseDouble,
			// replace by dot
			String stringWithDots = inputString.replaceAll(",", ".");// replace
																		// by
																		// dot
			try {
				value = Double.parseDouble(stringWithDots);
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				NumberFormat nf = NumberFormat.getNumberInstance();

				if (inputString.contains("e")) {
					value = Double.parseDouble(inputString.replaceAll(",", "."));// replace
																					// by
																					// dot
				} else {
					// The locale parse handles grouping separators, e.g. "1,234.5" in a
					// dot-decimal locale gives 1234.5 after the dot replacement made it "1.234.5".
					try {
						value = nf.parse(inputString).doubleValue();
					} catch (ParseException e1) {
						e1.printStackTrace();
						value = Double.parseDouble(inputString.replaceAll(",", "."));// replace
																						// by
																						// dot				
					}
				}
			}
		}
		return value;
	}

	/**
	 * Locale parse first, with a comma read as the locale's decimal separator, so "1,5" gives 1.5
	 * in a dot-decimal locale too. It reads the longest valid prefix, so trailing text is ignored
	 * rather than rejected. The result is float precision widened to double.
	 */
	public static double parseFloatCommaOrDot(String inputString) {
		
		float value = 0f;
		
		NumberFormat nf = NumberFormat.getNumberInstance();
		
		try {
			value = nf.parse(inputString.replace(',', decSeparator)).floatValue();
		} catch (ParseException e) {
			e.printStackTrace();
			value = Float.parseFloat(inputString.replaceAll(",", "."));
		}
		return value;

	}

}
