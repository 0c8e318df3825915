/*
 * Looks up a train's live running status in two stages. Typing a five-character number starts a
 * background request for that train's station list, whose HTML is parsed with Jsoup into the
 * station spinner, while each option's title is kept in stringArrayList. The show button checks
 * the chosen day against the selected station's title and, if it matches, opens
 * LiveTrainRunningStatusResultActivity with the full query string. When the station-list response
 * carries a FileNotFoundException marker, PostTask reads a new path prefix from the site's main
 * page, stores it in the "liveURL" preferences and offers a retry dialog that resends trainQuery.
 */
package com.ixbevia.indianrailway.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixbevia.indianrailway.Add.AddUtils.BannerCommon;
import com.ixbevia.indianrailway.Add.AddUtils.Inter;
import com.ixbevia.indianrailway.Add.AddUtils.NativeCommon;
import com.ixbevia.indianrailway.Add.ConnectionDetector;
import com.ixbevia.indianrailway.R;
import com.ixbevia.indianrailway.Utilities.CustomProgressbar;
import com.ixbevia.indianrailway.Utilities.JSONParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TrainRunningStatusActivity extends AppCompatActivity implements View.OnClickListener {

    Context context;
    Activity activity;
    Spinner ddlST, spinnerjourneystation;
    AutoCompleteTextView autoCompleteTextView;
    private ArrayAdapter arrayAdapter;
    Button btnshowrunningstatus;
    public static String TAG = "TrainRunningStatusActivity";
    ConnectionDetector connectionDetector;
    TrainScheduleAsyncTask trainScheduleAsyncTask;
    /**
     * Last query built, written by gotoRun and by the show button; the retry dialog resends
     * whatever value was stored here most recently.
     */
    String trainQuery = "";
    ArrayAdapter<CharSequence> charSequenceArrayAdapter;
    Spinner spinnerjourneydate;
    Inter inter;
    PostTask postTask;
    /**
     * Filled only when a station list arrives and read by the show button; it is cleared before
     * each refill so titles from an earlier train do not linger.
     */
    ArrayList<String> stringArrayList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_running_status);
        connectionDetector = new ConnectionDetector(TrainRunningStatusActivity.this);
        activity = this;
        context = this;
        ImageView IvBack = findViewById(R.id.back);
        IvBack.setOnClickListener(this);
        initialize();
        Addbind();
    }
    private void Addbind() {
        RelativeLayout banner = findViewById(R.id.banner);
        new BannerCommon(TrainRunningStatusActivity.this, banner);
        FrameLayout nativeAdContainer = findViewById(R.id.MainContainer);
        new NativeCommon(TrainRunningStatusActivity.this, nativeAdContainer);
    }
    @SuppressLint("ResourceType")
    private void initialize() {
        autoCompleteTextView = findViewById(R.id.tv_trainno);
        autoCompleteTextView.addTextChangedListener(new TrainNoTextWatcher());
        btnshowrunningstatus = findViewById(R.id.btn_show_running_status);
        btnshowrunningstatus.setOnClickListener(this);
        spinnerjourneydate = findViewById(R.id.spinner_journey_date);
        // Journey-day choices come from a string array resource; the show button matches the
        // selected text against "Yesterday" and "Tomorrow", and any other entry keeps today's
        // date.
        charSequenceArrayAdapter = ArrayAdapter.createFromResource(this, R.array.entries_list_preference_Run, android.R.layout.simple_spinner_item);
        charSequenceArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerjourneydate.setAdapter(charSequenceArrayAdapter);
    }

    @SuppressLint("WrongConstant")
    public void gotoRun() {
        hideKey();
        Date date = new Date();
        // Month and weekday names are English, as the server reads them.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        String day = simpleDateFormat.format(date);
        trainQuery = "trainNo=" + autoCompleteTextView.getText().toString() + "&jStation=&" +
                "jDate=" + day + "&jDateMap=" + day + "&jDateDay=" + new SimpleDateFormat("EEE", Locale.ENGLISH).format(date);

        if (connectionDetector.isConnectingToInternet()) {
            trainScheduleAsyncTask = new TrainScheduleAsyncTask(this, TrainRunningStatusActivity.this);
            trainScheduleAsyncTask.execute(trainQuery);
        } else {
            Toast.makeText(TrainRunningStatusActivity.this, getResources().getString(R.string.no_internet_connect), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("ResourceType")
    public void bindST(ArrayList arrayList) {
        spinnerjourneystation = findViewById(R.id.spinner_journey_station);
        arrayAdapter = new ArrayAdapter<>(TrainRunningStatusActivity.this, android.R.layout.simple_spinner_item, arrayList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerjourneystation.setAdapter(arrayAdapter);
    }


    /**
     * The dialog can't be cancelled, so the user must choose: retry runs the station-list task
     * again with the current trainQuery, and cancel only shows a toast.
     */
    public void reTry() {
        new AlertDialog.Builder(TrainRunningStatusActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(Html.fromHtml("<font color='#000000'>Attention</font>"))
                .setMessage("Server Busy. Please retry after some time")
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.retry), new RetryListener())
                .setNegativeButton(getResources().getString(R.string.cancel), new CancelListener())
                .show();
    }

    class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class RetryListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            new TrainScheduleAsyncTask(TrainRunningStatusActivity.this, TrainRunningStatusActivity.this).execute(trainQuery);
        }
    }

    class CancelListener implements DialogInterface.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(TrainRunningStatusActivity.this, "Try again after some time :(", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }

    class TrainNoTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit that leaves exactly five characters, so changing one digit of a
            // complete number sends a new station-list request each time.
            if (s.length() == 5) {
                gotoRun();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Sets the window's soft-input state to always hidden; called before a lookup and again after
     * the station list is bound.
     */
    public void hideKey() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, InquiryActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // By this point onBackPressed has already started InquiryActivity and finished
                // this activity.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_show_running_status:
                // If no station list was ever bound, the spinner has no items and
                // getSelectedItem() returns null, which the second check below reports as an
                // invalid number.
                spinnerjourneystation = findViewById(R.id.spinner_journey_station);
                spinnerjourneydate = findViewById(R.id.spinner_journey_date);
                Date date = new Date();
                if (autoCompleteTextView.getText().toString().length() != 5) {
                    autoCompleteTextView.setError("Enter Valid 5 digit Train No");
                } else if (spinnerjourneystation.getSelectedItem() == null) {
                    shMess("Invalid Train No");
                } else {

                    if (spinnerjourneydate.getSelectedItem().toString().equals("Yesterday")) {
                        // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, small enough for int
                        // arithmetic before it is added to the long time; the weekday and jDate
                        // below both come from this shifted date.
                        date = new Date(date.getTime() - 24 * 60 * 60 * 1000);
                    } else if (spinnerjourneydate.getSelectedItem().toString().equals("Tomorrow")) {
                        date = new Date(date.getTime() + 24 * 60 * 60 * 1000);
                    }
                    // "EEE" with Locale.ENGLISH gives a three-letter name such as "Tue", the text
                    // searched for in the station title.
                    String day = new SimpleDateFormat("EEE", Locale.ENGLISH).format(date);
                    // The title of the chosen station is checked: it sits at the station
                    // spinner's position plus one, past the "Select" option. The request goes
                    // ahead only if that title says "Daily" or contains the weekday abbreviation
                    // computed above.
                    if (stringArrayList.get(spinnerjourneystation.getSelectedItemPosition() + 1).contains("Daily") ||
                            (stringArrayList.get(spinnerjourneystation.getSelectedItemPosition() + 1).contains(day))) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        String jDate = simpleDateFormat.format(date);
                        // Station entries look like "ABC -XYZ", and the code follows the last " -". %23
                        // is an encoded '#', which restores the "code#false" shape of the option
                        // value.
                        trainQuery = "trainNo=" + autoCompleteTextView.getText().toString() + "&jStation=" + spinnerjourneystation.getSelectedItem().toString().replaceFirst(".* -", "") + "%23false&arrDepFlag=A&" +
                                "jDate=" + jDate + "&jDateMap=" + jDate + "&jDateDay=" + day;
                        // The result screen receives the whole query string as the "mess" extra;
                        // this screen sends no status request of its own.
                        Intent intent = new Intent(TrainRunningStatusActivity.this, LiveTrainRunningStatusResultActivity.class);
                        intent.putExtra("mess", trainQuery);
                        startActivity(intent);
                    } else
                        shMess("Train touches given station on : " + stringArrayList.get(spinnerjourneystation.getSelectedItemPosition() + 1));

                }
                break;
        }
    }

    /**
     * Message dialog that can't be cancelled and whose only button dismisses it; used for input
     * errors, the invalid-number reply and PostTask failures.
     */
    public void shMess(String s){
        new AlertDialog.Builder(TrainRunningStatusActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(Html.fromHtml("<font color='#000000'>Attention</font>"))
                .setMessage(s)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.close), new DismissListener())
                .show();
    }

    /**
     * Background GET for the station list. Both activity fields are the same outer instance and
     * are only passed on to PostTask; the UI work here goes through
     * TrainRunningStatusActivity.this.
     */
    private class TrainScheduleAsyncTask extends AsyncTask<String, String, String> {
        final TrainRunningStatusActivity hostActivity;
        TrainRunningStatusActivity callerActivity;

        @Override
        protected void onPreExecute() {
            CustomProgressbar.showProgressBar(TrainRunningStatusActivity.this, true);
            super.onPreExecute();

        }

        public TrainScheduleAsyncTask(TrainRunningStatusActivity hostActivity, TrainRunningStatusActivity callerActivity) {
            this.hostActivity = hostActivity;
            this.callerActivity = callerActivity;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser(TrainRunningStatusActivity.this);
            String response = null;
            try {
                SharedPreferences sharedPreferences = getSharedPreferences("liveURL", MODE_PRIVATE);
                String url = sharedPreferences.getString("url", null);
                if (url == null)
                    url = "q?opt";
                response = jsonParser.funSendGETHTTPS("https://enquiry.indianrail.gov.in/mntes/" + url + "=TrainRunning&subOpt=FindStationList", params[0], "http://enquiry.indianrail.gov.in/mntes/" + url + "?opt=MainMenu&subOpt=spotTrain&excpType=");
            } catch (Exception e) {
                Log.e(TAG, "doInBackground: Error:" + e.toString());
            }
            return response;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                CustomProgressbar.hideProgressBar();
                // The response is checked in order for the invalid-number text, then the exception
                // marker, and only then parsed. A null response makes contains throw into the
                // outer catch after the progress bar is already hidden, so nothing else is shown.
                if (s.contains("Invalid Train No")) {
                    shMess("Invalid Train No !!");
                } else if (s.contains("java.io.FileNotFoundException:")) {
                    if (connectionDetector.isConnectingToInternet()) {
                        postTask = new PostTask(hostActivity, callerActivity);
                        postTask.execute(trainQuery);
                    } else {
                        Toast.makeText(TrainRunningStatusActivity.this, getResources().getString(R.string.no_internet_connect), Toast.LENGTH_SHORT).show();
                    }
                    Log.e(TAG, "java.io.FileNotFoundException:");
                } else {
                    try {
                        ArrayList<String> arrayList = new ArrayList<>();
                        Document document = Jsoup.parse(s);
                        // getElementById returns null when the page has no jStation element; the
                        // exception that follows sends the user to the retry dialog.
                        Elements fromStationOfSelectedTrain = document.getElementById("jStation").select("select > option");
                        stringArrayList.clear();
                        for (Element e : fromStationOfSelectedTrain) {
                            // The "Select" placeholder is left out of the spinner, but its title
                            // is still appended below, which puts each title one index after its
                            // spinner position.
                            if (!e.text().contains("Select"))
                                arrayList.add(e.text() + " -" + e.val().split("#")[0]);
                            stringArrayList.add(e.attr("title"));
                        }
                        bindST(arrayList);
                        hideKey();
                    } catch (Exception e) {
                        reTry();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes the stored path prefix by fetching the mntes main page through
     * JSONParser.funSendGET. A JSONException is logged, any other Throwable is printed, and in
     * both cases null is returned.
     */
    public class PostTask extends AsyncTask<String, String, String> {
        final TrainRunningStatusActivity hostActivity;
        TrainRunningStatusActivity callerActivity;

        public PostTask(TrainRunningStatusActivity hostActivity, TrainRunningStatusActivity callerActivity) {
            this.hostActivity = hostActivity;
            this.callerActivity = callerActivity;
        }

        @Override
        protected void onPreExecute() {
            CustomProgressbar.showProgressBar(TrainRunningStatusActivity.this, true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser(TrainRunningStatusActivity.this);
            String response = null;
            String hindiWeb = "http://www.indianrail.gov.in";
            try {
                String gotoUrl = "http://enquiry.indianrail.gov.in/mntes/";
                response = jsonParser.funSendGET(gotoUrl, hindiWeb);
            } catch (JSONException e) {
                Log.e(TAG, "doInBackground: Error:" + e.toString());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                CustomProgressbar.hideProgressBar();


                // Scans the anchor tags for the one whose text is exactly "Hindi"; Jsoup
                // normalizes tag names, so "A" matches a elements.
                Document document = Jsoup.parse(s);
                Elements elements = document.getElementsByTag("A");
                for (int i = 0; i < elements.size(); i++) {
                    String text = elements.get(i).text();
                    if (text.equals("Hindi")) {
                        String attr = elements.get(i).attr("href");
                        // Keeps the href up to its first '=': an href shaped like "path?opt=..."
                        // stores "path?opt", to which the next station-list request appends
                        // "=TrainRunning&subOpt=FindStationList".
                        String[] urlParts = attr.split("=");
                        String url = urlParts[0];
                        SharedPreferences sharedPreferences = getSharedPreferences("liveURL", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("url", url);
                        // commit writes synchronously, so a retry chosen in the dialog reads the
                        // new prefix. If no "Hindi" link exists, nothing is stored and no dialog
                        // appears.
                        editor.commit();
                        callerActivity.reTry();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while parsing or saving ends in a message dialog rather than the
                // retry dialog.
                callerActivity.shMess("Error- " + "Please try aftre some time !!");
            }

        }
    }


}
