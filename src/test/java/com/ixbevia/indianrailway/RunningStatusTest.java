/*
 * Drives the train running status lookup and its result screen against a local RailwayServer
 * started with a page key, q in most tests and m in the moved-page test. Typing a number starts
 * the station lookup, Robo.until polls the main looper until spinners, dialogs or result fields
 * appear, and the tests then check the request string passed on, the result table and the refusal
 * messages.
 */
package com.ixbevia.indianrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbevia.indianrailway.Activities.LiveTrainRunningStatusResultActivity;
import com.ixbevia.indianrailway.Activities.TrainRunningStatusActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.RailwayServer;

@RunWith(RobolectricTestRunner.class)
public class RunningStatusTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000, used to step between the date
     * spinner's days.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * Set by lookUp and closed after each test; every test here calls lookUp, so it is set by the
     * time close runs.
     */
    RailwayServer server;

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /**
     * The server starts before the activity because setting the number alone starts the station
     * lookup, as the invalid-number and offline tests show.
     */
    private TrainRunningStatusActivity lookUp(String page, String number) throws Exception {
        server = RailwayServer.start(page);
        TrainRunningStatusActivity lookup = Robolectric.buildActivity(TrainRunningStatusActivity.class).setup().get();
        ((AutoCompleteTextView) lookup.findViewById(R.id.tv_trainno)).setText(number);
        return lookup;
    }

    private static Spinner stations(Activity lookup) throws Exception {
        Spinner spinner = lookup.findViewById(R.id.spinner_journey_station);
        // The station spinner gets its adapter only once the background lookup returns; until
        // fails after 20 seconds.
        Robo.until(() -> spinner.getAdapter() != null);
        return spinner;
    }

    private static String dialogMessage() throws Exception {
        // Waits for a showing AlertDialog and reads its message view.
        Robo.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Looks the train up, picks a station and a day, presses show and opens the result. */
    private LiveTrainRunningStatusResultActivity result(String number, int station) throws Exception {
        // Date position 1 is today. The intent the show button started is fed into the result
        // activity, which counts as ready once the tupdt field has text.
        TrainRunningStatusActivity lookup = lookUp("q", number);
        stations(lookup).setSelection(station);
        ((Spinner) lookup.findViewById(R.id.spinner_journey_date)).setSelection(1);
        lookup.findViewById(R.id.btn_show_running_status).performClick();
        Intent intent = Robo.next(lookup);
        LiveTrainRunningStatusResultActivity result = Robolectric.buildActivity(LiveTrainRunningStatusResultActivity.class, intent).setup().get();
        Robo.until(() -> text(result, R.id.tupdt).length() > 0);
        return result;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Throws ClassCastException unless the background is a plain ColorDrawable.
     */
    private static int background(Activity a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    /** A day of the date spinner (0 yesterday, 1 today, 2 tomorrow) as the server writes it. */
    private static String english(String pattern, int day) {
        // Day 2 gives now plus one day and day 0 now minus one day; Locale.ENGLISH keeps month and
        // weekday names English whatever the device locale.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(System.currentTimeMillis() + (day - 1) * DAY));
    }

    @Test
    public void aFiveCharacterNumberListsTheStationsAndShowOpensTheResultRequest() throws Exception {
        TrainRunningStatusActivity lookup = lookUp("q", "12951");
        Spinner spinner = stations(lookup);
        // Train 12951 gives four stations, and position 2 reads name, space-dash, code.
        assertEquals(4, spinner.getCount());
        assertEquals("KOTA JN -KOTA", spinner.getItemAtPosition(2));
        spinner.setSelection(2);
        ((Spinner) lookup.findViewById(R.id.spinner_journey_date)).setSelection(2);
        lookup.findViewById(R.id.btn_show_running_status).performClick();
        Intent intent = Robo.next(lookup);
        assertEquals(LiveTrainRunningStatusResultActivity.class.getName(), intent.getComponent().getClassName());
        String jDate = english("dd-MMM-yyyy", 2);
        // jStation is the code after the dash plus an encoded #false, the arrival flag is A, and
        // jDate and jDateMap carry the same tomorrow's date with jDateDay its short weekday.
        assertEquals("trainNo=12951&jStation=KOTA%23false&arrDepFlag=A&jDate=" + jDate + "&jDateMap=" + jDate
                + "&jDateDay=" + english("EEE", 2), intent.getStringExtra("mess"));
    }

    @Test
    public void theResultFillsTheTableRedForADelayAndRefreshRepeatsIt() throws Exception {
        LiveTrainRunningStatusResultActivity result = result("12951", 2);
        assertEquals("12951 MUMBAI RAJDHANI", text(result, R.id.tv_train_name));
        assertEquals("Journey Station- KOTA JN", text(result, R.id.tv_journey_station_name));
        // The date field shows today, the spinner position that result picks.
        assertEquals(english("dd-MMM-yyyy", 1), text(result, R.id.tv_date));
        // Scheduled 02:05 against actual 02:45, and 02:15 against 02:55, are both forty minutes
        // late, shown as Delayed by 00:40 on red.
        assertEquals("Delayed by 00:40", text(result, R.id.tv_delay));
        assertEquals("Delayed by 00:40", text(result, R.id.tv_delaydeptment));
        assertEquals(Color.RED, background(result, R.id.tv_delay));
        assertEquals(Color.RED, background(result, R.id.tv_delaydeptment));
        assertEquals("PF. 1", text(result, R.id.tv_platfrom_no));
        assertTrue(text(result, R.id.tv_scheduled_source).startsWith("02:05 "));
        assertTrue(text(result, R.id.tv_act_source).startsWith("02:45 "));
        assertTrue(text(result, R.id.tv_scheduled_dept).startsWith("02:15 "));
        assertTrue(text(result, R.id.tv_act).startsWith("02:55 "));

        ((TextView) result.findViewById(R.id.tv_train_name)).setText("");
        // Clearing the name first proves that refresh fetches and fills the table again.
        result.findViewById(R.id.btn_referesh).performClick();
        Robo.until(() -> text(result, R.id.tv_train_name).equals("12951 MUMBAI RAJDHANI"));

        result.findViewById(R.id.back).performClick();
        // Back on the result screen returns to the lookup.
        assertEquals(TrainRunningStatusActivity.class.getName(), Robo.next(result).getComponent().getClassName());
    }

    @Test
    public void aDelayOfNoneIsGreen() throws Exception {
        LiveTrainRunningStatusResultActivity result = result("12951", 0);
        assertEquals("On Time", text(result, R.id.tv_delaydeptment));
        // The departure field reads On Time and both delay fields get the opaque green 0xFF088A08.
        assertEquals(0xFF088A08, background(result, R.id.tv_delay));
        assertEquals(0xFF088A08, background(result, R.id.tv_delaydeptment));
    }

    @Test
    public void anUnknownNumberSaysInvalidAndShowFindsNoStation() throws Exception {
        TrainRunningStatusActivity lookup = lookUp("q", "99999");
        // An unknown number is refused twice: once after the lookup with two exclamation marks,
        // then on show without them, and no result screen starts.
        assertEquals("Invalid Train No !!", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        lookup.findViewById(R.id.btn_show_running_status).performClick();
        assertEquals("Invalid Train No", dialogMessage());
        assertNull(Robo.next(lookup));
    }

    @Test
    public void aDayTheTrainDoesNotCallIsRefused() throws Exception {
        TrainRunningStatusActivity lookup = lookUp("q", "12213");
        stations(lookup).setSelection(3);
        int day = 0;
        while (english("EEE", day).matches("Wed|Sat")) day++;
        ((Spinner) lookup.findViewById(R.id.spinner_journey_date)).setSelection(day);
        lookup.findViewById(R.id.btn_show_running_status).performClick();
        assertEquals("Train touches given station on : Wed Sat", dialogMessage());
        assertNull(Robo.next(lookup));
    }

    @Test
    public void aDeviceInAnotherLanguageStillChecksAndSendsEnglishDays() throws Exception {
        Locale device = Locale.getDefault();
        // A German default locale checks that day matching and the request still use English
        // names; finally restores the device locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            TrainRunningStatusActivity lookup = lookUp("q", "12002");
            stations(lookup).setSelection(0);
            // Skips yesterday when it was a Sunday, taking today instead.
            int day = english("EEE", 0).equals("Sun") ? 1 : 0;
            ((Spinner) lookup.findViewById(R.id.spinner_journey_date)).setSelection(day);
            lookup.findViewById(R.id.btn_show_running_status).performClick();
            String jDate = english("dd-MMM-yyyy", day);
            assertTrue(Robo.next(lookup).getStringExtra("mess").endsWith(
                    "&jDate=" + jDate + "&jDateMap=" + jDate + "&jDateDay=" + english("EEE", day)));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void aNumberOfAnotherLengthIsRefused() throws Exception {
        TrainRunningStatusActivity lookup = lookUp("q", "1295");
        lookup.findViewById(R.id.btn_show_running_status).performClick();
        // A four-digit number fails the five-digit check with an error on the field itself, and
        // nothing is started.
        assertEquals("Enter Valid 5 digit Train No", ((TextView) lookup.findViewById(R.id.tv_trainno)).getError());
        assertNull(Robo.next(lookup));
    }

    @Test
    public void offlineTheLookupShowsTheNoConnectionToast() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        lookUp("q", "12951");
        // With no active network the lookup shows the no_internet_connect toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMovedPageIsFoundFromTheHomePageAndTheRetryListsTheStations() throws Exception {
        TrainRunningStatusActivity lookup = lookUp("m", "12951");
        // Page m first reports the server busy while the lookup stores the address it found,
        // m?opt, under liveURL/url; the positive retry button then lists four stations.
        assertEquals("Server Busy. Please retry after some time", dialogMessage());
        assertEquals("m?opt", lookup.getSharedPreferences("liveURL", Context.MODE_PRIVATE).getString("url", null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(4, stations(lookup).getCount());
    }
}
