/*
 * Builds the fixed label lists for support end conditions and for units of length, force, moment,
 * second moment of area, pressure and angle. Every method creates and returns a new ArrayList on
 * each call, so a caller may change its list without affecting other callers. Labels that need a
 * subscript or superscript are built with Html.fromHtml, whose styled result is why those lists
 * hold CharSequence rather than String.
 */
package com.galravio.easybeamfree;

import android.text.Html;

import java.util.ArrayList;

/**
 * All methods are static and keep no state, so they can be called in any order.
 */
public class UnitArrayListFiller {

    /**
     * A plain String list, since none of these labels need styling; Fixed-Pinned and Pinned-Fixed
     * differ only in which end is named first, and both are kept as separate entries.
     */
    public static ArrayList<String> fillEndConditions(){

        ArrayList<String> endConditionsList = new ArrayList<String>();

        endConditionsList.add("Pinned-Pinned");
        endConditionsList.add("Fixed-Pinned");
        endConditionsList.add("Pinned-Fixed");
        endConditionsList.add("Fixed-Fixed");

        return endConditionsList;
    }

    /**
     * The add order sets each unit's index in the returned list, from m at 0 through ft at 4.
     */
    public static ArrayList<CharSequence> fillLength(){

        ArrayList<CharSequence> lengthList = new ArrayList<CharSequence>();

        lengthList.add("m");
        lengthList.add("cm");
        lengthList.add("mm");
        lengthList.add("in");
        lengthList.add("ft");

        return lengthList;
    }

    public static ArrayList<CharSequence> fillForce(){

        ArrayList<CharSequence> forceList = new ArrayList<CharSequence>();

        forceList.add("N");
        forceList.add("kN");
        forceList.add(Html.fromHtml("lb<sub><small>f</small></sub>")); // "lb" subscript "f"
        forceList.add("kip");
        forceList.add(Html.fromHtml("ton<sub><small>f</small></sub>")); // "ton" subscript "f"

        return forceList;
    }

    public static ArrayList<CharSequence> fillMoment(){

        ArrayList<CharSequence> momentList = new ArrayList<CharSequence>();

        momentList.add("N-m");
        momentList.add("N-cm");
        momentList.add("N-mm");
        momentList.add("kN-m");
        // The subscript f sits on lb only; this list mixes these styled items with plain Strings.
        momentList.add(Html.fromHtml("ft-lb<sub><small>f</small></sub>"));
        momentList.add(Html.fromHtml("in-lb<sub><small>f</small></sub>"));
        momentList.add("ft-kip");
        momentList.add("in-kip");

        return momentList;
    }

    public static ArrayList<CharSequence> fillInertia(){

        ArrayList<CharSequence> inertiaList = new ArrayList<CharSequence>();

        // The superscript 4 marks length to the fourth power; all five entries here are styled.
        inertiaList.add(Html.fromHtml("m<sup><small>4</small></sup>"));
        inertiaList.add(Html.fromHtml("cm<sup><small>4</small></sup>"));
        inertiaList.add(Html.fromHtml("mm<sup><small>4</small></sup>"));
        inertiaList.add(Html.fromHtml("in<sup><small>4</small></sup>"));
        inertiaList.add(Html.fromHtml("ft<sup><small>4</small></sup>"));

        return inertiaList;
    }

    public static ArrayList<CharSequence> fillPressure(){

        ArrayList<CharSequence> pressureList = new ArrayList<CharSequence>();

        // Metric units run from Pa up to GPa, followed by psi and ksi.
        pressureList.add("Pa");
        pressureList.add("kPa");
        pressureList.add("MPa");
        pressureList.add("GPa");
        pressureList.add("psi");
        pressureList.add("ksi");

        return pressureList;
    }

    public static ArrayList<CharSequence> fillAngle(){

        ArrayList<CharSequence> angleList = new ArrayList<CharSequence>();

        // Only two entries: rad at index 0 and deg at index 1.
        angleList.add("rad");
        angleList.add("deg");

        return angleList;
    }
}
