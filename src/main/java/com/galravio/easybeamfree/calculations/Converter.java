/*
 * Converts a number between units of one physical quantity, such as length, pressure, temperature
 * or moment, given a source unit label and a target unit label. The constructor only stores the
 * labels and value; the caller then picks the convertX method whose quantity matches the labels.
 * Each method works in two passes over if/else chains: the first turns inputValue into a base unit
 * held in a field, and the second scales that base value into outputValue and returns it. Fields
 * persist between calls, so a label that matches no branch leaves the earlier value in place.
 */
package com.galravio.easybeamfree.calculations;

/**
 * One instance serves one conversion request; the three constructor arguments are fixed for its
 * lifetime, and only the base-unit fields and outputValue change when a convert method runs.
 */
public class Converter {

    /**
     * Matched with String.equals, so labels are exact and case-sensitive, including symbols such
     * as "°C" and "µm"; a null label makes the first equals call throw NullPointerException.
     */
    private String inputId;
    private double inputValue;

    private String outputId;
    /**
     * Package-private and shared by every convert method; when outputId matches no branch, the
     * method returns whatever this already holds, which is 0.0 on a fresh instance or the result
     * of the previous call.
     */
    double outputValue;

    /**
     * Base-unit intermediates, one per quantity, all starting at 0.0; an unmatched inputId leaves
     * the field untouched, so the output pass converts 0.0 or a value left by an earlier call.
     */
    private double massInKg;
    private double lengthInMeters;
    private double areaInMeters2;
    private double volumeInMeters3;
    private double timeInSeconds;
    private double tempInC;
    private double velInMS;
    private double forceInN;
    private double pressureInPa;
    private double momentInNM;
    private double angleInRad;
    private double powerInW;
    private double energyInJ;
    /**
     * Density is based on g/cm3 rather than the SI kg/m3, so g/cm3 and kg/L share the identity
     * branch.
     */
    private double densityIngcm3;

    /**
     * Performs no validation; mismatched labels, such as a length label passed to convertMass, are
     * only detected in the sense that no branch runs.
     */
    public Converter(String inputId, double inputValue, String outputId){
        this.inputId = inputId;
        this.inputValue = inputValue;
        this.outputId = outputId;
    }

    /**
     * Base unit is radians; for example, 180 deg becomes 180*2π/360 = π rad, and asking for "deg"
     * turns π back into 180.
     */
    public double convertAngle() {
        if (inputId.equals("rad")) {
            angleInRad = inputValue;
        }
        else if (inputId.equals("deg")) {
            angleInRad = inputValue*2*Math.PI/360;
        }

        if (outputId.equals("rad")) {
            outputValue = angleInRad;
        }
        else if(outputId.equals("deg")) {
            outputValue = angleInRad * 360/(2*Math.PI);
        }

        return outputValue;
    }

    /**
     * Base unit is N-m; metric labels scale by powers of ten and imperial ones use how many
     * imperial units make one N-m.
     */
    public double convertMoment() {
        if (inputId.equals("N-m")) {
            momentInNM = inputValue;
        }
        else if (inputId.equals("N-cm")) {
            momentInNM = inputValue/100;
        }
        else if (inputId.equals("N-mm")) {
            momentInNM = inputValue/1000;
        }
        else if (inputId.equals("kN-m")) {
            momentInNM = inputValue * 1000;
        }
        else if (inputId.equals("ft-lbf")) {
            // 0.737562121 is ft-lbf per N-m, so input divides and output multiplies; 1 ft-lbf
            // gives 1/0.737562121 ≈ 1.3558 N-m.
            momentInNM = inputValue / 0.737562121;
        }
        else if (inputId.equals("in-lbf")) {
            momentInNM = inputValue / 8.850745454;
        }
        else if (inputId.equals("ft-kip")) {
            // A kip is 1000 lbf, so this factor is the ft-lbf factor divided by 1000; 1 ft-kip
            // gives about 1355.8 N-m.
            momentInNM = inputValue / 0.0007375621209999999;
        }
        else if (inputId.equals("in-kip")) {
            momentInNM = inputValue / 0.008850745454000001;
        }

        if (outputId.equals("N-m")) {
            outputValue = momentInNM;
        }
        else if (outputId.equals("N-cm")) {
            outputValue = momentInNM * 100;
        }
        else if (outputId.equals("N-mm")) {
            outputValue = momentInNM * 1000;
        }
        else if (outputId.equals("kN-m")) {
            outputValue = momentInNM / 1000;
        }
        else if (outputId.equals("ft-lbf")) {
            outputValue = momentInNM * 0.737562121;
        }
        else if (outputId.equals("in-lbf")) {
            outputValue = momentInNM * 8.850745454;
        }
        else if (outputId.equals("ft-kip")) {
            outputValue = momentInNM * 0.0007375621209999999;
        }
        else if (outputId.equals("in-kip")) {
            outputValue = momentInNM * 0.008850745454000001;
        }

        return outputValue;
    }

    /**
     * Base unit is metres; several units accept both a long and a short label, such as "feet" and
     * "ft".
     */
    public double convertLength() {

        if (inputId.equals("inches") || inputId.equals("in")){
            lengthInMeters = inputValue*0.0254;
        }
        else if (inputId.equals("feet") || inputId.equals("ft")) {
            lengthInMeters = inputValue*0.3048;
        }
        else if (inputId.equals("yards") || inputId.equals("yds")) {
            lengthInMeters = inputValue*0.9144;
        }
        else if (inputId.equals("miles")) {
            lengthInMeters = inputValue*1609.34;
        }
        else if (inputId.equals("meters") || inputId.equals("m")) {
            lengthInMeters = inputValue;
        }
        else if (inputId.equals("km")) {
            lengthInMeters = inputValue*1000;
        }
        else if (inputId.equals("cm")) {
            lengthInMeters = inputValue/100;
        }
        else if (inputId.equals("mm")) {
            lengthInMeters = inputValue/1000;
        }
        else if (inputId.equals("µm")) {
            lengthInMeters = inputValue/(1000*1000);
        }
        else if (inputId.equals("nm")) {
            // The divisor is int arithmetic, 1,000,000,000, which still fits below
            // Integer.MAX_VALUE; one more factor of 1000 in int would overflow before the division
            // widens to double.
            lengthInMeters = inputValue/(1000*1000*1000);
        }

        // Output pass; for example, 12 in gives 12*0.0254 = 0.3048 m, and "ft" then gives
        // 0.3048*3.28084 ≈ 1.0000.
        if (outputId.equals("inches") || outputId.equals("in")) {
            outputValue = lengthInMeters/0.0254;
        }
        else if (outputId.equals("feet") || outputId.equals("ft")) {
            // 3.28084, 1.09361 and 0.000621371 are rounded reciprocals of the input factors, so a
            // round trip through these units can differ in the last digits.
            outputValue = lengthInMeters*3.28084;
        }
        else if (outputId.equals("yards") || outputId.equals("yds")) {
            outputValue = lengthInMeters*1.09361;
        }
        else if (outputId.equals("miles")) {
            outputValue = lengthInMeters*0.000621371;
        }
        else if (outputId.equals("meters") || outputId.equals("m")) {
            outputValue = lengthInMeters;
        }
        else if (outputId.equals("km")) {
            outputValue = lengthInMeters*0.001;
        }
        else if (outputId.equals("cm")) {
            outputValue = lengthInMeters*100;
        }
        else if (outputId.equals("mm")) {
            outputValue = lengthInMeters*1000;
        }
        else if (outputId.equals("µm")) {
            outputValue = lengthInMeters*(1000*1000);
        }
        else if (outputId.equals("nm")) {
            outputValue = lengthInMeters*(1000*1000*1000);
        }
        return outputValue;
    }

    /**
     * Base unit is m2; the output pass divides by the factor that the matching input pass
     * multiplies by, so 1 ft2 becomes 0.092903 m2 and 929.03 cm2.
     */
    public double convertArea() {
        if (inputId.equals("m2")) {
            areaInMeters2 = inputValue;
        }
        else if (inputId.equals("cm2")) {
            areaInMeters2 = inputValue*0.0001;
        }
        else if (inputId.equals("mm2")) {
            areaInMeters2 = inputValue*0.000001;
        }
        else if (inputId.equals("in2")) {
            areaInMeters2 = inputValue*0.00064516;
        }
        else if (inputId.equals("ft2")) {
            areaInMeters2 = inputValue*0.092903;
        }
        else if (inputId.equals("yard2")) {
            areaInMeters2 = inputValue*0.836127;
        }
        else if (inputId.equals("acre")) {
            areaInMeters2 = inputValue*4046.856;
        }
        else if (inputId.equals("miles2")) {
            areaInMeters2 = inputValue*2589988;
        }

        if (outputId.equals("m2")) {
            outputValue = areaInMeters2;
        }
        else if (outputId.equals("cm2")) {
            outputValue = areaInMeters2/0.0001;
        }
        else if (outputId.equals("mm2")) {
            outputValue = areaInMeters2/0.000001;
        }
        else if (outputId.equals("in2")) {
            outputValue = areaInMeters2/0.00064516;
        }
        else if (outputId.equals("ft2")) {
            outputValue = areaInMeters2/0.092903;
        }
        else if (outputId.equals("yard2")) {
            outputValue = areaInMeters2/0.836127;
        }
        else if (outputId.equals("acre")) {
            outputValue = areaInMeters2/4046.856;
        }
        else if (outputId.equals("miles2")) {
            outputValue = areaInMeters2/2589988.856;
        }

        return outputValue;
    }

    /**
     * Second moment of area, in length to the fourth power; it reuses volumeInMeters3 as the m4
     * base, a field that convertVolume also writes.
     */
    public double convertInertia() {
        if (inputId.equals("m4")) {
            volumeInMeters3 = inputValue;
        }
        else if (inputId.equals("cm4")||inputId.equals("mL")) {
            // 10e-9 is the Java literal 1.0e-8, and 1 cm4 equals (0.01 m) to the fourth, which is
            // 1e-8 m4; likewise 10e-13 below is 1e-12 for mm4.
            volumeInMeters3 = inputValue*10e-9;
        }
        else if (inputId.equals("mm4")) {
            volumeInMeters3 = inputValue*10e-13;
        }
        else if (inputId.equals("in4")) {
            // 4.16231426e-07 is 0.0254 to the fourth power and 0.0086309748 is 0.3048 to the
            // fourth, the inch and foot lengths in metres raised to the fourth.
            volumeInMeters3 = inputValue*4.16231426e-07;
        }
        else if (inputId.equals("ft4")) {
            volumeInMeters3 = inputValue*0.0086309748;
        }

        if (outputId.equals("m4")) {
            outputValue = volumeInMeters3;
        }
        else if (outputId.equals("cm4")||outputId.equals("mL")) {
            outputValue = volumeInMeters3/10e-9;
        }
        else if (outputId.equals("mm4")) {
            outputValue = volumeInMeters3/10e-13;
        }
        else if (outputId.equals("in4")) {
            outputValue = volumeInMeters3/4.16231426e-07;
        }
        else if (outputId.equals("ft4")) {
            outputValue = volumeInMeters3/0.0086309748;
        }
        return outputValue;
    }

    /**
     * Base unit is m3; "mL" and "cm3" share a branch because one millilitre is one cubic
     * centimetre.
     */
    public double convertVolume() {
        if (inputId.equals("m3")) {
            volumeInMeters3 = inputValue;
        }
        else if (inputId.equals("cm3")||inputId.equals("mL")) {
            // 10e-7 is the Java literal 1.0e-6, the m3 in one cm3; 10e-10 below is 1e-9 for mm3.
            volumeInMeters3 = inputValue*10e-7;
        }
        else if (inputId.equals("mm3")) {
            volumeInMeters3 = inputValue*10e-10;
        }
        else if (inputId.equals("in3")) {
            volumeInMeters3 = inputValue*0.0000163871;
        }
        else if (inputId.equals("ft3")) {
            volumeInMeters3 = inputValue*0.0283168;
        }
        else if (inputId.equals("tsp")) {
            volumeInMeters3 = inputValue*0.00000492892;
        }
        else if (inputId.equals("tbsp")) {
            volumeInMeters3 = inputValue*0.0000147868;
        }
        else if (inputId.equals("cup")) {
            volumeInMeters3 = inputValue*0.000236588;
        }
        else if (inputId.equals("pint")) {
            volumeInMeters3 = inputValue*0.000473176;
        }
        else if (inputId.equals("quart")) {
            volumeInMeters3 = inputValue*0.000946353;
        }
        else if (inputId.equals("gallon")) {
            // Kitchen and liquid measures use their cubic-metre sizes, such as 0.00378541 m3 per
            // gallon, so 2 gallons give 0.00757082 m3 and, with "liter" as output, 7.57082.
            volumeInMeters3 = inputValue*0.00378541;
        }
        else if (inputId.equals("fl oz")) {
            volumeInMeters3 = inputValue*0.0000295735;
        }
        else if (inputId.equals("liter")) {
            volumeInMeters3 = inputValue*0.001;
        }

        if (outputId.equals("m3")) {
            outputValue = volumeInMeters3;
        }
        else if (outputId.equals("cm3")||outputId.equals("mL")) {
            outputValue = volumeInMeters3/10e-7;
        }
        else if (outputId.equals("mm3")) {
            outputValue = volumeInMeters3/10e-10;
        }
        else if (outputId.equals("in3")) {
            outputValue = volumeInMeters3/0.0000163871;
        }
        else if (outputId.equals("ft3")) {
            outputValue = volumeInMeters3/0.0283168;
        }
        else if (outputId.equals("tsp")) {
            outputValue = volumeInMeters3/0.00000492892;
        }
        else if (outputId.equals("tbsp")) {
            outputValue = volumeInMeters3/0.0000147868;
        }
        else if (outputId.equals("tbsp")) {
            outputValue = volumeInMeters3/0.0000147868;
        }
        else if (outputId.equals("cup")) {
            outputValue = volumeInMeters3/0.000236588;
        }
        else if (outputId.equals("pint")) {
            outputValue = volumeInMeters3/0.000473176;
        }
        else if (outputId.equals("quart")) {
            outputValue = volumeInMeters3/0.000946353;
        }
        else if (outputId.equals("gallon")) {
            outputValue = volumeInMeters3/0.00378541;
        }
        else if (outputId.equals("fl oz")) {
            outputValue = volumeInMeters3/0.0000295735;
        }
        else if (outputId.equals("liter")) {
            outputValue = volumeInMeters3/0.001;
        }

        return outputValue;
    }

    /**
     * Base unit is seconds; 2 hour gives 7200 s, and "min" then gives 7200/60 = 120.
     */
    public double convertTime() {
        if (inputId.equals("s")) {
            timeInSeconds = inputValue;
        }
        else if (inputId.equals("ms")) {
            timeInSeconds = inputValue*0.001;
        }
        else if (inputId.equals("µs")) {
            timeInSeconds = inputValue*(0.000001);
        }
        else if (inputId.equals("ns")) {
            timeInSeconds = inputValue*(0.000000001);
        }
        else if (inputId.equals("min")) {
            timeInSeconds = inputValue*60;
        }
        else if (inputId.equals("hour")) {
            timeInSeconds = inputValue*3600;
        }
        else if (inputId.equals("day")) {
            timeInSeconds = inputValue*86400;
        }
        else if (inputId.equals("week")) {
            timeInSeconds = inputValue*604800;
        }
        else if (inputId.equals("year")) {
            // A year is taken as 31556930 seconds, roughly 365.24 days, not 365.
            timeInSeconds = inputValue*31556930;
        }

        if (outputId.equals("s")) {
            outputValue = timeInSeconds;
        }
        else if (outputId.equals("ms")) {
            outputValue = timeInSeconds/0.001;
        }
        else if (outputId.equals("µs")) {
            outputValue = timeInSeconds/(0.000001);
        }
        else if (outputId.equals("ns")) {
            outputValue = timeInSeconds/(0.000000001);
        }
        else if (outputId.equals("min")){
            outputValue = timeInSeconds/60;
        }
        else if (outputId.equals("hour")) {
            outputValue = timeInSeconds/3600;
        }
        else if (outputId.equals("day")) {
            outputValue = timeInSeconds/86400;
        }
        else if (outputId.equals("week")) {
            outputValue = timeInSeconds/604800;
        }
        else if (outputId.equals("year")) {
            outputValue = timeInSeconds/31556930;
        }

        return outputValue;
    }

    /**
     * Temperature scales differ by an offset as well as a factor, so each branch subtracts before
     * scaling on input and scales before adding on output; swapping that order gives wrong results
     * for every unit but °C.
     */
    public double convertTemp() {
        if (inputId.equals("°C")) {
            tempInC = inputValue;
        }
        else if (inputId.equals("K")) {
            tempInC = inputValue-273.15;
        }
        else if (inputId.equals("°F")) {
            tempInC = (inputValue-32)*5d/9d;
        }
        else if (inputId.equals("°R")) {
            // Rankine shares Fahrenheit's degree size, with zero at absolute zero; 491.67 °R is 0
            // °C, and 32 °F converts to 0 °C and then to 273.15*9/5 = 491.67 °R.
            tempInC = (inputValue-491.67)*5d/9d;
        }

        if (outputId.equals("°C")) {
            outputValue = tempInC;
        }
        else if (outputId.equals("K")) {
            outputValue = tempInC+273.15;
        }
        else if (outputId.equals("°F")) {
            outputValue = tempInC*9d/5d+32;
        }
        else if (outputId.equals("°R")) {
            outputValue = (tempInC+273.15)*9d/5d;
        }

        return outputValue;
    }

    /**
     * Base unit is m/s; 36 km/h gives 36*0.277778 = 10.00001 m/s, and "knot" then gives about
     * 19.438.
     */
    public double convertVelocity() {
        if (inputId.equals("m/s")) {
            velInMS = inputValue;
        }
        else if (inputId.equals("km/h")) {
            velInMS = inputValue*0.277778;
        }
        else if (inputId.equals("ft/s")) {
            velInMS = inputValue*0.3048;
        }
        else if (inputId.equals("miles/h")) {
            velInMS = inputValue*0.44704;
        }
        else if (inputId.equals("knot")) {
            velInMS = inputValue* 0.514444;
        }

        if (outputId.equals("m/s")) {
            outputValue = velInMS;
        }
        else if (outputId.equals("km/h")) {
            outputValue = velInMS/0.277778;
        }
        else if (outputId.equals("ft/s")) {
            outputValue = velInMS/0.3048;
        }
        else if (outputId.equals("miles/h")) {
            outputValue = velInMS/0.44704;
        }
        else if (outputId.equals("knot")) {
            outputValue = velInMS/0.514444;
        }
        return outputValue;
    }

    /**
     * Base unit is kg; "ton" is 907.1847 kg, so 2000 lbm gives 907.184 kg and about 0.999999 ton.
     */
    public double convertMass() {
        if (inputId.equals("kg")) {
            massInKg = inputValue;
        }
        else if (inputId.equals("g")) {
            massInKg = inputValue*0.001;
        }
        else if (inputId.equals("mg")) {
            massInKg = inputValue*0.000001;
        }

        else if (inputId.equals("lbm")) {
            massInKg = inputValue*0.453592;
        }
        else if (inputId.equals("slug")) {
            massInKg = inputValue*14.5939;
        }
        else if (inputId.equals("ton")) {
            massInKg = inputValue*907.1847;
        }

        if (outputId.equals("kg")) {
            outputValue = massInKg;
        }
        else if (outputId.equals("g")) {
            outputValue = massInKg/0.001;
        }
        else if (outputId.equals("mg")) {
            outputValue = massInKg/0.000001;
        }
        else if (outputId.equals("lbm")) {
            outputValue = massInKg/0.453592;
        }
        else if (outputId.equals("slug")) {
            outputValue = massInKg/14.5939;
        }
        else if (outputId.equals("ton")) {
            outputValue = massInKg/907.1847;
        }

        return outputValue;
    }

    /**
     * Base unit is N; the kip factor is the lbf factor 4.448222 times 1000, and tonf is 2000 lbf.
     */
    public double convertForce() {
        if (inputId.equals("N")) {
            forceInN = inputValue;
        }
        else if (inputId.equals("kN")) {
            forceInN = inputValue*1000;
        }
        else if (inputId.equals("lbf")) {
            forceInN = inputValue*4.448222;
        }
        else if (inputId.equals("kip")) {
            // The trailing digits are the double result of 4.448222*1000, the same value used in
            // the output pass.
            forceInN = inputValue*4448.222000000001;
        }
        else if (inputId.equals("tonf")) {
            forceInN = inputValue*8896.443;
        }

        if (outputId.equals("N")) {
            outputValue = forceInN;
        }
        else if (outputId.equals("kN")) {
            outputValue = forceInN/1000;
        }
        else if (outputId.equals("lbf")) {
            outputValue = forceInN/4.448222;
        }
        else if (outputId.equals("kip")) {
            outputValue = forceInN/4448.222000000001;
        }
        else if (outputId.equals("tonf")) {
            outputValue = forceInN/8896.443;
        }

        return outputValue;
    }

    /**
     * Base unit is Pa; several imperial factors are written as kPa per unit times 1000, so psi
     * gives 6.894757*1000 = 6894.757 Pa.
     */
    public double convertPressure() {
        if (inputId.equals("kPa")) {
            pressureInPa = inputValue*1000;
        }
        else if (inputId.equals("Pa")) {
            pressureInPa = inputValue;
        }
        else if (inputId.equals("MPa")) {
            pressureInPa = inputValue*1000*1000;
        }
        else if (inputId.equals("GPa")) {
            // 1000*1000 and the following *1000 stay in int, giving 1,000,000,000, which fits; the
            // result is then multiplied into the double inputValue.
            pressureInPa = inputValue*(1000*1000)*1000;
        }
        else if (inputId.equals("bar")) {
            pressureInPa = inputValue*100*1000;
        }
        else if (inputId.equals("mmHg") || inputId.equals("torr")) {
            // mmHg and torr are treated as one unit; 0.133322 kPa times 1000 is the 133.322
            // divisor used in the output pass.
            pressureInPa = inputValue*0.133322*1000;
        }
        else if (inputId.equals("psi")) {
            pressureInPa = inputValue*6.894757*1000;
        }
        else if (inputId.equals("ksi")) {
            // ksi is 1000 psi, so the factor is 6.894757e6 Pa, written as output divisor
            // 6.894757000000001E06.
            pressureInPa = inputValue*1000*6.894757*1000;
        }
        else if (inputId.equals("atm")) {
            pressureInPa = inputValue*101.325*1000;
        }

        if (outputId.equals("kPa")) {
            outputValue = pressureInPa/1000;
        }
        else if (outputId.equals("Pa")) {
            outputValue = pressureInPa;
        }
        else if (outputId.equals("MPa")) {
            outputValue = pressureInPa/(1000*1000);
        }
        else if (outputId.equals("GPa")) {
            outputValue = pressureInPa/(1000*1000*1000);
        }
        else if (outputId.equals("bar")) {
            outputValue = pressureInPa/(100*1000);
        }
        else if (outputId.equals("mmHg") || outputId.equals("torr")) {
            outputValue = pressureInPa/133.322;
        }
        else if (outputId.equals("psi")) {
            outputValue = pressureInPa/6894.7570000000005;
        }
        else if (outputId.equals("ksi")) {
            outputValue = pressureInPa/6.894757000000001E06;
        }
        else if (outputId.equals("atm")) {
            // 101325 Pa equals the input factor 101.325*1000, so 1 atm round-trips to 1.
            outputValue = pressureInPa/101325;
        }

        return outputValue;
    }

    /**
     * Base unit is J; kcal is 1000 cal, so input multiplies by 1000*4.1868 and output divides by
     * 4186.8.
     */
    public double convertEnergy() {
        if (inputId.equals("J")) {
            energyInJ = inputValue;
        }
        else if (inputId.equals("kJ")) {
            energyInJ = inputValue*1000;
        }
        else if (inputId.equals("MJ")) {
            energyInJ = inputValue*(1000*1000);
        }
        else if (inputId.equals("ft-lbf")) {
            energyInJ = inputValue * 1.355818;
        }
        else if (inputId.equals("cal")) {
            energyInJ = inputValue * 4.1868;
        }
        else if (inputId.equals("kcal")) {
            energyInJ = inputValue * 1000 * 4.1868;
        }
        else if (inputId.equals("Btu")) {
            energyInJ = inputValue * 1055.056;
        }
        else if (inputId.equals("kwh")){
            // 3600*1000 is int arithmetic giving 3,600,000, the joules in one kWh; 2 kwh gives
            // 7,200,000 J.
            energyInJ = inputValue* (3600*1000);
        }

        if (outputId.equals("J")) {
            outputValue = energyInJ;
        }
        else if (outputId.equals("kJ")) {
            outputValue = energyInJ/1000;
        }
        else if (outputId.equals("MJ")) {
            outputValue = energyInJ/(1000*1000);
        }
        else if (outputId.equals("ft-lbf")) {
            outputValue = energyInJ / 1.355818;
        }
        else if (outputId.equals("cal")) {
            outputValue = energyInJ /4.1868;
        }
        else if (outputId.equals("kcal")) {
            outputValue = energyInJ / 4186.8;
        }
        else if (outputId.equals("Btu")) {
            outputValue = energyInJ / 1055.056;
        }
        else if (outputId.equals("kwh")){
            outputValue = energyInJ/ (3600*1000);
        }

        return outputValue;
    }

    /**
     * Base unit is W; each non-W label is the watts for one of its units.
     */
    public double convertPower() {
        if (inputId.equals("W")) {
            powerInW = inputValue;
        }
        else if (inputId.equals("ft-lb/s")) {
            powerInW = inputValue*1.355818;
        }

        else if (inputId.equals("cal/s")) {
            powerInW = inputValue*4.1868;
        }
        else if (inputId.equals("Btu/min")){
            powerInW = inputValue*17.58426;
        }
        else if (inputId.equals("hp")) {
            // 745.6999 W per hp; 1 hp converted to "ft-lb/s" gives 745.6999/1.355818 ≈ 550.
            powerInW = inputValue*745.6999;
        }

        if (outputId.equals("W")) {
            outputValue = powerInW;
        }
        else if (outputId.equals("ft-lb/s")) {
            outputValue = powerInW/1.355818;
        }
        else if (outputId.equals("cal/s")) {
            outputValue = powerInW/4.1868;
        }
        else if (outputId.equals("Btu/min")){
            outputValue = powerInW /17.58426;
        }
        else if (outputId.equals("hp")) {
            outputValue = powerInW /745.6999;
        }

        return outputValue;
    }

    /**
     * Base unit is g/cm3; kg/m3 divides by 1000 because 1 g/cm3 is 1000 kg/m3.
     */
    public double convertDensity() {
        if (inputId.equals("g/cm3") || inputId.equals("kg/L")) {
            densityIngcm3 = inputValue;
        }
        else if(inputId.equals("kg/m3")){
            densityIngcm3 = inputValue/1000;
        }
        else if (inputId.equals("lbm/ft3")) {
            // 62.428 lbm/ft3 and 0.036127 lbm/in3 each equal 1 g/cm3, so input divides and output
            // multiplies; 1000 kg/m3 gives 1 g/cm3 and then 62.428 lbm/ft3.
            densityIngcm3 = inputValue/62.428;
        }
        else if (inputId.equals("lbm/in3")){
            densityIngcm3 = inputValue/0.036127;
        }

        if (outputId.equals("g/cm3") || outputId.equals("kg/L")) {
            outputValue = densityIngcm3;
        }
        else if (outputId.equals("kg/m3")) {
            outputValue = densityIngcm3 * 1000;
        }
        else if (outputId.equals("lbm/ft3")){
            outputValue = densityIngcm3*62.428;
        }
        else if (outputId.equals("lbm/in3")) {
            outputValue = densityIngcm3 * 0.036127;
        }

        return outputValue;
    }
}
