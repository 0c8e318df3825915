/*
 * Tests the train schedule screens under Robolectric, with a fresh local railway server for each
 * test. lookUp types a number on ScheduleActivity and clicks show. open then builds
 * TrainScheduleActivity from the intent that Robo.next hands back and waits until the station list
 * has rows. The lookup history is checked across newly built search screens, so it must outlive
 * each activity. Two tests replace the server's answers: one with a local HttpServer that sends an
 * incomplete reply, one with no active network.
 */
package com.ixbevia.indianrailway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevia.indianrailway.Activities.InquiryActivity;
import com.ixbevia.indianrailway.Activities.ScheduleActivity;
import com.ixbevia.indianrailway.Activities.TrainScheduleActivity;
import com.ixbevia.indianrailway.Utilities.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.RailwayServer;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    RailwayServer server;

    /**
     * start() binds a free loopback port and points the JVM's http and https proxy properties at
     * it, so the app's requests reach this server.
     */
    @Before
    public void startServer() throws Exception {
        server = RailwayServer.start("q");
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    private static ScheduleActivity search() {
        return Robolectric.buildActivity(ScheduleActivity.class).setup().get();
    }

    /** Types the number on the search screen, presses show and opens the schedule it asks for. */
    private static TrainScheduleActivity lookUp(ScheduleActivity search, String number) throws Exception {
        ((EditText) search.findViewById(R.id.et_trainno)).setText(number);
        search.findViewById(R.id.btn_show_schedule).performClick();
        return open(Robo.next(search));
    }

    private static TrainScheduleActivity open(Intent intent) throws Exception {
        final TrainScheduleActivity schedule = Robolectric.buildActivity(TrainScheduleActivity.class, intent).setup().get();
        // open returns only once the condition given to Robo.until holds, that is, at least one
        // station row, so callers read a filled header and list.
        Robo.until(() -> ((ListView) schedule.findViewById(R.id.listview_schedule)).getCount() > 0);
        return schedule;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView history(ScheduleActivity search) {
        return search.findViewById(R.id.listview_trainschedule);
    }

    @Test
    public void aLookupShowsTheScheduleAndJoinsTheHistory() throws Exception {
        TrainScheduleActivity schedule = lookUp(search(), "12951");
        assertEquals("12951", text(schedule, R.id.tv_train_num));
        assertEquals("MUMBAI RAJDHANI", text(schedule, R.id.tv_train_name));
        assertEquals("MUMBAI CENTRAL - BCT", text(schedule, R.id.tv_train_src));
        assertEquals("NEW DELHI - NDLS", text(schedule, R.id.tv_train_dstn));
        assertEquals("RAJDHANI", text(schedule, R.id.tv_train_type));
        assertEquals("Mon Tu Wen Th Fri Sat Sun", text(schedule, R.id.tv_train_dor));
        ListView stations = schedule.findViewById(R.id.listview_schedule);
        // There are four stations, and list position 1 is the second of them; the server numbers
        // stations from one (sno = i + 1), so this row's serial shows "2".
        assertEquals(4, stations.getCount());
        View row = stations.getAdapter().getView(1, null, stations);
        String[] expected = {"2", "VADODARA JN", "BRC", "20:50", "20:58", "1", "392"};
        int[] ids = {R.id.tvSr, R.id.tvStnName, R.id.tvStnCode, R.id.tvArr, R.id.tvDep, R.id.tvDay, R.id.tvDistance};
        for (int i = 0; i < ids.length; i++) assertEquals(expected[i], text(row, ids[i]));

        // Back must start the search screen rather than just finish; rebuilt from that intent, the
        // search screen lists the lookup first, as "number- name".
        schedule.onBackPressed();
        Intent back = Robo.next(schedule);
        assertEquals(ScheduleActivity.class.getName(), back.getComponent().getClassName());
        ScheduleActivity search = Robolectric.buildActivity(ScheduleActivity.class, back).setup().get();
        assertEquals("12951- MUMBAI RAJDHANI", history(search).getItemAtPosition(0));

        TrainScheduleActivity second = lookUp(search, "12213");
        assertEquals("Mon Th ", text(second, R.id.tv_train_dor));
        // A fresh search screen built without an intent still lists both lookups, with the newest
        // (12213) at position 0, so the history outlives the activity.
        search = search();
        assertEquals(2, history(search).getCount());
        assertEquals("12213- DURONTO EXPRESS", history(search).getItemAtPosition(0));

        // Position 1 is the older 12951 entry; clicking it passes the whole "number- name" entry
        // in the "mess" extra, not just the number.
        shadowOf(history(search)).performItemClick(1);
        Intent reopen = Robo.next(search);
        assertEquals("12951- MUMBAI RAJDHANI", reopen.getStringExtra("mess"));
        assertEquals("MUMBAI RAJDHANI", text(open(reopen), R.id.tv_train_name));

        search.findViewById(R.id.btn_clear).performClick();
        // Clear removes the adapter rather than emptying it, and a fresh search screen has none
        // either, so the kept history is wiped too.
        assertNull(history(search).getAdapter());
        assertNull(history(search()).getAdapter());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theSearchFieldChecksTheLengthAndItsClearIconEmptiesIt() {
        ScheduleActivity search = search();
        EditText field = search.findViewById(R.id.et_trainno);
        View close = search.findViewById(R.id.iv_close);
        field.setText("1295");
        assertEquals(View.VISIBLE, close.getVisibility());
        // "1295" has only four digits: the close icon already shows, but show sets the
        // invalidtrainno error and starts no screen, which the null from Robo.next checks.
        search.findViewById(R.id.btn_show_schedule).performClick();
        assertEquals(search.getString(R.string.invalidtrainno), field.getError());
        assertNull(Robo.next(search));
        close.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, close.getVisibility());
        search.onBackPressed();
        assertEquals(InquiryActivity.class.getName(), Robo.next(search).getComponent().getClassName());
    }

    private static TrainScheduleActivity openNumber(String number) {
        // openNumber sends a bare number in "mess" and, unlike open, does not wait for the station
        // list to fill.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainScheduleActivity.class).putExtra("mess", number);
        return Robolectric.buildActivity(TrainScheduleActivity.class, intent).setup().get();
    }

    @Test
    public void anUnknownNumberShowsInvalidTrainNumber() throws Exception {
        // 99999 is not among the server's trains, and its route answer for an unknown number is an
        // empty body.
        openNumber("99999");
        Robo.until(() -> "Invalid Train Number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("TSA", Context.MODE_PRIVATE).getString(null, null));
    }

    @Test
    public void aMalformedReplyOffersARetryThatAsksAgain() throws Exception {
        String route = Constant.RailwayEnquiry;
        // A one-element array lets the handler lambda count requests, since captured locals must
        // be effectively final.
        int[] asked = {0};
        com.sun.net.httpserver.HttpServer bad = Robo.serve(exchange -> {
            asked[0]++;
            // The reply has status 200 and valid JSON but holds only trainno, with no stations or
            // traininfo.
            Robo.reply(exchange, 200, "{\"trainno\":\"12951\"}");
        });
        // The static enquiry address is pointed at this server's port; the finally block restores
        // it and stops the server even when an assertion fails, so later tests use the original
        // address.
        Constant.RailwayEnquiry = "http://127.0.0.1:" + bad.getAddress().getPort() + "/route.php?trainno=";
        try {
            openNumber("12951");
            Robo.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(1, asked[0]);
            retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The positive button must bring a second request and end with a newer dialog than
            // retry.
            Robo.until(() -> asked[0] == 2 && ShadowDialog.getLatestDialog() != retry);
        } finally {
            Constant.RailwayEnquiry = route;
            bad.stop(0);
        }
    }

    @Test
    public void offlineTheScheduleShowsTheNoConnectionToast() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity shadow reports the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        openNumber("12951");
        // The toast is checked right after setup() without waiting, so it must already be shown
        // during setup.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_connect), ShadowToast.getTextOfLatestToast());
    }
}
