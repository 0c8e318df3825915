/*
 * Immutable holder for one station row of a schedule, filled once through the constructor and read
 * through getters; there are no setters.
 */
package com.ixbevia.indianrailway.Model;

/**
 * One station row of a train's schedule.
 */
public class TrainDetailModel {
    /**
     * Every value stays a string exactly as given, so times, day numbers and distances are never
     * parsed or checked here.
     */
    private String sno, stname, stcode, arrival, departure, dayno, distance;

    public TrainDetailModel(String sno, String stname, String stcode, String arrival, String departure, String dayno, String distance) {
        this.sno = sno;
        this.stname = stname;
        this.stcode = stcode;
        this.arrival = arrival;
        this.departure = departure;
        this.dayno = dayno;
        this.distance = distance;
    }

    public String getSno() {
        return sno;
    }

    public String getStname() {
        return stname;
    }

    public String getStcode() {
        return stcode;
    }

    public String getArrival() {
        return arrival;
    }

    public String getDeparture() {
        return departure;
    }

    public String getDayno() {
        return dayno;
    }

    public String getDistance() {
        return distance;
    }
}
