/*
 * Collects the web addresses the app uses for train routes, trains between stations, PNR status
 * and news, together with the JSON key names used for a stations array, for each station's fields
 * and for a train's summary.
 */
package com.ixbevia.indianrailway.Utilities;

public class Constant {

    /**
     * Ends in "trainno=", so a train number can be appended directly to form a route query.
     */
    public static String RailwayEnquiry = "https://railenquiry.in/enquiry/route.php?trainno=";
    public static String RailwayEnquiryIn = "&http://railenquiry.in";

    public static String train_link = "http://www.indianrail.gov.in/enquiry/TBIS/TrainBetweenImportantStations.jsp";
    public static String pnr_link = "http://www.indianrail.gov.in/enquiry/PNR/PnrEnquiry.html?locale=en";

    /**
     * Name of the stations array; the keys from sno to distance that follow are field names within
     * each station entry.
     */
    public static String JS_RS_Array_stations = "stations";
    public static String sno = "sno";
    public static String stcode = "stcode";
    public static String stname = "stname";
    public static String arrival = "arrival";
    public static String departure = "departure";
    public static String dayno = "dayno";
    public static String distance = "distance";

    /**
     * Key for the train summary; the keys from trainno to traintype that follow are its fields.
     */
    public static String traininfo = "traininfo";

    public static String trainno = "trainno";
    public static String trainname = "trainname";
    public static String fromcode = "fromcode";
    public static String fromname = "fromname";
    public static String tocode = "tocode";
    public static String toname = "toname";
    public static String traintype = "traintype";



    /**
     * Ends with "?", so query parameters can be appended directly.
     */
    public static String news = "https://m.indiarailinfo.com/news/1?";

}
