/*
 * Package-private data holder for one day of the week: an id, a name, an availability flag and
 * start and end DayTime values, set through plain setters. toString prints all five fields for
 * logging.
 */
package com.quarino.topsdk;

class DayWeek {
    private String id;
    private boolean available;
    private String name;
    /**
     * Start and end are null until their setters are called.
     */
    private DayTime start;
    private DayTime end;

    public DayTime getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DayTime getStart() {
        return start;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setEnd(DayTime end) {
        this.end = end;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart(DayTime start) {
        this.start = start;
    }

    @Override
    public String toString() {
        // Prints available inside quotes like the string fields, and start and end through their
        // own toString.
        return "DayWeek{" +
                "id='" + id + '\'' +
                ", available='" + available + '\'' +
                ", name='" + name + '\'' +
                ", start=" + start +
                ", end=" + end +
                '}';
    }
}
