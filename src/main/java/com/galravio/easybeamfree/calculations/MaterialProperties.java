/*
 * Maps fourteen integer material codes, 0 through 13, to an elastic modulus through one static
 * lookup, so callers pass one of these constants rather than a name. The steel entry marks the
 * values as GPa.
 */
package com.galravio.easybeamfree.calculations;

public class MaterialProperties {

    /**
     * Each code must stay distinct because they serve as switch labels below; a new material needs
     * a code here and a matching case in getElasticModulus.
     */
    public final static int alumina = 0;
    public final static int aluminum_alloy = 1;
    public final static int CFRP = 2;
    public final static int concrete = 3;
    public final static int magnesium_alloy = 4;
    public final static int PC = 5;
    public final static int PEEK = 6;
    public final static int PE = 7;
    public final static int PP = 8;
    public final static int PS = 9;
    public final static int steel = 10;
    public final static int titanium_alloy = 11;
    public final static int wood_across_grain = 12;
    public final static int wood_along_grain = 13;

    /**
     * Values come back in GPa, so a caller that needs pascals multiplies by 1e9; e.g. steel gives
     * 210, which is 2.1e11 Pa.
     */
    public static double getElasticModulus(int material){
        double elasticModulus;
        switch (material){
            case steel:
                elasticModulus = 210; //GPa
                break;
            case aluminum_alloy:
                elasticModulus = 75;
                break;
            case titanium_alloy:
                elasticModulus = 100;
                break;
            case magnesium_alloy:
                elasticModulus = 45;
                break;
            case wood_across_grain:
                elasticModulus = 1;
                break;
            case wood_along_grain:
                elasticModulus = 9;
                break;
            case alumina:
                elasticModulus = 370;
                break;
            case CFRP:
                elasticModulus = 110;
                break;
            case PC:
                elasticModulus = 2.2;
                break;
            case PEEK:
                elasticModulus = 3.85;
                break;
            case PS:
                elasticModulus = 2;
                break;
            case PP:
                elasticModulus = .95;
                break;
            case PE:
                elasticModulus = .75;
                break;
            case concrete:
                elasticModulus = 20;
                break;
            // Any code outside 0 to 13 gets 0 rather than an exception, so a caller must check for
            // it before dividing by the result.
            default:
                elasticModulus = 0;
                break;
        }
        return elasticModulus;
    }
}
