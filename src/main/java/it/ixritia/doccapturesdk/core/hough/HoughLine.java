/*
 * Turns one accumulator peak, given as an angle and a distance bin, into a segment spanning the
 * image's top and bottom rows or its left and right columns. It also stores the segment's slope
 * and intercept and orders lines by vote score.
 */
package it.ixritia.doccapturesdk.core.hough;

import android.graphics.Point;

import it.ixritia.doccapturesdk.core.imaging.Geometry;

public class HoughLine implements Comparable<HoughLine>{
    public double intercept = 0d;
    public int x1,x2,y1,y2;
    public double slope;
    protected double theta;
    protected double rho;
    protected int score;

    /**
     * rho is a bin index; r repeats the accumulator's rhoOffset formula to recover the signed
     * distance. Below 45 or above 135 degrees the line is steep, so x is solved at rows 0 and
     * height - 1. Otherwise y is solved at columns 0 and width - 1, which avoids dividing by a
     * near-zero cos or sin.
     */
    public HoughLine(double theta, double rho, int width, int height, int score) {
        double x0, x1, y0, y1;
        this.theta = theta;
        this.rho = rho;
        this.score = score;
        double d = (double) Math.sqrt(2.0D);
        int r = (int) (d * (double) Math.max(height, width)) / 2;
        int w = width / 2;
        int h = height / 2;
        double sin = Math.sin(theta);
        double cos = Math.cos(theta);

        if (theta < Math.PI / 4 || theta > 3.0 * Math.PI / 4.0) {
            y0 = 0;
            x0 = (int) ((rho - r - (y0 - h) * sin) / cos + w);
            y1 = height - 1;
            x1 = (int) ((rho - r - (y1 - h) * sin) / cos + w);
        } else {
            x0 = 0;
            y0 = (int) ((rho - r - (x0 - w) * cos) / sin + h);
            x1 = width - 1;
            y1 = (int) ((rho - r - (x1 - w) * cos) / sin + h);
        }
        // The locals x0/y0 and x1/y1 are the start and end points, stored into the fields x1/y1
        // and x2/y2.
        this.x1 = Math.round((float) x0);
        this.x2 = Math.round((float) x1);
        this.y1 = Math.round((float) y0);
        this.y2 = Math.round((float) y1);
        double[] result = Geometry.lineEquationFromCoords(this.x1, this.y1, this.x2, this.y2);
        // When the helper returns null, slope becomes positive infinity and intercept stays 0, so
        // the accumulator's vertical tests accept the line.
        if (result == null) {
            slope = Double.POSITIVE_INFINITY;
            return;
        }
        slope = result[0];
        intercept = result[1];
    }

    public double[] getParams () {
        return new double[] {slope, intercept};
    }

    public int getScore () {
        return score;
    }

    public Point getStart () {
        return new Point(x1, y1);
    }

    /**
     * Score difference, so the natural order puts the weakest line first.
     */
    @Override
    public int compareTo (HoughLine hl) {
        return this.score - hl.score;
    }

    public Point getEnd () {
        return new Point(x2, y2);
    }

    public Point getMidpoint () {
        return Geometry.midpoint(getStart(), getEnd());
    }
}
