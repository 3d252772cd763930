/*
 * Provides static helpers on integer points for distances, polygon areas, line equations,
 * intersections, angles, centroids, line rasterization and rotation. Lines are carried as slope
 * and y-intercept pairs. A vertical line is marked by NaN from slope and yIntercept and by null
 * from lineEquation. intersectLines settles vertical and horizontal cases itself before falling
 * back to those equations. Results that land on pixels are cast or rounded to int, and no state is
 * kept between calls.
 */
package it.ixritia.doccapturesdk.core.imaging;

import android.graphics.Point;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Geometry {

    /**
     * Returns the distance of p2 from the line through p and p1: the numerator is twice the area
     * of triangle p, p1, p2 and the denominator is the length from p to p1. When p equals p1 that
     * length would be zero, so the plain distance p to p2 is returned instead. E.g. p (0,0), p1
     * (10,0), p2 (5,3) gives 30/10 = 3.
     */
    public static float distanceToLine(Point p, Point p1, Point p2) {
        if(p.equals(p1)) {
            return distance(p,p2);
        }

        int x_k = p.x;
        int y_k = p.y;
        int x_1 = p1.x;
        int y_1 = p1.y;
        int x_2 = p2.x;
        int y_2 = p2.y;

        double distance = Math.abs((x_2 * (y_k - y_1)) +
                (y_2 * (x_1 - x_k)) +
                (((-y_k) * (x_1)) +
                        (x_k * y_1)))/
                Math.sqrt(  ((y_k - y_1) * (y_k - y_1)) +
                        ((x_1 - x_k) * (x_1 - x_k))  );
        return (float)distance;
    }

    public static void printSampleArea() {
        Point p0 = new Point(280,212);
        Point p1 = new Point(264,201);
        Point p2 = new Point(260,247);
        Point p3 = new Point(290,210);
        Point[] sample = new Point[] {p0,p1,p2,p3};
        float area = polygonArea(sample);
        System.out.println(area);
    }

    /**
     * Vertices must be given in boundary order, either direction, since abs removes the sign; e.g.
     * (0,0), (4,0), (4,3), (0,3) gives sums 24 and 0, so area 12. An empty array fails on index
     * numPoints - 1.
     */
    public static float polygonArea(Point[] points) {
        // Shoelace formula:
        // for loop to get all vertices and convert each pair to an area
        // sum up the areas and return abs/2
        int numPoints = points.length;

        double sum1 = 0;
        double sum2 = 0;

        for(int i = 0; i < (numPoints - 1); i++) {
            sum1 += (points[i].x * points[i+1].y);
            sum2 += (points[i+1].x * points[i].y);
        }

        sum1 += (points[numPoints -1].x * points[0].y);
        sum2 += (points[0].x * points[numPoints-1].y);

        float area = ((float)(sum1 - sum2))/2;
        return Math.abs(area);
    }

    /**
     * Points are copied in iteration order, so the collection must list them along the boundary
     * for the area to hold.
     */
    public static float polygonAreaOf(Collection<Point> coll) {
        Iterator<Point> iter = coll.iterator();
        int size = coll.size();
        Point[] points = new Point[size];

        for(int i = 0; i < size; i++) {
            points[i] = iter.next();
        }
        return polygonArea(points);
    }

    /**
     * Returns {slope, y-intercept} of y = m·x + c, or null when both points share an x, since
     * slope and yIntercept give NaN there.
     */
    public static double[] lineEquation(Point p1, Point p2) {
        double m = slope(p1,p2);
        double c = yIntercept(p1,p2);

        if(Double.isNaN(m))  return null;
        if(Double.isNaN(c)) return null;

        return new double[] {m,c};
    }

    /**
     * Math.round sends halves up, e.g. (1,1) and (2,4) average to (1.5,2.5) and give (2,3).
     */
    public static Point midpoint(Point a, Point b) {
        float x_c = (a.x + b.x)/2.0f;
        float y_c = (a.y + b.y)/2.0f;

        int x = Math.round(x_c);
        int y = Math.round(y_c);

        return new Point(x,y);
    }


    /**
     * Gives the direction from a to b in radians within [0, 2π]: atan2 on a minus b points from b
     * to a, and adding π turns it round. The 0.0001 keeps the x difference from being exactly
     * zero. E.g. a (0,0), b (0,10) gives about π/2.
     */
    public static float directionAngle(Point a, Point b) {
        int x_a = a.x;
        int y_a = a.y;
        int x_b = b.x;
        int y_b = b.y;

        double theta_rad = Math.atan2((y_a - y_b),(x_a - x_b + 0.0001));
        float direction = (float)(theta_rad + Math.PI);

        return direction;
    }



    /**
     * Uses atan of each slope, so each angle lies in (-π/2, π/2) and ray direction is lost; the
     * difference is folded to at most π/2, giving the acute angle between the two lines through
     * vertex. E.g. a to the right and b to the left of vertex give about 0.
     */
    public static float acuteAngleBetween(Point vertex, Point a, Point b) {

        int x_0 = vertex.x;
        int y_0 = vertex.y;
        int x_a = a.x;
        int y_a = a.y;
        int x_b = b.x;
        int y_b = b.y;

        double theta_a = Math.atan((y_a- y_0)/(x_a - x_0 + 0.0001));
        double theta_b = Math.atan((y_b- y_0)/(x_b - x_0 + 0.0001));
        double diff = Math.abs(theta_a - theta_b);
        if (diff > Math.PI / 2) {
            diff = Math.PI - diff;
        }
        return (float) diff;
    }

    /**
     * atan2 keeps ray direction here, the added π cancels in the difference, and the result is
     * folded to [0, π]. E.g. v (0,0), a (1,0), b (0,1) gives π/2.
     */
    public static float  angleAtVertex(Point v, Point a, Point b) {
        int x_v = v.x;
        int y_v = v.y;
        double theta_a = Math.atan2(a.y-y_v,a.x-x_v + 0.0001) + Math.PI ;
        double theta_b = Math.atan2(b.y-y_v,b.x-x_v + 0.0001) + Math.PI ;
        double diff = Math.abs(theta_a-theta_b);
        if (diff > Math.PI) {
            diff = 2 * Math.PI - diff;
        }

        return (float)diff;
    }

    public static double slope(Point p1, Point p2) {
        double x1 = p1.x;
        double y1 = p1.y;
        double x2 = p2.x;
        double y2 = p2.y;
        if (x1 == x2) {
            return Double.NaN;
        }
        return ((y2-y1)/(x2-x1));
    }

    /**
     * Treats a-b and c-d as infinite lines and returns null when they are parallel. Axis-aligned
     * cases are settled first, so lineEquation is never reached with a vertical pair and never
     * returns null in the branches below. Coordinates are truncated to int. E.g. (0,0)-(1,1) with
     * (0,4)-(4,0) gives x = 4/2 = 2, y = 2.
     */
    public static Point  intersectLines(Point a, Point b, Point c, Point d)
    {

        int x_a = a.x;
        int y_a = a.y;

        int x_b = b.x;
        int y_b = b.y;

        int x_c = c.x;
        int y_c = c.y;

        int x_d = d.x;
        int y_d = d.y;

        boolean vertical1 = (x_a == x_b);
        boolean vertical2 = (x_c == x_d);
        boolean horizontal1 = (y_a == y_b);
        boolean horizontal2 = (y_c == y_d);

        int x = 0;
        int y = 0;


        if(vertical1 && vertical2) return null;
        if(horizontal1 && horizontal2) return null;
        if(vertical1 && horizontal2) {
            x = x_a;
            y = y_c;
            return new Point(x,y);
        }
        if(horizontal1 && vertical2) {
            x = x_c;
            y = y_a;
            return new Point(x,y);
        }

        if(vertical1) {
            double[] line2Eq = lineEquation(c,d);
            double g = line2Eq[0];
            double h = line2Eq[1];
            x = x_a;
            y = (int) (g * x + h);
            return new Point(x,y);
        }

        if(vertical2) {
            double[] line1Eq = lineEquation(a,b);
            double g = line1Eq[0];
            double h = line1Eq[1];
            x = x_c;
            y = (int) (g * x + h);
            return new Point(x,y);
        }

        if(horizontal1) {
            double[] line2Eq = lineEquation(c,d);
            double g = line2Eq[0];
            double h = line2Eq[1];
            y = y_a;
            // g is nonzero here because c-d is neither horizontal nor vertical once the earlier
            // checks pass.
            x = (int) ((y - h) / g);
            return new Point(x,y);
        }

        if(horizontal2) {
            double[] line1Eq = lineEquation(a,b);
            double g = line1Eq[0];
            double h = line1Eq[1];
            y = y_c;
            x = (int) ((y - h) / g);
            return new Point(x,y);
        }

        double[] line1Eq = lineEquation(a,b);
        double[] line2Eq = lineEquation(c,d);

        double m1 = line1Eq[0];
        double c1 = line1Eq[1];

        double m2 = line2Eq[0];
        double c2 = line2Eq[1];

        // Equal slopes mean parallel or identical lines, and both are reported as null.
        if(m1 == m2)  return null;

        x = (int)((c2 - c1) / (m1 - m2));
        y = (int) (m1 * x + c1);

        return new Point(x,y);
    }

    /**
     * Takes the lines as y = m1·x + x1 and y = m2·x + x2, so x1 and x2 act as y-intercepts; equal
     * slopes return null and the result is truncated to int.
     */
    public static Point intersectLinesRaw(double m1, double x1, double m2, double x2) {
        if(m1 == m2) {
            return null;
        }
        double x = ((x2 - x1)) / (m1 - m2);
        double y = m1 * x + x1;
        return new Point((int)x,(int)y);
    }

    /**
     * Returns the wrapped change between consecutive values of the second array, for inputs in [0,
     * 360), within (-180, 180] degrees. The output is one longer than the first array, and its
     * first and last entries stay 0. E.g. 350 then 10 gives 20, and 10 then 350 gives 340, folded
     * to -20.
     */
    public static float[] angleDeltas(List<float[]> cannyAngles) {
        float[] angles = cannyAngles.get(0);
        float[] angles2 = cannyAngles.get(1);
        // assumes both curve angles arrays have the same length
        float[] deltas = new float[angles.length + 1];

        for(int i = 0; i < angles.length-1;i++) {
            deltas[i+1] = (360 + angles2[i+1] - angles2[i]) % 360;
            if(deltas[i+1] > 180) {
                deltas[i+1] = 0 - (360 - deltas[i+1]);
            }
        }

        return deltas;
    }

    public static double arctan(double x) {
        double theta = Math.atan(x);
        return theta;
    }

    /**
     * Sums and the final division are integer, so the result truncates; an empty collection
     * divides by zero and throws ArithmeticException.
     */
    public static Point centroid(Collection<Point> coll) {

        int x_sum = 0;
        int y_sum = 0;
        int numPoints = 0;

        Iterator<Point> iter = coll.iterator();
        while(iter.hasNext()) {
            Point p = iter.next();
            x_sum += p.x;
            y_sum += p.y;
            numPoints++;
        }

        int x = x_sum / numPoints;
        int y = y_sum / numPoints;
        return new Point (x,y);
    }

    /**
     * The returned x is the row index and y the column index of the mean zero cell; truncation,
     * and the division by zero when no cell is 0, behave as in centroid.
     */
    public static Point centroidOfZeros(int[][] mat) {

        int x_sum = 0;
        int y_sum = 0;
        int numPoints = 0;

        int n = mat.length;
        int m = mat[0].length;

        for(int i = 0; i < n; i++) {
            for(int j = 0; j < m; j++) {
                if(mat[i][j] == 0) {
                    x_sum += i;
                    y_sum += j;
                    numPoints++;
                }
            }
        }

        int x = x_sum / numPoints;
        int y = y_sum / numPoints;
        return new Point (x,y);
    }

    /**
     * Appends max(|dx|, |dy|) points, starting at p1 and stopping one short of p2, so equal
     * endpoints add nothing. E.g. (0,0) to (4,2) adds (0,0), (1,1), (2,1), (3,2).
     */
    public static void rasterizeLine(Point p1, Point p2, List<Point> points) {
        // Bresenham line rasterization
        int x = p1.x;
        int y = p1.y;

        int x_end = p2.x;
        int y_end = p2.y;

        int dx = Math.abs(x_end - x);
        int dy = Math.abs(y_end - y);
        int s1 = x_end >= x ? +1 : -1;
        int s2 = y_end >= y ? +1 : -1;

        int swap, error;
        // step along the major axis on every iteration
        int stepX, stepY;
        // step along the minor axis when the error overflows
        int overflowX, overflowY;

        if (dx >= dy) {
            swap = dx;
            error = swap/2;
            stepX = s1;
            stepY = 0;
            overflowX = 0;
            overflowY = s2;
        }

        else {
            swap = dy;
            dy = dx;
            error = swap/2;
            stepX = 0;
            stepY = s2;
            overflowX = s1;
            overflowY = 0;
        }

        for(int i = 0; i < swap; i++) {
            points.add(new Point(x,y));
            error = error + dy;

            if(error >= swap) {
                error = error - swap;
                x = x + overflowX;
                y = y + overflowY;
            }

            x = x + stepX;
            y = y + stepY;
        }
    }

    /**
     * Measures each point's angle round origin relative to v, mapped to [0, 2π), and returns true
     * only when p1 lies strictly farther round than p2 in the direction of increasing atan2.
     */
    public static boolean compareAngles(Point v, Point p1, Point p2, Point origin) {

        float angle_p1 = (float)Math.atan2(p1.y - origin.y, p1.x - origin.x);
        float angle_p2 = (float)Math.atan2(p2.y - origin.y, p2.x - origin.x);
        float angle_v = (float)Math.atan2(v.y - origin.y, v.x - origin.x);

        float relAngle_p1 = angle_p1 - angle_v;
        float relAngle_p2 = angle_p2 - angle_v;
        float twoPi = (float) (2 * Math.PI);

        if(relAngle_p1 < 0) {
            relAngle_p1 += twoPi;
        }

        if(relAngle_p2 < 0) {
            relAngle_p2 += twoPi;
        }

        if(relAngle_p1 > relAngle_p2) {
            return true;
        }
        return false;
    }

    public static double tanDegrees(double degrees) {
        return tanRadians(Math.toRadians(degrees));
    }

    private static double tanRadians(double radians) {
        return Math.tan(radians);
    }

    // gives cartesian point corresponding to polar point
    public static Point polarToPoint(int r, float theta) {
        int x = (int) Math.round(r*Math.cos(theta));
        int y = (int) Math.round(r*Math.sin(theta));

        return new Point(x,y);
    }

    public static double[] lineEquationFromCoords(int x1, int y1, int x2, int y2) {
        Point p1 = new Point(x1,y1);
        Point p2 = new Point(x2,y2);

        return lineEquation(p1,p2);
    }

    public static double arctanDegrees(double x) {
        return Math.toDegrees(arctan(x));
    }

    public static double yInterceptFromSlope(double slope, Point p) {
        // y = mx + c ==> c = y- mx
        return (p.y - (slope * p.x));
    }

    public static Vector<Point> reversed(Vector<Point> vec) {
        Vector<Point> out = new Vector<Point>();
        for(int i = vec.size() - 1; i >= 0; i--) {
            out.add(vec.get(i));
        }
        return out;
    }

    public static float trapezoidArea(Point[] points) {
        int numPoints = points.length;
        float sum1 = 0;
        for(int i = 0; i < (numPoints - 1); i++) {
            sum1 += (float)(points[i].y + (points[i+1].y - points[i].y)/2) * (points[i+1].x - points[i].x);
        }

        sum1 += (float)(points[numPoints - 1].y + (points[0].y - points[numPoints - 1].y)/2) * (points[0].x - points[numPoints - 1].x);

        return Math.abs(sum1);

    }

    public static double yIntercept(Point p1, Point p2) {
        double x1 = p1.x;
        double y1 = p1.y;
        double x2 = p2.x;
        double y2 = p2.y;

        if (x1 == x2) {
            return Double.NaN;
        }

        // Follows from y = m·x + c at both points; e.g. (0,1) and (2,5) give (2·1 - 0·5)/2 = 1.
        double b = ((x2*y1) - (x1*y2)) / ((x2) - (x1));
        return b;
    }

    public static float distance(Point a, Point b)
    {
        int dx = a.x - b.x;
        int dy = a.y - b.y;
        return (float)Math.sqrt(dx*dx + dy*dy);
    }

    /**
     * Applies x' = dx·cos + dy·sin, y' = -dx·sin + dy·cos about origin and truncates; e.g. p
     * (10,0), origin (0,0), ang π/2 gives (0,-10).
     */
    public static Point rotatePoint(Point p, Point origin, double ang) {
        int dx = p.x - origin.x;
        int dy = p.y - origin.y;

        double sinPhi = Math.sin(ang);
        double cosPhi = Math.cos(ang);

        int x_r = (int) (dx*cosPhi + dy*sinPhi) + origin.x;
        int y_r = (int) (-dx*sinPhi + dy*cosPhi) + origin.y;
        return new Point(x_r,y_r);
    }
}
