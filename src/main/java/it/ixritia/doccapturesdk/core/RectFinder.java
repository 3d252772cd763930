/*
 * Looks for a rectangle in a bitmap: Canny edges feed a Hough accumulator, whose local maxima are
 * filtered into horizontal and vertical sets, from which border lines are selected. The result is
 * null when the strongest border score is under 180. Otherwise four border lines give the bounding
 * box of their midpoints, three give an empty rectangle, and any other count gives null.
 * Renderings of the intermediate line sets are saved to storage along the way, named with
 * dbgSuffix.
 */
package it.ixritia.doccapturesdk.core;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;

import it.ixritia.doccapturesdk.core.edges.CannyDetector;
import it.ixritia.doccapturesdk.core.hough.HoughAccumulator;
import it.ixritia.doccapturesdk.core.hough.HoughLine;
import it.ixritia.doccapturesdk.core.imaging.BitmapUtils;
import it.ixritia.doccapturesdk.utilities.LayoutUtilities;

import java.util.Vector;

public class RectFinder  {

    private static final String TAG = "";

    public static RectF detectRect(Bitmap bitmap, String dbgSuffix) {
        Bitmap edges = CannyDetector.detectEdges(bitmap,1, 0.2);
        HoughAccumulator houghAcc = new HoughAccumulator(edges.getWidth(),edges.getHeight());
        houghAcc.voteAll(edges);
        Vector<HoughLine> lines = houghAcc.findLocalMaxima(200,50);
        Vector<HoughLine> horizontal = houghAcc.filterHorizontalLines(lines,2);
        Vector<HoughLine> vertical = houghAcc.filterVerticalLines(lines,2);
        Log.d(TAG,LayoutUtilities.decodeString("") + lines.size() + LayoutUtilities.decodeString("") + horizontal.size() + LayoutUtilities.decodeString("") + vertical.size());
        BitmapUtils.saveToStorage(houghAcc.renderLines(edges,horizontal),dbgSuffix + LayoutUtilities.decodeString(""));
        BitmapUtils.saveToStorage(houghAcc.renderLines(edges,vertical),dbgSuffix + LayoutUtilities.decodeString(""));
        Vector<HoughLine> borderLines = houghAcc.selectBorderLines(horizontal,vertical);

        int strongest = houghAcc.strongestScore(borderLines);

        // The score check comes before the count check, so even four border lines are rejected
        // when none scores 180 or more.
        if(strongest < 180) {
            return null;
        }

        String scores = LayoutUtilities.decodeString("");
        for( HoughLine line: borderLines) {
            scores = scores + line.getScore() + LayoutUtilities.decodeString("");
        }

        // Each border line contributes its midpoint; e.g. midpoints (50,10), (52,300), (10,150)
        // and (400,155) give a box with left 10, top 10, right 400, bottom 300.
        if(borderLines.size() == 4) {
            BitmapUtils.saveToStorage(houghAcc.renderLines(edges,borderLines),LayoutUtilities.decodeString("") + scores);
            Vector<Point> cornerPoints = new Vector<Point>();
            for(HoughLine line: borderLines) {
                Log.d(LayoutUtilities.decodeString(""),"" + line.x1 + LayoutUtilities.decodeString("") + line.y1 + LayoutUtilities.decodeString("") + line.x2 + LayoutUtilities.decodeString("") + line.y2);

                cornerPoints.add(line.getMidpoint());
            }

            RectF rect = boundingRect(cornerPoints);

            Log.d(LayoutUtilities.decodeString(""),LayoutUtilities.decodeString(""));
            Log.d(LayoutUtilities.decodeString(""),rect.toString());
            Log.d(LayoutUtilities.decodeString(""),LayoutUtilities.decodeString("") );

            return rect;
        } else if(borderLines.size() == 3){
            BitmapUtils.saveToStorage(houghAcc.renderLines(edges,borderLines),LayoutUtilities.decodeString("") + scores);
            // Three lines yield a zero-size rectangle, which differs from the null returned for
            // other counts or weak scores.
            return new RectF(0,0,0,0);
        }
        return null;
    }

    /**
     * Called only with the four midpoints; an empty vector would leave Integer.MAX_VALUE in both
     * coordinates.
     */
    private static Point minPoint(Vector<Point> points) {
        int x_min = Integer.MAX_VALUE;
        int y_min = Integer.MAX_VALUE;
        for(Point p: points) {
            if(p.x < x_min) x_min = p.x;
            if(p.y < y_min) y_min = p.y;
        }
        return new Point(x_min,y_min);

    }
    private static Point maxPoint(Vector<Point> points) {
        int x_max = Integer.MIN_VALUE;
        int y_max = Integer.MIN_VALUE;
        for(Point p: points) {
            if(p.x > x_max) x_max = p.x;
            if(p.y > y_max) y_max = p.y;
        }
        return new Point(x_max,y_max);
    }

    /**
     * Minimum and maximum are taken per axis, so the rectangle's corners need not be any of the
     * input points.
     */
    private static RectF boundingRect(Vector<Point> points) {
        Point min = minPoint(points);
        Point max = maxPoint(points);

        return new RectF(min.x,min.y,max.x,max.y);
    }
}
