/*
 * Shows the stop-by-stop timetable for one train, fetched over the network. onCreate reads the
 * "mess" extra, takes the train number from it and starts TrainScheduleAsyncTask. That task
 * downloads JSON in the background, then on the main thread fills the header views, builds one
 * TrainDetailModel per station for TrainScheduleAdapter, and saves the train to the "TSA"
 * preferences. That saved history is what lets an entry of the form "number- name" be reopened
 * here later. A JSON parse failure opens a Retry/Cancel dialog, and back navigation goes to
 * ScheduleActivity.
 */
package com.ixbevia.indianrailway.Activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.indianrailway.Adapter.TrainScheduleAdapter;
import com.ixbevia.indianrailway.Add.AddUtils.BannerCommon;
import com.ixbevia.indianrailway.Add.AddUtils.Inter;
import com.ixbevia.indianrailway.Add.ConnectionDetector;
import com.ixbevia.indianrailway.Model.TrainDetailModel;
import com.ixbevia.indianrailway.R;
import com.ixbevia.indianrailway.Utilities.Constant;
import com.ixbevia.indianrailway.Utilities.CustomProgressbar;
import com.ixbevia.indianrailway.Utilities.JSONParser;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainScheduleActivity extends AppCompatActivity {
    public static String TAG = "TrainScheduleActivity";

    /**
     * Request address, rebuilt by doInBackground on every fetch from the Constant prefix, the
     * train number and the Constant suffix.
     */
    public static String url;

    TextView tvtrainnum, tvtrainname, tvtrainsrc, tvtraindstn, tvtraintype;
    ListView listViewtrainschedule;
    private TrainScheduleAdapter trainScheduleAdapter;
    /**
     * Scratch values for the current station; each loop pass in onPostExecute overwrites them
     * before they are copied into a TrainDetailModel.
     */
    public String sno, stname, stcode, arrival, departure, dayno, distance;
    Inter inter;
    /**
     * Holds either the cached JSON text for a history entry or the raw extra; onCreate only tests
     * it for null.
     */
    private String pID = "";

    String stringExtra;
    /**
     * Preferences key under which the "^"-joined list of visited trains is kept.
     */
    private String id = "history";
    private ArrayList<TrainDetailModel> trainDetailModelArrayList = new ArrayList<>();
    ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_schedule);

        ImageView imgback = findViewById(R.id.back);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        initialize();
        stringExtra = getIntent().getStringExtra("mess");
        // putInfo saves entries as number + "- " + name, so a "-" marks a reopened history entry,
        // while a plain extra is taken as the train number itself.
        if (stringExtra.contains("-")) {
            // Entries containing "-" come from history; only reload when cached data exists
            pID = getSharedPreferences("TSA", MODE_PRIVATE).getString(stringExtra + "_data", null);
            if (pID != null) {
                // the request takes the number before the "-"
                stringExtra = stringExtra.substring(0, stringExtra.indexOf("-"));
                trainScheduleAsyncTask();
            }

        } else {
            pID = stringExtra;
            trainScheduleAsyncTask();
            Addbind();
        }
    }

    private void Addbind() {
        RelativeLayout relAddbanner = findViewById(R.id.banner);
        new BannerCommon(TrainScheduleActivity.this, relAddbanner);
    }

    /**
     * Negative button of the reTry dialog: shows a toast and closes the screen without fetching
     * again.
     */
    class CancelListener implements DialogInterface.OnClickListener {
        final TrainScheduleActivity activity;
        final TrainScheduleActivity parentActivity;

        CancelListener(TrainScheduleActivity activity, TrainScheduleActivity parentActivity) {
            this.activity = activity;
            this.parentActivity = parentActivity;
        }

        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(this.activity, "Try again after some time :(", Toast.LENGTH_LONG).show();
            this.activity.finish();
        }
    }

    /**
     * Positive button of the reTry dialog: repeats the fetch with the current stringExtra.
     */
    class RetryDialog implements DialogInterface.OnClickListener {
        final TrainScheduleActivity activity;
        final TrainScheduleActivity parentActivity;

        RetryDialog(TrainScheduleActivity activity, TrainScheduleActivity parentActivity) {
            this.activity = activity;
            this.parentActivity = parentActivity;
        }

        public void onClick(DialogInterface dialog, int which) {
            trainScheduleAsyncTask();
        }
    }

    /**
     * Starts a fetch only when a connection is reported; offline it just toasts and shows neither
     * the progress bar nor the retry dialog.
     */
    private void trainScheduleAsyncTask() {
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        if (connectionDetector.isConnectingToInternet()) {
            new TrainScheduleAsyncTask().execute(stringExtra);
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connect), Toast.LENGTH_SHORT).show();
        }
    }

    private void initialize() {
        hideKey();
        tvtrainnum = findViewById(R.id.tv_train_num);
        tvtrainname = findViewById(R.id.tv_train_name);
        tvtrainsrc = findViewById(R.id.tv_train_src);
        tvtraindstn = findViewById(R.id.tv_train_dstn);
        tvtraintype = findViewById(R.id.tv_train_type);
        listViewtrainschedule = findViewById(R.id.listview_schedule);
    }

    public void hideKey() {
        // The keyboard stays closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Adds mess to the front of the history unless it is already there, and stores the whole
     * response under mess + "_data". onCreate later reads that key to decide whether a history
     * entry can be reopened.
     */
    public void putInfo(JSONObject jsonObject, String mess) {
        SharedPreferences sharedPreferences = getSharedPreferences("TSA", MODE_PRIVATE);
        String string = sharedPreferences.getString(id, null);
        if (string == null) {
            string = mess;
        } else if (!Arrays.asList(string.split("\\^")).contains(mess)) {
            string = mess + "^" + string;
        }
        SharedPreferences.Editor edit = getSharedPreferences("TSA", MODE_PRIVATE).edit();
        edit.putString(id, string);
        edit.putString(mess + "_data", String.valueOf(jsonObject));
        // commit writes synchronously, so the entry exists before the screen can be left.
        edit.commit();
    }

    /**
     * Runs the HTTP GET off the main thread and fills the screen in onPostExecute; the argument is
     * the train number.
     */
    private class TrainScheduleAsyncTask extends AsyncTask<String, String, JSONObject> {
        String days = "";

        protected void onPreExecute() {
            CustomProgressbar.showProgressBar(TrainScheduleActivity.this, true);
            super.onPreExecute();
        }

        protected JSONObject doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser(TrainScheduleActivity.this);
            url = Constant.RailwayEnquiry + args[0] + Constant.RailwayEnquiryIn;
            Log.e(TAG, "URL:" + url);
            return jsonParser.getJSONFromUrl(url, JSONParser.GET, null);
        }

        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                CustomProgressbar.hideProgressBar();
                // A null result is treated as an unknown train number.
                if (jsonObject != null) {
                    tvtrainnum.setText(jsonObject.getString(Constant.trainno));
                    tvtrainname.setText(jsonObject.getString(Constant.trainname));
                    String mess = jsonObject.get(Constant.trainno).toString() + "- " + jsonObject.get(Constant.trainname).toString();
                    tvtrainsrc.setText(jsonObject.getString(Constant.fromname) + " - " + jsonObject.getString(Constant.fromcode));
                    tvtraindstn.setText(jsonObject.getString(Constant.toname) + " - " + jsonObject.getString(Constant.tocode));
                    JSONArray jsonArray = jsonObject.getJSONArray(Constant.JS_RS_Array_stations);
                    // The list is replaced rather than reused, so an adapter built from an earlier
                    // response keeps its own list.
                    trainDetailModelArrayList.clear();
                    trainDetailModelArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        sno = jsonArray.getJSONObject(i).getString(Constant.sno);
                        stname = jsonArray.getJSONObject(i).getString(Constant.stname);
                        stcode = jsonArray.getJSONObject(i).getString(Constant.stcode);
                        arrival = jsonArray.getJSONObject(i).getString(Constant.arrival);
                        departure = jsonArray.getJSONObject(i).getString(Constant.departure);
                        dayno = jsonArray.getJSONObject(i).getString(Constant.dayno);
                        distance = jsonArray.getJSONObject(i).getString(Constant.distance);

                        trainDetailModelArrayList.add(new TrainDetailModel(sno, stname, stcode, arrival, departure, dayno, distance));
                    }

                    // Train type and running days come from the nested train-info object. Each day
                    // flag equal to "1" appends its label; for example mon=1 and fri=1 with the
                    // others 0 give "Mon Fri ".
                    JSONObject trainInfo = jsonObject.getJSONObject(Constant.traininfo);
                    tvtraintype.setText(trainInfo.getString(Constant.traintype));
                    this.days = "";
                    if (trainInfo.get("mon").toString().equals("1")) {
                        this.days += "Mon ";
                    }
                    if (trainInfo.get("tue").toString().equals("1")) {
                        this.days += "Tu ";
                    }
                    if (trainInfo.get("wed").toString().equals("1")) {
                        this.days += "Wen ";
                    }
                    if (trainInfo.get("thr").toString().equals("1")) {
                        this.days += "Th ";
                    }
                    if (trainInfo.get("fri").toString().equals("1")) {
                        this.days += "Fri ";
                    }
                    if (trainInfo.get("sat").toString().equals("1")) {
                        this.days += "Sat ";
                    }
                    if (trainInfo.get("sun").toString().equals("1")) {
                        this.days += "Sun";
                    }
                    ((TextView) findViewById(R.id.tv_train_dor)).setText(this.days);
                    // Reached only after every field parsed, so history holds only responses that
                    // displayed fully.
                    putInfo(jsonObject, mess);
                } else {
                    // The adapter below is still set, using whatever the list already holds (empty
                    // on a first fetch).
                    Toast.makeText(TrainScheduleActivity.this, "Invalid Train Number", Toast.LENGTH_SHORT).show();
                }

                trainScheduleAdapter = new TrainScheduleAdapter(trainDetailModelArrayList, TrainScheduleActivity.this);
                listViewtrainschedule.setAdapter(trainScheduleAdapter);
            } catch (JSONException e) {
                reTry();
                Log.e(TAG, "onPostExecute:error " + e.toString());
            }
        }
    }

    /**
     * Opens ScheduleActivity explicitly and ends this screen instead of returning to whatever
     * launched it.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, ScheduleActivity.class));
        finish();
    }

    @SuppressLint("ResourceType")
    public void reTry() {
        new AlertDialog.Builder(this).setTitle("Attention").setMessage("Server Busy. Please retry after some time").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Retry", new RetryDialog(this, this)).setNegativeButton("Cancel", new CancelListener(this, this)).show();
    }

    /**
     * The toolbar home button behaves like the back button; other items go to the default
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        finish();
        return true;
    }
}
