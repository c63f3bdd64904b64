/*
 * Solves a continuous beam over several spans with the three-moment equation, then samples shear,
 * moment, slope and deflection along every span. solve() does all the work in one pass. It builds
 * a coefficient matrix and a load vector from the span lengths, inertias and loads, and solves
 * them with a Jama LU decomposition for the moment at each support. From those moments it derives
 * the reactions and support slopes, then walks each span in equal steps, integrating shear into
 * moment, moment into slope and slope into deflection. The getters only read the fields solve()
 * fills, so solve() must run before any of them.
 */
package com.galravio.easybeamfree.calculations;

import Jama.LUDecomposition;
import Jama.Matrix;

public class ThreeMoment
{
    /**
     * Span lengths from left to right; every per-span array below is indexed the same way.
     */
    private double[] lengthOfEachSpan;
    private double[] inertiaOfEachSpan;
    /**
     * Multiplies each span's inertia in the slope terms only; the moment system uses L/I alone, so
     * one value serves all spans.
     */
    private double E;
    /**
     * Uniform load per unit length on each span; it must have one entry per span.
     */
    private double[] pressuresOnEachSpan;
    private double[] pointLoads;
    private double[] pointLoadLocations;
    /**
     * Index of the span holding each point load, filled in solve().
     */
    private int[] spanOfEachPointLoad;
    /**
     * Holds the running sum of lengths, which is each span's right-end coordinate, not its start.
     */
    private double[] locationOfStartOfEachSpan;

    private int numOfPointLoads;
    private int numOfSpans;
    /**
     * solve() rounds this up to a multiple of the span count, so every span gets the same number
     * of steps.
     */
    private int numberOfIncrements = 1000;
    /**
     * One of the five constants below; it chooses how the first and last matrix rows and load
     * entries are filled.
     */
    private int endConditions;

    private double[][] almostFlexibilityMatrix;
    private Matrix flexibilityMatrix;
    /**
     * An (numOfSpans+1)x1 column, the shape Jama's Matrix needs for the right-hand side.
     */
    private double[][] RHSvector;
    /**
     * Solved moments, one per support from left to right.
     */
    private double[] momentAtReactions;
    private double[] reactionForces;
    /**
     * Step length along each span.
     */
    private double[] increments;
    /**
     * Sample arrays hold one row per span, with both span ends included in each row.
     */
    private float[][] shearDataMatrix;
    private float[][] xPointsMatrix;
    private float[] xPointsDeflection;
    private double[] slope;
    private float[][] momentDataMatrix;
    private float[][] slopeDataMatrix;
    private float[][] deflectionDataMatrix;
    /**
     * Distance from each point load to the left and right ends of its own span.
     */
    private double[] distFromPointLoadToLeft;
    private double[] distFromPointLoadToRight;


    /**
     * Values of endConditions; only the two boundary rows of the system and their load entries
     * depend on them.
     */
    public final static int PINNEDPINNED = 0;
    public final static int FIXEDFIXED = 3;
    public final static int FIXEDPINNED = 1;
    public final static int PINNEDFIXED = 2;
    public final static int PINNEDOVERHANG = 4;


    /**
     * Keeps the array references as given, with no copy, and computes nothing until solve() runs.
     */
    public ThreeMoment(double[] lengthOfEachSpan, double[] inertiaOfEachSpan, double E, double[] pressuresOnEachSpan,
                       double[] pointLoads, double[] pointLoadLocations,int endConditions)
    {
        this.lengthOfEachSpan=lengthOfEachSpan;
        this.inertiaOfEachSpan=inertiaOfEachSpan;
        this.E=E;
        this.pressuresOnEachSpan=pressuresOnEachSpan;
        this.pointLoads=pointLoads;
        this.pointLoadLocations=pointLoadLocations;
        this.endConditions=endConditions;
    }
    /**
     * Overwrites every result field on each call. pointLoads and pointLoadLocations must be
     * parallel arrays.
     */
    public void solve()
    {
        //set global variables
        numOfSpans =lengthOfEachSpan.length;
        numOfPointLoads=pointLoadLocations.length;
        spanOfEachPointLoad=new int[numOfPointLoads];
        // Lengths {4,6,5} give {4,10,15}, so entry k-1 is the left-end coordinate of span k.
        locationOfStartOfEachSpan=cumsum(lengthOfEachSpan);

        //make sure that the number of increments is a multiple of the number of spans
        int remainder=numberOfIncrements%numOfSpans;
        // With 1000 increments and 3 spans the remainder is 1, so the count rises to 1002.
        if (remainder!=0)
            numberOfIncrements=numberOfIncrements+(numOfSpans-remainder);
        remainder=numberOfIncrements%numOfSpans;

        distFromPointLoadToLeft=new double[numOfPointLoads];
        distFromPointLoadToRight=new double[numOfPointLoads];


        //Find the span in which each point load is on
        for (int i=0;i<pointLoadLocations.length;i++)
        {
            spanOfEachPointLoad[i]=findSpanOfPointLoad(pointLoadLocations[i]);

        }
        //Find the distance between each point load and the 2 ends of the span that holds the point load.
        for (int i=0;i<numOfPointLoads;i++)
        {
            int thisPointLoadSpan=spanOfEachPointLoad[i];
            // Span 0 starts at 0, so its distance to the left is the location itself. With ends
            // {4,10,15} and a load at 7, span 1 gives 7-4=3 to the left and 10-7=3 to the right.
            if (thisPointLoadSpan==0)
                distFromPointLoadToLeft[i]=pointLoadLocations[i];
            else
                distFromPointLoadToLeft[i]=pointLoadLocations[i]-locationOfStartOfEachSpan[thisPointLoadSpan-1];
            distFromPointLoadToRight[i]=locationOfStartOfEachSpan[thisPointLoadSpan]-pointLoadLocations[i];
        }
        
        for (int i=0;i<distFromPointLoadToLeft.length;i++)
        {            
        }
        for (int i=0;i<distFromPointLoadToRight.length;i++)
        {            
        }
        
        //coefficient matrix of the three-moment equations
        almostFlexibilityMatrix=new double[numOfSpans+1][numOfSpans+1];

        //set each row
        for(int i=1;i<numOfSpans;i++)
        {
            //set x diagonal to the left of the main diagonal
            almostFlexibilityMatrix[i][i-1]=lengthOfEachSpan[i-1]/inertiaOfEachSpan[i-1];

            //set x diagonal on the main diagonal
            almostFlexibilityMatrix[i][i]=2*((lengthOfEachSpan[i-1]/inertiaOfEachSpan[i-1])+(lengthOfEachSpan[i]/inertiaOfEachSpan[i]));

            //set x diagonal to the right of the main diagonal
            almostFlexibilityMatrix[i][i+1]=lengthOfEachSpan[i]/inertiaOfEachSpan[i];
        }
        //Set the first row values (boundary condition)
        almostFlexibilityMatrix[0][0]=1.0;
        //set the last row values (boundary condition)
        almostFlexibilityMatrix[numOfSpans][numOfSpans]=1.0;

        //overwrite rows if beam is fixed at ends.
        switch (endConditions)
        {
            // Each interior row i is L(i-1)/I(i-1)*M(i-1) + 2(L(i-1)/I(i-1)+L(i)/I(i))*M(i) +
            // L(i)/I(i)*M(i+1). Pinned ends keep rows 0 and numOfSpans as identity rows, and their
            // load entries stay 0, so both end moments solve to zero.
            case PINNEDPINNED:break;
            case FIXEDPINNED:
                {
                    // A fixed left end replaces the identity row with 2(L0/I0)*M0 + (L0/I0)*M1,
                    // the zero-rotation equation for that end. Its load entry comes from
                    // addFixedLeftToLoadMatrix.
                    almostFlexibilityMatrix[0][0]=2*(lengthOfEachSpan[0]/inertiaOfEachSpan[0]);
                    almostFlexibilityMatrix[0][1]=lengthOfEachSpan[0]/inertiaOfEachSpan[0];
                    break;
                }
            case PINNEDFIXED:
                {
                    almostFlexibilityMatrix[numOfSpans][numOfSpans]=2*(lengthOfEachSpan[numOfSpans-1]/inertiaOfEachSpan[numOfSpans-1]);
                    almostFlexibilityMatrix[numOfSpans][numOfSpans-1]=lengthOfEachSpan[numOfSpans-1]/inertiaOfEachSpan[numOfSpans-1];
                    break;
                }
            case FIXEDFIXED:
                {
                    almostFlexibilityMatrix[0][0]=2*(lengthOfEachSpan[0]/inertiaOfEachSpan[0]);
                    almostFlexibilityMatrix[0][1]=lengthOfEachSpan[0]/inertiaOfEachSpan[0];
                    almostFlexibilityMatrix[numOfSpans][numOfSpans]=2*(lengthOfEachSpan[numOfSpans-1]/inertiaOfEachSpan[numOfSpans-1]);
                    almostFlexibilityMatrix[numOfSpans][numOfSpans-1]=lengthOfEachSpan[numOfSpans-1]/inertiaOfEachSpan[numOfSpans-1];
                    break;
                }
            // Row numOfSpans-1 becomes a plain 1 on its diagonal, so the moment at the last
            // support equals the overhang load moment. The last row stays an identity row with a
            // zero load, giving zero moment at the free tip.
            case PINNEDOVERHANG:
                {
                    //this row is the second last
                    for (int i=0;i<almostFlexibilityMatrix[almostFlexibilityMatrix.length-2].length;i++)
                    {
                        almostFlexibilityMatrix[almostFlexibilityMatrix.length-2][i]=0;
                    }
                    almostFlexibilityMatrix[almostFlexibilityMatrix.length-2][almostFlexibilityMatrix[almostFlexibilityMatrix.length-2].length-2]=1.0;
                    break;
                }
        }
        for(int i=0; i<almostFlexibilityMatrix.length;i++)
        {
            for(int j=0;j<almostFlexibilityMatrix[0].length;j++)
            {
            }
        }
        
        RHSvector=new double[numOfSpans+1][1];

        //set points along the right side of the matrix (This accounts for external loading)
        for(int i=1;i<numOfSpans;i++)
        {
            // A uniform load adds -w*L^3/(4I) from each span beside support i. With w=2, L=3 and
            // I=1 each span adds -13.5.
            RHSvector[i][0]=(-pressuresOnEachSpan[i-1]*Math.pow(lengthOfEachSpan[i-1],3))/(inertiaOfEachSpan[i-1]*4)
                              -pressuresOnEachSpan[i]*Math.pow(lengthOfEachSpan[i],3)/(inertiaOfEachSpan[i]*4);
            for (int j=0;j<numOfPointLoads;j++)
            {
                if(spanOfEachPointLoad[j]==i-1)
                {
                    // A load in the left-hand span adds -(P*a/(L*I))*(L^2-a^2), with a measured
                    // from that span's left end, which is the far support. P=10, a=1, L=3, I=1
                    // gives about -26.67.
                    RHSvector[i][0]= RHSvector[i][0] - (pointLoads[j]*distFromPointLoadToLeft[j])/(lengthOfEachSpan[i-1]*
                                                                      inertiaOfEachSpan[i-1])*
                                                                      (Math.pow(lengthOfEachSpan[i-1],2)-
                                                                       Math.pow(distFromPointLoadToLeft[j],2));
                }
                // A load in the right-hand span uses the same form with b, its distance to that
                // span's right end, which is again the far support.
                if(spanOfEachPointLoad[j]==i)
                {
                    RHSvector[i][0]= RHSvector[i][0] - (pointLoads[j]*distFromPointLoadToRight[j])/(lengthOfEachSpan[i]*
                                                                  inertiaOfEachSpan[i])*
                                                                  (Math.pow(lengthOfEachSpan[i],2)-
                                                                   Math.pow(distFromPointLoadToRight[j],2));
                }
            }
        }
        //overwrite rows if beam is fixed at ends.
        switch (endConditions)
        {
            case PINNEDPINNED:break;
            // Fills the boundary load entries that the interior loop leaves at zero, matching the
            // rows set in the first switch.
            case FIXEDPINNED:{addFixedLeftToLoadMatrix();
                         break;}
            case PINNEDFIXED:{addFixedRightToLoadMatrix();
                         break;}
            case FIXEDFIXED:
                  {
                      addFixedLeftToLoadMatrix();
                      addFixedRightToLoadMatrix();
                      break;
                  }
            case PINNEDOVERHANG:
                  {
                      addOverhangRightToLoadMatrix();
                      break;
                  }
        }

        for(int i=0; i<RHSvector.length;i++)
        {
        }
        
        //Calculate the values at the reaction points. Order of numerical operations: A.x=B
        this.flexibilityMatrix=new Matrix(almostFlexibilityMatrix);
        Matrix RHSvectorMatrix=new Matrix(RHSvector);

        // Jama raises a RuntimeException here when the matrix is singular.
        Matrix momentAtReactionsMatrix=new LUDecomposition(flexibilityMatrix).solve(RHSvectorMatrix);

        momentAtReactions=new double[momentAtReactionsMatrix.getArray().length];

        for (int i=0;i<momentAtReactionsMatrix.getArray().length;i++)
        {
            momentAtReactions[i]=momentAtReactionsMatrix.getArray()[i][0];
        }

        //Calculate the reaction forces at each support
        reactionForces=new double[numOfSpans+1];
        // Each reaction is a simply supported share w*L/2 corrected by the end-moment difference
        // over the span. With two spans of L=4, I=1, w=1 and pinned ends, M1 is -32/16 = -2, so R0
        // = 2 + (-2)/4 = 1.5, R1 = 4 + 0.5 + 0.5 = 5 and R2 = 1.5. These add up to the 8 applied.
        for(int i=0;i<numOfSpans+1;i++)
        {
            if (i==0)
                reactionForces[i]=pressuresOnEachSpan[i]*lengthOfEachSpan[i]/2-momentAtReactions[i]/lengthOfEachSpan[i]
                                               +momentAtReactions[i+1]/lengthOfEachSpan[i];
            if (i==numOfSpans)
                reactionForces[i]=pressuresOnEachSpan[i-1]*lengthOfEachSpan[i-1]/2-momentAtReactions[i]/lengthOfEachSpan[i-1]
                                               +momentAtReactions[i-1]/lengthOfEachSpan[i-1];
            if(i>0 && i<numOfSpans)
            {
                reactionForces[i]=pressuresOnEachSpan[i-1]*lengthOfEachSpan[i-1]/2
                           +pressuresOnEachSpan[i]*lengthOfEachSpan[i]/2-momentAtReactions[i]/lengthOfEachSpan[i-1]
                           -momentAtReactions[i]/lengthOfEachSpan[i] + momentAtReactions[i-1]/lengthOfEachSpan[i-1]+
                           momentAtReactions[i+1]/lengthOfEachSpan[i];
            }
            
            for(int j=0;j<numOfPointLoads;j++)
            {
                // Support i is the right end of span i-1 and gets P*a/L from it; it is the left
                // end of span i and gets P*b/L. Since a+b=L, each load's two shares add up to P.
                if (spanOfEachPointLoad[j]==i-1)
                    reactionForces[i]=reactionForces[i]+(pointLoads[j]*distFromPointLoadToLeft[j]/lengthOfEachSpan[i-1]);
                if (spanOfEachPointLoad[j]==i)
                    reactionForces[i]=reactionForces[i]+(pointLoads[j]*distFromPointLoadToRight[j]/lengthOfEachSpan[i]);
            }
        }

        //Calculate the slopes at each reaction point
        slope=new double[numOfSpans+1];
        for(int i=0;i<numOfSpans;i++)
        {
            // Slope at the left end of span i from its own loads and end moments. The near moment
            // M(i) is weighted L/3 and the far moment L/6. The example above gives 64/24 - 8/6 =
            // 1.333 before the division by -E*I.
            slope[i]=(pressuresOnEachSpan[i]*Math.pow(lengthOfEachSpan[i],3))/24 +
                             momentAtReactions[i+1]*lengthOfEachSpan[i]/6 + momentAtReactions[i]*lengthOfEachSpan[i]/3;
            for (int j=0;j<numOfPointLoads;j++)
            {
                if(spanOfEachPointLoad[j]==i)
                {
                    slope[i]=slope[i]+(pointLoads[j]*distFromPointLoadToRight[j]/lengthOfEachSpan[i])
                                *(Math.pow(lengthOfEachSpan[i],2)-Math.pow(distFromPointLoadToRight[j],2))/6;
                }
            }
            slope[i]=-slope[i]/(E*inertiaOfEachSpan[i]);
        }
        // The right end of the last span uses the same pattern with the roles swapped.
        // M(numOfSpans) is weighted L/3, and a is measured from the span's left end.
        slope[numOfSpans]=(pressuresOnEachSpan[numOfSpans-1]*Math.pow(lengthOfEachSpan[numOfSpans-1],3))/24+
                           momentAtReactions[numOfSpans]*lengthOfEachSpan[numOfSpans-1]/3 +
                           momentAtReactions[numOfSpans-1]*lengthOfEachSpan[numOfSpans-1]/6;
        for (int j=0;j<numOfPointLoads;j++)
        {
            if(spanOfEachPointLoad[j]==numOfSpans-1)
            {
                     slope[numOfSpans]=slope[numOfSpans]+(pointLoads[j]*distFromPointLoadToLeft[j]/lengthOfEachSpan[numOfSpans-1])
                         *(Math.pow(lengthOfEachSpan[numOfSpans-1],2)-Math.pow(distFromPointLoadToLeft[j],2))/6;
            }
        }
        slope[numOfSpans]=-slope[numOfSpans]/(E*inertiaOfEachSpan[numOfSpans-1]);

        if (endConditions==PINNEDOVERHANG)
        {
            // Needs at least two spans, since j indexes the span before the overhang. The value
            // set here is replaced when the sampling loop reaches the overhang span.
            int i=numOfSpans-1;
            int j=i-1;
            slope[i]=0;
            slope[i]=(pressuresOnEachSpan[i]*Math.pow(lengthOfEachSpan[i],3))/24;
            slope[i]=slope[i]-(pressuresOnEachSpan[j]*Math.pow(lengthOfEachSpan[j],3))/24;

            for(int k=0;k<numOfPointLoads;k++)
            {
                if(spanOfEachPointLoad[k]==i)
                {
                    slope[i]=slope[i]+(pointLoads[k]*distFromPointLoadToRight[k]/lengthOfEachSpan[i])
                            *(Math.pow(distFromPointLoadToRight[k],1))/6;
                }
            }
            slope[i]=-slope[i]/(E*inertiaOfEachSpan[i]);
        }

        //This loop iterates a maximum of 10 times increasing the tolerance by a factor of 100 each time until
        //the sum of reaction forces matches the sum of applied forces.
        //For further explanation look into floating point numbers.
        double tolerance=1e-5;
        int count=0;
        // Compares the sum of the reactions with the sum of w*L plus the point loads. From 1e-5,
        // each pass multiplies by 100, giving 1e-3, then 1e-1, and so on, for at most 10 passes.
        while(count<10 && !(Math.abs(sum(reactionForces)-sum(pressuresOnEachSpan,lengthOfEachSpan)-sum(pointLoads))<tolerance))
        {
            tolerance=tolerance*100.0;
            count++;
        }
        
        //make empty matrices
        shearDataMatrix=new float[numOfSpans][numberOfIncrements/numOfSpans+1];
        // numberOfIncrements/numOfSpans steps give one more sample per row, so 1002 increments
        // over 3 spans give 334 steps and 335 samples.
        momentDataMatrix=new float[numOfSpans][numberOfIncrements/numOfSpans+1];
        slopeDataMatrix=new float[numOfSpans][numberOfIncrements/numOfSpans+1];
        deflectionDataMatrix=new float[numOfSpans][numberOfIncrements/numOfSpans+1];
        xPointsMatrix=new float[numOfSpans][numberOfIncrements/numOfSpans+1];
        xPointsDeflection=new float[numberOfIncrements+1];

        increments=new double[numOfSpans];
        for (int i=0;i<numOfSpans;i++)
        {
            // Spans of different length share a sample count but not a step size; a span of 4 gets
            // steps of 4/334.
            increments[i]=lengthOfEachSpan[i]/(numberOfIncrements/numOfSpans);
           }
        
        //Calculate everything
        //Work through each span
        for (int i=0;i<numOfSpans;i++)
        {


            // After the sign flip below, shear at x=0 becomes w*L/2 + (M(i+1)-M(i))/L plus P*b/L
            // per load, which is this span's share of its left reaction. In the example, span 0
            // gives 2 - 2/4 = 1.5 = R0.
            double initialShear=(momentAtReactions[i]-momentAtReactions[i+1])/lengthOfEachSpan[i]-pressuresOnEachSpan[i]*lengthOfEachSpan[i]/2;
            // Sample index within the span. The 1e-8 allowance in the loop bound lets the sample
            // at x=L be taken despite rounding in repeated additions of the step.
            int count2=0;


            //Work through each point in the span
            for (double x=0;x<=lengthOfEachSpan[i]+0.00000001;x=x+increments[i])
            {
                //Calculate shear diagram
                shearDataMatrix[i][count2]=(float)(pressuresOnEachSpan[i]*x+initialShear);
                for(int  k=0;k<pointLoads.length;k++)
                {
                    double L=lengthOfEachSpan[i];
                    double b=distFromPointLoadToRight[k];
                    double P=pointLoads[k];
                    // Only loads in this span change its shear.
                    if(findSpanOfPointLoad(pointLoadLocations[k])==i)
                    {
                        // Left of the load the shear takes -P*b/L, and right of it +P*(1-b/L) =
                        // +P*a/L, so the step across the load is P. A sample exactly at the load
                        // gets neither term.
                        if (x<distFromPointLoadToLeft[k])
                        {
                            shearDataMatrix[i][count2]=(float)(shearDataMatrix[i][count2]-(P*b/L));
                        }
                        
                        else if (x>distFromPointLoadToLeft[k])
                        {
                            shearDataMatrix[i][count2]=(float)(shearDataMatrix[i][count2]+P*((1.0)-(b/L)));
                        }
                    }
                }
                // Flips the sign so shear at the left end is positive and a positive w makes it
                // fall along the span.
                shearDataMatrix[i][count2]=-shearDataMatrix[i][count2];
                xPointsMatrix[i][count2]=(float)x;
                
                Integrate integrate=new Integrate();
                
                if (count2==0)
                {
                    // Each span starts from its support moment, its support slope and zero
                    // deflection at the support.
                    momentDataMatrix[i][0]=(float)momentAtReactions[i];
                    //the overhang span starts with the slope at the end of the previous span
                    if (endConditions==PINNEDOVERHANG && i==numOfSpans-1)
                    {
                        // The overhang has no slope equation of its own, so it takes the final
                        // slope sample of the span before. That keeps the slope continuous over
                        // the last support and also updates slope[] for getSlopeAtReactions.
                        slopeDataMatrix[i][0]=slopeDataMatrix[i-1][slopeDataMatrix[i-1].length-1];
                        slope[i]=slopeDataMatrix[i][0];
                    }
                    else
                        slopeDataMatrix[i][0]=(float)slope[i];
                    deflectionDataMatrix[i][0]=0;
                    count2++;
                }
                else
                {
                    // Shear and x for this sample are stored first, so the arrays passed in hold
                    // every sample up to x. Moment adds the support moment to the integral of
                    // shear; slope adds the start slope to the integral of moment over E*I;
                    // deflection needs no offset since it starts at zero. Each line reads the row
                    // filled by the line before.
                    momentDataMatrix[i][count2]=integrate.trapezoidalIntegration(shearDataMatrix[i],xPointsMatrix[i],0, (float) x)+ momentDataMatrix[i][0];
                    slopeDataMatrix[i][count2]=(float) ((integrate.trapezoidalIntegration(momentDataMatrix[i],xPointsMatrix[i],0, (float)x))/(E*inertiaOfEachSpan[i])+slopeDataMatrix[i][0]);
                    deflectionDataMatrix[i][count2]=integrate.trapezoidalIntegration(slopeDataMatrix[i],xPointsMatrix[i],0, (float)x);
                    count2++;
                }

            }
        }
    }

    private void addOverhangRightToLoadMatrix()
    {
        // This assigns rather than subtracts, so it replaces the load terms the interior loop put
        // in row numOfSpans-1. RHSvector.length-2 is that same row. The overhang's uniform load
        // gives -w*L^2/2 about the support.
        RHSvector[RHSvector.length-2][0]=-pressuresOnEachSpan[numOfSpans-1]*Math.pow(lengthOfEachSpan[numOfSpans-1],2)/2;

        // Loads on the overhang take P*a about the support, with a measured from the support. With
        // w=2, L=1.5 and P=3 at 1, the entry is -2.25 - 3 = -5.25.
        for (int i=0;i<numOfPointLoads;i++)
        {
              if(spanOfEachPointLoad[i]==numOfSpans-1) 
              {
                  RHSvector[numOfSpans-1][0]=RHSvector[numOfSpans-1][0]-pointLoads[i]*distFromPointLoadToLeft[i];
              }
        }
    }

    /**
     * Assigns row numOfSpans, replacing its zero, with the last span's load terms. Here a is
     * measured from that span's left end, which is the far support for this row.
     */
    private void addFixedRightToLoadMatrix()
    {
        RHSvector[RHSvector.length-1][0]=-pressuresOnEachSpan[numOfSpans-1]*Math.pow(lengthOfEachSpan[numOfSpans-1],3)/(inertiaOfEachSpan[numOfSpans-1]*4);
        for (int i=0;i<numOfPointLoads;i++)
        {
              if(spanOfEachPointLoad[i]==numOfSpans-1)
              {
                  RHSvector[numOfSpans][0]=RHSvector[numOfSpans][0]-(pointLoads[i]*distFromPointLoadToLeft[i])/(lengthOfEachSpan[numOfSpans-1]*
                                                            inertiaOfEachSpan[numOfSpans-1])*
                                                            (Math.pow(lengthOfEachSpan[numOfSpans-1],2)-
                                                             Math.pow(distFromPointLoadToLeft[i],2));
              }
        }
    }

    /**
     * Mirror of the fixed right end. Row 0 uses b, measured to span 0's right end, which is again
     * the far support.
     */
    private void addFixedLeftToLoadMatrix()
    {
        RHSvector[0][0]=(-pressuresOnEachSpan[0]*Math.pow(lengthOfEachSpan[0],3))/(inertiaOfEachSpan[0]*4);
        for (int i=0;i<numOfPointLoads;i++)
        {
             if(spanOfEachPointLoad[i]==0)
             {
                  RHSvector[0][0]=RHSvector[0][0]-(pointLoads[i]*distFromPointLoadToRight[i])/(lengthOfEachSpan[0]*
                                                                     inertiaOfEachSpan[0])*
                                                                     (Math.pow(lengthOfEachSpan[0],2)-
                                                                      Math.pow(distFromPointLoadToRight[i],2));
             }
        }
    }


    private double sum(double[] x)
    {
        double sum=0;
        for (int i=0;i<x.length;i++)
        {
            sum=sum+x[i];
        }
        return sum;
    }

    /**
     * Dot product of the two arrays, used for the total distributed load w*L. Arrays of different
     * length give 0.
     */
    private double sum(double[] x,double[] y)
    {
        double sum=0;
        if(x.length==y.length)
        {
            for (int i=0;i<x.length;i++)
            {
                sum=sum+(x[i]*y[i]);
            }
        }
        return sum;
    }

    /**
     * Returns the first span whose right end lies beyond the location. A load exactly on a support
     * goes to the span on its right, so with ends {4, 10, 15} a load at 4.0 gives span 1. Locations
     * at or past the total length, on the last support or an overhang tip, go to the last span, and
     * negative locations to span 0.
     */
    private int findSpanOfPointLoad(double pointLoadLocation)
    {
        for(int k=0;k<locationOfStartOfEachSpan.length;k++)
        {
            if(pointLoadLocation>=0)
            {
                if (pointLoadLocation<locationOfStartOfEachSpan[k])
                    return k;
            }
        }
        return pointLoadLocation>=0 ? locationOfStartOfEachSpan.length-1 : 0;
    }
    
    /**
     * Each output entry starts at 0, so the first term adds nothing. An empty array fails at
     * data[0].
     */
    public double[] cumsum(double[] data)
    {
        double[] output=new double[data.length];
        output[0]=data[0];
        for(int i=1;i<data.length;i++)
        {
            output[i]=output[i]+data[i]+output[i-1];
        }
        return output;
    }

    /**
     * Returns the internal array, not a copy; it is null until solve() runs.
     */
    public double[] getMomentAtReactions()
    {
        return momentAtReactions;
    }
    public double[] getReactionsForces()
    {
        return reactionForces;
    }

    /**
     * numberOfIncrements+numOfSpans equals numOfSpans rows of numberOfIncrements/numOfSpans+1
     * samples, because solve() makes the count a multiple; for example, 3 x 335 = 1005. Rows are
     * laid end to end, so each interior support appears twice.
     */
    public float[] getShearData()
    {
        float[] shearData = new float[numberOfIncrements+1+numOfSpans-1];
        int count=0;
        for (int i=0;i<shearDataMatrix.length;i++)
        {
            for(int j=0;j<shearDataMatrix[0].length;j++)
            {
                shearData[count]=shearDataMatrix[i][j];
                count++;
            }
        }
        return shearData;
    }
    /**
     * Shifts each span's local x by where the previous span ended. If span 0 ends at 4.0, the
     * first sample of span 1 also becomes 4.0, matching the duplicated support values in the other
     * getters.
     */
    public float[] getxPoints()
    {
        float[] xPoints = new float[numberOfIncrements+1+numOfSpans-1];
        int count=0;
        double dataInPreviousSpan=0;
        for (int i=0;i<xPointsMatrix.length;i++)
        {
            for(int j=0;j<xPointsMatrix[0].length;j++)
            {
                xPoints[count]=(float)(xPointsMatrix[i][j]+dataInPreviousSpan);
                count++;
            }
            // The last value written is the previous span's end in global x, so offsets accumulate
            // span by span.
            dataInPreviousSpan=xPoints[count-1];
        }
        return xPoints;
    }
    /**
     * Flattens the rows in the same order as getShearData, so the entries line up with getxPoints.
     */
    public float[] getMomentData()
    {
        float[] momentData = new float[numberOfIncrements+1+numOfSpans-1];
        int count=0;
        for (int i=0;i<momentDataMatrix.length;i++)
        {
            for(int j=0;j<momentDataMatrix[0].length;j++)
            {
                momentData[count]=momentDataMatrix[i][j];
                count++;
            }
        }
        return momentData;
    }
    public float[] getSlopeData()
    {
        float[] slopeData = new float[numberOfIncrements+1+numOfSpans-1];
        int count=0;
        for (int i=0;i<slopeDataMatrix.length;i++)
        {
            for(int j=0;j<slopeDataMatrix[0].length;j++)
            {
                slopeData[count]=slopeDataMatrix[i][j];
                count++;
            }
        }
        return slopeData;
    }

    public float[] getDeflectionData()
    {
        float[] deflData = new float[numberOfIncrements+1+numOfSpans-1];
        int count=0;
        for (int i=0;i<deflectionDataMatrix.length;i++)
        {
            for(int j=0;j<deflectionDataMatrix[0].length;j++)
            {
                deflData[count]=deflectionDataMatrix[i][j];
                count++;
            }
        }
        return deflData;
    }

    /**
     * Replaces the last entry with the final integrated slope sample and returns the internal
     * array, so the call changes slope itself.
     */
    public double[] getSlopeAtReactions()
    {
        slope[slope.length-1]=slopeDataMatrix[slopeDataMatrix.length-1][slopeDataMatrix[slopeDataMatrix.length-1].length-1];
        return slope;
    }
    
    public float[] getXPointsDeflection()
    {
        return xPointsDeflection;
    }
}
