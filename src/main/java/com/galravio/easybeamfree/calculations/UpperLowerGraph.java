package com.galravio.easybeamfree.calculations;

import java.util.ArrayList;

/**
 * Locates the coordinates and casts a boolean as to whether it's at a peak or trough.
 * This is implemented in graphs to allow for labelling of peaks and troughs
 * at their maxima/minima locations.
 *
 */
public class UpperLowerGraph {
    /**
     * Kept in step with isUpperArrayList and drawRightArrayList, so entry k of each list describes
     * the same point.
     */
    ArrayList<Integer> indices = new ArrayList<Integer>();
    ArrayList<Boolean> isUpperArrayList = new ArrayList<Boolean>();
    ArrayList<Boolean> drawRightArrayList = new ArrayList<Boolean>();
    float[] xCoord; //Array for x coordinates from a graph
    float[] yCoord; //Array for y coordinates from a graph
    int[] indexOfLocalMaxMin;
    boolean[] isUpper;
    boolean[] drawRight;

    public UpperLowerGraph(float[] xCoord, float[] yCoord) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }

    /**
     * Leaves xCoord and yCoord null, so findExtremes throws a NullPointerException unless both are
     * assigned first.
     */
    public UpperLowerGraph() {
    }

    /**
     * Determines the points at which a given graph reaches a local extreme (maxima/minima)
     *(if there are such local extrema) and stores these local extrema indices in the list "indices".
     */
    public void findExtremes() {
        // End points are never tested, and fewer than three points gives empty results. xCoord
        // must be at least as long as yCoord.
        for (int i = 1; i < yCoord.length - 1; i++) {
            // Order matters: a point takes the first rule it matches, and continue keeps it from
            // being added twice.
            if (yCoord[i] > yCoord[i - 1] && yCoord[i] > yCoord[i + 1]) {
                // A peak followed by a vertical jump (same x) is left to the later rules.
                if (xCoord[i] != xCoord[i + 1]) {
                    indices.add(i);
                    isUpperArrayList.add(true);
                    drawRightArrayList.add(true);
                    continue;
                }
            }
            // Right end of a flat top that then falls.
            if (yCoord[i] == yCoord[i - 1]) {
                if (yCoord[i] > yCoord[i + 1] && xCoord[i] != xCoord[i + 1]) {
                    indices.add(i);
                    isUpperArrayList.add(true);
                    drawRightArrayList.add(true);
                    continue;
                }
            }
            //Points reached by a vertical jump from the left (same x as the previous point)
            if (xCoord[i] == xCoord[i - 1]) {
                if (yCoord[i] > yCoord[i + 1]) {
                    indices.add(i);
                    isUpperArrayList.add(true);
                    drawRightArrayList.add(true);
                    continue;
                }
            }
            // Rising into a flat run puts the label at the run's left end, so drawRight is false.
            if(yCoord[i]>yCoord[i-1]&&yCoord[i]==yCoord[i+1]){
                if(xCoord[i]!=xCoord[i+1]){
                    indices.add(i);
                    isUpperArrayList.add(true);
                    drawRightArrayList.add(false);
                    continue;
                }
            }
            if (yCoord[i] < yCoord[i - 1]) {
                if (yCoord[i] < yCoord[i + 1]) {
                    if (xCoord[i] != xCoord[i + 1]) {
                        indices.add(i);
                        isUpperArrayList.add(false);
                        drawRightArrayList.add(true);
                        continue;
                    }
                }
            }
            // Right end of a flat bottom that then rises.
            if (yCoord[i] == yCoord[i - 1]) {
                if (yCoord[i] < yCoord[i + 1]) {
                    if (xCoord[i] != xCoord[i + 1]) {
                        indices.add(i);
                        isUpperArrayList.add(false);
                        drawRightArrayList.add(true);
                        continue;
                    }
                }
            }
            if (xCoord[i] == xCoord[i - 1]) {
                if (yCoord[i] < yCoord[i + 1]) {
                    indices.add(i);
                    isUpperArrayList.add(false);
                    drawRightArrayList.add(true);
                    continue;
                }
            }
            if (xCoord[i] == xCoord[i + 1]) {
                // Only a jump bigger than a tenth of the value reached counts. For example, 5 to
                // 20 counts (15 > 2), but 19 to 20 does not (1 < 2).
                if (yCoord[i] < yCoord[i + 1] && Math.abs(yCoord[i + 1] - yCoord[i]) > Math.abs( yCoord[i + 1]) / 10) {
                    indices.add(i);
                    isUpperArrayList.add(false);
                    drawRightArrayList.add(true);
                    continue; }
                // A peak followed by a downward jump is labelled as an upper point.
                if (yCoord[i] > yCoord[i - 1] && yCoord[i] > yCoord[i + 1]) {
                    indices.add(i);
                    isUpperArrayList.add(true);
                    drawRightArrayList.add(true);
                    continue; }
            }

            //Corner points where a falling segment turns into a flat one
            if (yCoord[i] < yCoord[i - 1]) {
                // This is the last rule, so no continue is needed.
                if (yCoord[i] == yCoord[i + 1]) {
                    if (xCoord[i] != xCoord[i + 1]) {
                        indices.add(i);
                        isUpperArrayList.add(false);
                        drawRightArrayList.add(false);
                    }
                }
            }
        }
        // Until findExtremes runs, the getters return null.
        indexOfLocalMaxMin = new int[indices.size()];
        isUpper = new boolean[isUpperArrayList.size()];
        drawRight = new boolean[drawRightArrayList.size()];
        for (int i = 0; i < indices.size(); i++) {
            indexOfLocalMaxMin[i] = indices.get(i);
            isUpper[i] = isUpperArrayList.get(i);
            drawRight[i] = drawRightArrayList.get(i);
        }
    }

    public int[] getIndices() {
        return indexOfLocalMaxMin;
    }

    public boolean[] getIsUpper() {
        return isUpper;
    }

    public boolean[] getDrawRight() {
        return drawRight;
    }
}
