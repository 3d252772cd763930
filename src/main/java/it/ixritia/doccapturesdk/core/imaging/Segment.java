/*
 * Holds an integer interval with a cached length, set by the two-argument constructor or by
 * updateLength once neither start nor end is -1, and 0 otherwise. Segments sort by end, then by
 * start.
 */
package it.ixritia.doccapturesdk.core.imaging;

public class Segment implements Comparable<Segment>{

    int length = 0;
    int start = -1;
    int end = -1;
    int offset = 0;

    public int getEnd() {
        return end;
    }

    public Segment() {

    }

    public Segment(int start) {
        this.start = start;
    }

    public Segment(int start, int end) {
        this.start = start;
        this.end = end;
        length = Math.abs(start - end);
    }

    @Override
    public int compareTo(Segment o) {
        if(end > o.end) {
            return  1;
        } else if(end < o.end) {
            return  -1;
        }
        if(start > o.start) {
            return 1;
        } else if(start < o.start) {
            return -1;
        }

        return 0;
    }

    public void updateLength() {
        if(start != -1 && end != -1) {
            length = Math.abs(start - end);
        }
    }

    public int getLength() {
        return length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Integer halving truncates, e.g. start 3, end 8 gives 3 + 5/2 = 5.
     */
    public int getCenter() {
        return start+getLength()/2;
    }

    public int getStart() {
        return start;
    }
}
