/*
 * Detects straight lines in an edge bitmap with a Hough transform, then picks document border
 * lines and corners from them. Pixels that are not opaque black vote through vote, once per
 * one-degree angle, into a grid of distance bins measured from the image centre; initTables must
 * size that grid before any vote. findLocalMaxima turns peak cells into HoughLine objects sorted
 * by score. The angle and filter methods split those lines into near-horizontal and near-vertical
 * groups, the select methods take the line nearest each image side, and intersectionCorners
 * intersects them. toBitmap renders the grid as a grey image for inspection.
 */
package it.ixritia.doccapturesdk.core.hough;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;

import it.ixritia.doccapturesdk.core.imaging.Geometry;

import java.util.Collections;
import java.util.Vector;

public class HoughAccumulator extends Thread{

    /**
     * Vote counts indexed as [angle step][distance bin]; initTables replaces it with an empty
     * grid.
     */
    protected int[][] votes;
    /**
     * Holds the integer halves of width and height, because the division is done on ints before
     * storing; this is the origin for all distances.
     */
    protected float centerX;
    protected float centerY;
    /**
     * Shift added to a signed distance so it lands in a non-negative bin; rhoBins is twice this
     * value.
     */
    protected int rhoOffset;
    protected int rhoBins;
    /**
     * Counts vote calls, including pixels whose bins all fell outside the grid; findLocalMaxima
     * returns no lines while it is zero.
     */
    protected int voteCount;
    /**
     * Half-size of the square neighbourhood, so each peak is checked against a 9 by 9 window of
     * cells.
     */
    final int windowRadius = 4;
    /**
     * 180 steps of one degree cover 0 up to, but not including, pi; a line at theta + pi is the
     * same line with a negated distance.
     */
    final int angleSteps = 180;
    final double radiansPerStep = Math.PI / (double) angleSteps;
    protected int width;
    protected int height;
    private double[] sinTable;
    private double[] cosTable;

    public HoughAccumulator(int w, int h) {
        width = w;
        height = h;
        initTables();
    }

    public HoughAccumulator(Bitmap src) {
        width = src.getWidth();
        height = src.getHeight();
        initTables();
        voteAll(src);
    }

    /**
     * Traces a sinusoid through the grid: for each angle, d is the distance from the centre to the
     * line through (x, y) with that normal angle. Example: at angle 0 with centerX 50, pixel x 60
     * gives d 10, so it lands in bin 10 + rhoOffset. The int cast truncates toward zero, so -0.9
     * and 0.9 share a bin, and bins outside the grid are dropped.
     */
    public void vote (int x, int y) {
        double d;
        for (int i = 0; i < angleSteps; i++) {
            d = (x - centerX) * cosTable[i] + (y - centerY) * sinTable[i];
            int d1 = (int) d + rhoOffset;
            if (d1 >= 0 && d1 < rhoBins)
                votes[i][d1] ++;
        }
        voteCount ++;
    }

    /**
     * Any pixel whose ARGB value differs from opaque black votes, including fully transparent
     * ones. Coordinates are not checked against width and height, so out-of-range distances are
     * simply dropped by vote.
     */
    public void voteAll (Bitmap src) {
        for (int i = 0; i < src.getWidth(); i++) {
            for (int j = 0; j < src.getHeight(); j++) {
                if (src.getPixel(i, j) != Color.BLACK) {
                    vote(i, j);
                }
            }
        }
    }

    /**
     * The margins become a rectangle inset by mx and my, so only the four mx by my corner blocks
     * vote. Example: for a 200x100 bitmap with mx 20 and my 10, the rectangle is 20..180 by
     * 10..90; pixel (5,5) votes and (100,5) does not.
     */
    public void voteOutsideMargins (Bitmap src, int mx, int my) {
        RectF rect = new RectF(mx, my, src.getWidth() - mx, src.getHeight() - my);
        voteOutsideRect(src, rect);

    }

    public void voteOutsideRect (Bitmap src, RectF rect) {
        // The rectangle bounds are truncated to int. A pixel is outside on x when x < left or x >=
        // right, and likewise on y, so the right and bottom edges count as outside.
        int wl = (int) rect.left;
        int wh = (int) rect.top;
        int wl2 = (int) rect.right;
        int wh2 = (int) rect.bottom;
        int right = src.getWidth();
        int bottom = src.getHeight();

        for (int x = 0; x < src.getWidth(); x++) {
            for (int y = 0; y < src.getHeight(); y++) {
                // Only pixels lying in the corner regions outside the rectangle vote
                if (((x >= 0 && x < wl) || (x >= wl2 && x < right)) && ((y >= 0 && y < wh) || (y >= wh2 && y < bottom))) {
                    if (src.getPixel(x, y) != Color.BLACK)
                        vote(x, y);
                }
            }
        }
    }

    /**
     * Scans every cell; returns 0 when no cell holds a vote.
     */
    public int maxVote () {
        int m = 0;
        for (int i = 0; i < angleSteps; i++) {
            for (int j = 0; j < rhoBins; j++) {
                if (votes[i][j] > m)
                    m = votes[i][j];
            }
        }
        return m;
    }


    public Bitmap renderLines(Bitmap bkgrnd, Vector<HoughLine> lines) {
        return null;
    }

    /**
     * Sizes the grid so that sqrt(2) * max(width, height) / 2 bounds the distance from the centre.
     * For 100x50, rhoOffset is (int)141.42 / 2 = 70 and rhoBins is 140. Calling this again
     * discards all votes.
     */
    public void initTables () {
        double dd = Math.sqrt(2.0);
        rhoOffset = (int) (dd * (double) Math.max(height, width)) / 2;
        rhoBins = rhoOffset * 2;
        votes = new int[angleSteps][rhoBins];
        centerX = width / 2;
        centerY = height / 2;
        voteCount = 0;

        int i;
        sinTable = new double[angleSteps];
        // clone only supplies a second array of the same length; the loop below fills both arrays.
        cosTable = sinTable.clone();
        for (i = 0; i < angleSteps; i++) {
            double d = (double) i * radiansPerStep;
            sinTable[i] = (double) Math.sin(d);
            cosTable[i] = (double) Math.cos(d);
        }
    }

    /**
     * Each angle becomes a column and each bin a row, shaded from white (no votes) to black (the
     * maximum). With an empty grid m is 0, so 0 * 255.0 / 0 is NaN, the int cast yields 0, and
     * every pixel is white.
     */
    public Bitmap toBitmap () {
        // Report the maximum
        int m = maxVote();
        // Render
        Bitmap bkgrnd = Bitmap.createBitmap(180, rhoBins, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < angleSteps; i++) {
            for (int j = 0; j < rhoBins; j++) {
                // Scale results
                int v = (int) (votes[i][j] * 255.0 / m);
                int s = 255 - v;
                bkgrnd.setPixel(i, j, Color.rgb(s, s, s));
            }
        }
        return bkgrnd;
    }

    /**
     * Returns every peak with more than zero votes, strongest first.
     */
    public Vector<HoughLine> findLines () {
        return findLocalMaxima(0, 0);
    }

    /**
     * Keeps the max_lines strongest peaks; 0 or less keeps them all.
     */
    public Vector<HoughLine> findLinesLimited (int max_lines) {
        return findLocalMaxima(max_lines, 0);
    }

    /**
     * A cell becomes a line when its count exceeds threshold and no cell in its window holds more.
     * Equal neighbours do not block it, so a flat plateau yields several lines. Bins within
     * windowRadius of either end of the distance axis are never tested.
     */
    public Vector<HoughLine> findLocalMaxima (int numLines, int threshold) {
        int rw = windowRadius;
        Vector<HoughLine> lines = new Vector<HoughLine>(20);
        if (voteCount == 0)
            return lines;
        for (int ang = 0; ang < angleSteps; ang++) {
            nextPoint:
            for (int rho = rw; rho < rhoBins - rw; rho++) {
                // Is the point a local maximum?
                int centerVal = votes[ang][rho];
                if (centerVal > threshold) {
                    for (int rx = -rw; rx <= rw; rx++) {
                        for (int ry = -rw; ry <= rw; ry++) {
                            int tx = ang + rx;
                            int ty = rho + ry;
                            // A window that crosses angle 0 or 179 wraps to the other end and
                            // mirrors the bin, because theta - pi with distance -d is the same
                            // line. Example: ang 1 with rx -3 gives tx 178.
                            if (tx < 0) {
                                tx += angleSteps;
                                ty = rhoBins - ty;
                            } else if (tx >= angleSteps) {
                                tx -= angleSteps;
                                ty = rhoBins - ty;
                            }
                            // ty is never negative, because rho starts at rw. A mirrored value can
                            // reach rhoBins, which is skipped here.
                            if (ty >= rhoBins)
                                continue;
                            if (votes[tx][ty] > centerVal)
                                continue nextPoint;
                        }
                    }
                    // HoughLine receives the bin index, not a signed distance; it subtracts the
                    // offset itself.
                    lines.add(
                            new HoughLine (
                                    ang * radiansPerStep,
                                    rho, width, height, votes[ang][rho]));
                }

            }
        }

        // HoughLine orders by score, so reverseOrder puts the strongest first; both the truncation
        // below and the capped groups in splitByAngle depend on this order.
        Collections.sort(lines, Collections.reverseOrder());

        // Remove extra lines
        if (numLines > 0 && lines.size() > numLines)
            lines.setSize (numLines);

        return lines;
    }

    /**
     * For each side, takes the candidate nearest that side's midpoint; on a tie the first one
     * wins. The candidate is accepted only if both endpoints lie within a quarter of the image
     * from that side. Example: height 400 gives hComp 100, so a top line needs both y in 1..100
     * and a bottom line both y above 299. Output order is top, bottom, left, right, and rejected
     * sides are missing.
     */
    public Vector<HoughLine> selectBorderLines (Vector<HoughLine> horiz, Vector<HoughLine> vert) {
        Point top = new Point(width / 2, 0);
        Point bottom = new Point( width / 2, height - 1);
        Point left = new Point(0, height / 2);
        Point right = new Point (width -1, height / 2);

        int wComp = (int) (width / 4);
        int hComp = (int) (height / 4);
        Vector<HoughLine> selected = new Vector<HoughLine>();
        HoughLine hTop = null, hBottom = null, vLeft = null, vRight = null;

        /*Find top line*/
        double distance = Integer.MAX_VALUE;
        for (HoughLine h : horiz) {
            if (Geometry.distanceToLine(new Point(h.x1, h.y1), new Point(h.x2, h.y2), top) < distance)
            {
                hTop = h;
                distance = Geometry.distanceToLine(new Point(h.x1, h.y1), new Point(h.x2, h.y2), top);
            }
        }
        // Top and left also reject endpoints at coordinate 0. Bottom and right are not added a
        // second time if already selected.
        if (hTop != null) {
            if (hTop.y1 <= hComp && hTop.y2 <= hComp && hTop.y1 > 0 && hTop.y2 > 0)
                selected.add(hTop);
        }

        /*Find bottom line */
        distance = Integer.MAX_VALUE;
        for (HoughLine h : horiz) {
            if (Geometry.distanceToLine(h.getStart(), h.getEnd(), bottom) < distance)
            {
                hBottom = h;
                distance = Geometry.distanceToLine(h.getStart(), h.getEnd(), bottom);
            }
        }
        if (hBottom != null) {
            if (hBottom.y1 > (height - hComp) - 1 && hBottom.y2 > (height - hComp) -1)
                if (!selected.contains(hBottom))
                    selected.add(hBottom);
        }

        /*Find left line*/
        distance = Integer.MAX_VALUE;
        for (HoughLine h : vert) {
            if (Geometry.distanceToLine(h.getStart(), h.getEnd(), left) < distance)
            {
                vLeft = h;
                distance = Geometry.distanceToLine(h.getStart(), h.getEnd(), left);
            }
        }
        if (vLeft != null) {
            if (vLeft.x1 <= wComp && vLeft.x2 <= wComp && vLeft.x1 > 0 && vLeft.x2 > 0)
                selected.add(vLeft);
        }

        /*Find right line */
        distance = Integer.MAX_VALUE;
        for (HoughLine h : vert) {
            if (Geometry.distanceToLine(h.getStart(), h.getEnd(), right) < distance)
            {
                vRight = h;
                distance = Geometry.distanceToLine(h.getStart(), h.getEnd(), right);
            }
        }
        if (vRight != null) {
            if (vRight.x1 >= (width - wComp) - 1 && vRight.x2 >= (width - wComp) -1)
                if (!selected.contains(vRight))
                    selected.add(vRight);
        }

        return selected;
    }

    /**
     * Works like selectBorderLines but takes the pair built by splitByAngle, so vhLines must hold
     * at least two groups: index 0 horizontal, index 1 vertical. Sizes come from the arguments,
     * the left and right bands are a third of sizeX, endpoints at 0 are allowed, and bottom and
     * right use >= without the minus one. There is no duplicate check, and horizontal picks come
     * first.
     */
    public Vector<HoughLine> selectEdgeLines (Vector<Vector<HoughLine>> vhLines, int sizeX, int sizeY) {
        Point top = new Point( sizeX / 2, 0);
        Point bottom = new Point( sizeX / 2, sizeY - 1);

        Point left = new Point(0, sizeY / 2);
        Point right = new Point (sizeX -1, sizeY / 2);

        int wComp = (int) (sizeX / 3);
        int hComp = (int) (sizeY / 4);
        Vector<HoughLine> selectedHor = new Vector<HoughLine>();
        Vector<HoughLine> selectedVer = new Vector<HoughLine>();
        Vector<HoughLine> selected = new Vector<HoughLine>();

        /*Find top line*/
        HoughLine hTop = null, hBottom = null;
        double distance = Integer.MAX_VALUE;
        for (HoughLine h : vhLines.get(0)) {
            if (Geometry.distanceToLine(new Point(h.x1, h.y1), new Point(h.x2, h.y2), top) < distance)
            {
                hTop = h;
                distance = Geometry.distanceToLine(new Point(h.x1, h.y1), new Point(h.x2, h.y2), top);
            }
        }
        if (hTop != null) {
            if (hTop.y1 <= hComp && hTop.y2 <= hComp)
                selectedHor.add(hTop);
        }

        /*Find bottom line */
        distance = Integer.MAX_VALUE;
        for (HoughLine h : vhLines.get(0)) {
            if (Geometry.distanceToLine(new Point (h.x1, h.y1), new Point (h.x2, h.y2), bottom) < distance)
            {
                hBottom = h;
                distance = Geometry.distanceToLine(new Point (h.x1, h.y1), new Point (h.x2, h.y2), bottom);
            }
        }
        if (hBottom != null) {
            if (hBottom.y1 >= (sizeY - hComp) && hBottom.y2 >= (sizeY - hComp))
                selectedHor.add(hBottom);
        }

        /*Find left line*/
        HoughLine vLeft = null, vRight = null;
        distance = Integer.MAX_VALUE;
        for (HoughLine h : vhLines.get(1)) {
            if (Geometry.distanceToLine(new Point(h.x1, h.y1), new Point(h.x2, h.y2), left) < distance)

            {
                vLeft = h;
                distance = Geometry.distanceToLine(new Point(h.x1, h.y1), new Point(h.x2, h.y2), left);
            }
        }
        if (vLeft != null) {
            if (vLeft.x1 <= wComp && vLeft.x2 <= wComp)
                selectedVer.add(vLeft);
        }

        /*Find right line */
        distance = Integer.MAX_VALUE;
        for (HoughLine h : vhLines.get(1)) {
            if (Geometry.distanceToLine(new Point (h.x1, h.y1), new Point (h.x2, h.y2), right) < distance)
            {
                vRight = h;
                distance = Geometry.distanceToLine(new Point (h.x1, h.y1), new Point (h.x2, h.y2), right);
            }
        }
        if (vRight != null) {
            if (vRight.x1 >= (sizeX - wComp) && vRight.x2 >= (sizeX - wComp))
                selectedVer.add(vRight);
        }

        selected.addAll(selectedHor);
        selected.addAll(selectedVer);
        return selected;
    }

    /**
     * threshold is in degrees. A line is horizontal when |slope| <= tan(threshold) and vertical
     * when |slope| >= tan(90 - threshold); threshold 10 gives about 0.176 and 5.67. Lines between
     * the bands are dropped, and each group stops at 100, so with score-sorted input the strongest
     * lines are kept. Returns an empty outer vector for empty input.
     */
    public Vector<Vector<HoughLine>> splitByAngle(Vector<HoughLine> lines, double threshold) {

        Vector<Vector<HoughLine>> vhLines = new Vector<Vector<HoughLine>>();
        if (lines.isEmpty()) return vhLines;
        double rad = 0 + threshold;
        double horiz = Math.tan(Math.toRadians(rad));
        double vert = Math.tan(Math.toRadians(90 - threshold));
        Vector<HoughLine> vert_lines = new Vector<HoughLine> ();
        Vector<HoughLine> horiz_lines = new Vector<HoughLine> ();

        for (HoughLine h : lines) {
            if (Math.abs(h.slope) <= horiz && horiz_lines.size() < 100) {
                horiz_lines.add(h);
            }
            else if (Math.abs(h.slope) >= vert && vert_lines.size() < 100) {
                vert_lines.add(h);
            }
        }
        vhLines.add(horiz_lines);
        vhLines.add(vert_lines);
        return vhLines;
    }

    /**
     * Uses the same bands and caps as splitByAngle, flattened into one vector with horizontals
     * first.
     */
    public Vector<HoughLine> filterByAngle(Vector<HoughLine> lines, double threshold) {
        Vector<HoughLine> filtered = new Vector<HoughLine>();
        if (lines.isEmpty()) return filtered;
        double rad = 0 + threshold;
        double horiz = Math.tan(Math.toRadians(rad));
        double vert = Math.tan(Math.toRadians(90 - threshold));
        Vector<HoughLine> vert_lines = new Vector<HoughLine> ();
        Vector<HoughLine> horiz_lines = new Vector<HoughLine> ();

        for (HoughLine h : lines) {
            if (Math.abs(h.slope) <= horiz && horiz_lines.size() < 100) {
                horiz_lines.add(h);
            }
            else if (Math.abs(h.slope) >= vert && vert_lines.size() < 100) {
                vert_lines.add(h);
            }
        }
        filtered.addAll(horiz_lines);
        filtered.addAll(vert_lines);
        return filtered;
    }

    /**
     * Applies the vertical band without a cap and drops lines with either endpoint on column 0 or
     * width - 1, using this accumulator's width.
     */
    public Vector<HoughLine> filterVerticalLines(Vector<HoughLine> lines, double angleTolerance) {
        Vector<HoughLine> vertical = new Vector<HoughLine> ();
        if (lines.isEmpty()) return vertical;
        double vert = Math.tan(Math.toRadians(90 - angleTolerance));

        for (HoughLine h : lines) {
            if (Math.abs(h.slope) >= vert && h.x1 != 0 && h.x1 != width -1 && h.x2 != 0 &&  h.x2 != width - 1) {
                vertical.add(h);
            }
        }

        return vertical;
    }

    /**
     * Mirrors filterVerticalLines, using rows 0 and height - 1 instead of columns.
     */
    public Vector<HoughLine> filterHorizontalLines(Vector<HoughLine> lines, double angleTolerance) {
        Vector<HoughLine> horizontal = new Vector<HoughLine> ();
        if (lines.isEmpty()) return horizontal;
        double horiz = Math.tan(Math.toRadians(0 + angleTolerance));

        for (HoughLine h : lines) {
            if (Math.abs(h.slope) <= horiz && h.y1 != 0 && h.y1 != height - 1 && h.y2 != 0  && h.y2 != height - 1) {
                horizontal.add(h);
            }
        }

        return horizontal;
    }

    /**
     * Sorts the caller's vector in place, strongest first, then reads the top score; returns 0
     * when empty.
     */
    public int strongestScore(Vector<HoughLine> lines) {
        int s = 0;
        Collections.sort(lines, Collections.reverseOrder());
        if (!lines.isEmpty())
            s = lines.get(0).getScore();
        // Report the maximum
        return s;
    }

    public Vector<Point> intersectionCorners (Vector<HoughLine> lines) {
        Vector<HoughLine> ordered = lines;
        HoughLine tl = ordered.get(0);
        HoughLine tr = ordered.get(1);
        HoughLine bl = ordered.get(2);
        HoughLine br = ordered.get(3);

        Point topRightCorner = Geometry.intersectLines(tl.getStart(), tl.getEnd(), bl.getStart(), bl.getEnd());
        Point topLeftCorner = Geometry.intersectLines(tl.getStart(), tl.getEnd(), br.getStart(), br.getEnd());
        Point bottomRightCorner = Geometry.intersectLines(tr.getStart(), tr.getEnd(), bl.getStart(), bl.getEnd());
        Point bottomLeftCorner = Geometry.intersectLines(tr.getStart(), tr.getEnd(), br.getStart(), br.getEnd());
        Vector<Point> corners = new Vector<Point>();
        corners.add(topRightCorner);
        corners.add(topLeftCorner);
        corners.add(bottomRightCorner);
        corners.add(bottomLeftCorner);

        return corners;

    }

    // Decodes a string by XOR-ing its characters, from the end, alternately with 0x15 and 0x02
    public static String unscramble(Object obj){
        String TAG = (String) obj;
        int count = TAG.length();
        char [] arr = new char[count];
        // Works from the last character backwards: index count-1 and every second one before it
        // use 0x15, the others use 0x02. Each result is stored at the index it was read from, and
        // the i < 0 checks end the loop for both odd and even lengths.
        int i = count - 1;
        do {
            if (i < 0)
                break;
            char c = TAG.charAt(i);
            i--;
            arr[i + 1] = (char) (c ^ 0x15);
            if (i < 0)
                break;
            char c1 = TAG.charAt(i);
            i--;
            arr[i + 1] = (char) (((char) (c1 ^ 0x02)));
        } while (true);
        return new String(arr);
    }

}
