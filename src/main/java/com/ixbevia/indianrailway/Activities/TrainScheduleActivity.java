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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one train's header details and its station-by-station schedule, and records each
 * successful lookup in the "TSA" preferences as history.
 */
public class TrainScheduleActivity extends AppCompatActivity {
    public static String TAG = "TrainScheduleActivity";

    public static String url;

    TextView tvtrainnum, tvtrainname, tvtrainsrc, tvtraindstn, tvtraintype;
    ListView listViewtrainschedule;
    private TrainScheduleAdapter trainScheduleAdapter;
    public String sno, stname, stcode, arrival, departure, dayno, distance;
    Inter inter;
    private String pID = "";

    String stringExtra;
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
        // The "mess" extra must be present, because contains() is called on it directly. It holds
        // either a bare train number or a history entry such as "12951- Express".
        stringExtra = getIntent().getStringExtra("mess");
        // History entries are recognised by the "-" that putInfo puts between number and name.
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
            // The banner is bound only for fresh lookups, not for entries reopened from history.
            Addbind();
        }
    }

    private void Addbind() {
        RelativeLayout relAddbanner = findViewById(R.id.banner);
        new BannerCommon(TrainScheduleActivity.this, relAddbanner);
    }

    class CancelListener implements DialogInterface.OnClickListener {
        final TrainScheduleActivity activity;
        final TrainScheduleActivity parentActivity;

        CancelListener(TrainScheduleActivity activity, TrainScheduleActivity activity2) {
            this.activity = activity;
            this.parentActivity = activity2;
        }

        @SuppressLint("WrongConstant")
        public void onClick(DialogInterface dialog, int which) {
            // A raw 1 is Toast.LENGTH_LONG, which is why the WrongConstant lint is suppressed.
            Toast.makeText(this.activity, "Try again after some time :(", 1).show();
            this.activity.finish();
        }
    }

    class RetryDialog implements DialogInterface.OnClickListener {
        final TrainScheduleActivity activity;
        final TrainScheduleActivity parentActivity;

        RetryDialog(TrainScheduleActivity activity, TrainScheduleActivity activity2) {
            this.activity = activity;
            this.parentActivity = activity2;
        }

        public void onClick(DialogInterface dialog, int which) {
            // Repeats the request with the same stringExtra that failed.
            trainScheduleAsyncTask();
        }
    }

    @SuppressLint("WrongConstant")
    private void trainScheduleAsyncTask() {
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        // When offline, only a toast is shown. No task starts, so the progress bar never appears.
        if (connectionDetector.isConnectingToInternet()) {
            new TrainScheduleAsyncTask().execute(new String[]{stringExtra});
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connect), 0).show();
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
        // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays closed when the screen opens.
        getWindow().setSoftInputMode(3);
    }

    /**
     * Keeps the history under key id as one "^"-separated string, newest first. For example,
     * stored "A^B" plus mess "C" becomes "C^A^B". The full response is saved under mess + "_data"
     * so a history entry can find it again.
     */
    public void putInfo(JSONObject jsonObject, String mess) {
        SharedPreferences sharedPreferences = getSharedPreferences("TSA", MODE_PRIVATE);
        String string = sharedPreferences.getString(id, null);
        if (string == null) {
            string = mess;
        } else if (!java.util.Arrays.asList(string.split("\\^")).contains(mess)) {
            string = mess + "^" + string;
        }
        SharedPreferences.Editor edit = getSharedPreferences("TSA", MODE_PRIVATE).edit();
        edit.putString(id, string);
        edit.putString(mess + "_data", String.valueOf(jsonObject));
        // commit() writes synchronously and returns only once the write is done.
        edit.commit();
    }

    private class TrainScheduleAsyncTask extends AsyncTask<String, String, JSONObject> {
        String str2 = "";

        protected void onPreExecute() {
            CustomProgressbar.showProgressBar(TrainScheduleActivity.this, true);
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread. The URL is Constant.RailwayEnquiry + train +
         * Constant.RailwayEnquiryIn and is also kept in the static url field.
         */
        protected JSONObject doInBackground(String... args) {
            JSONParser jsonParser = new JSONParser(TrainScheduleActivity.this);
            StringBuilder sb = new StringBuilder();
            sb.append(Constant.RailwayEnquiry);
            sb.append(args[0]);
            sb.append(Constant.RailwayEnquiryIn);
            TrainScheduleActivity.url = sb.toString();
            Log.e(TrainScheduleActivity.TAG, "URL:" + TrainScheduleActivity.url);
            return jsonParser.getJSONFromUrl(TrainScheduleActivity.url, 1, null);
        }

        @SuppressLint("WrongConstant")
        protected void onPostExecute(JSONObject jSONObject) {
            super.onPostExecute(jSONObject);
            try {
                CustomProgressbar.hideProgressBar();
                if (jSONObject != null) {
                    TrainScheduleActivity.this.tvtrainnum.setText(jSONObject.getString(Constant.trainno));
                    TrainScheduleActivity.this.tvtrainname.setText(jSONObject.getString(Constant.trainname));
                    // This "number- name" form is the history key. Its "-" is what onCreate tests
                    // for.
                    String mess = jSONObject.get(Constant.trainno).toString() + "- " + jSONObject.get(Constant.trainname).toString();
                    TrainScheduleActivity.this.tvtrainsrc.setText(jSONObject.getString(Constant.fromname) + " - " + jSONObject.getString(Constant.fromcode));
                    TrainScheduleActivity.this.tvtraindstn.setText(jSONObject.getString(Constant.toname) + " - " + jSONObject.getString(Constant.tocode));
                    JSONArray jSONArray = jSONObject.getJSONArray(Constant.JS_RS_Array_stations);
                    // The list is cleared first and then replaced, so the adapter built from the
                    // earlier list sees it empty.
                    TrainScheduleActivity.this.trainDetailModelArrayList.clear();
                    TrainScheduleActivity.this.trainDetailModelArrayList = new ArrayList<>();
                    int array_len;
                    for (array_len = 0; array_len < jSONArray.length(); array_len++) {
                        TrainScheduleActivity.this.sno = jSONArray.getJSONObject(array_len).getString(Constant.sno);
                        TrainScheduleActivity.this.stname = jSONArray.getJSONObject(array_len).getString(Constant.stname);
                        TrainScheduleActivity.this.stcode = jSONArray.getJSONObject(array_len).getString(Constant.stcode);
                        TrainScheduleActivity.this.arrival = jSONArray.getJSONObject(array_len).getString(Constant.arrival);
                        TrainScheduleActivity.this.departure = jSONArray.getJSONObject(array_len).getString(Constant.departure);
                        TrainScheduleActivity.this.dayno = jSONArray.getJSONObject(array_len).getString(Constant.dayno);
                        TrainScheduleActivity.this.distance = jSONArray.getJSONObject(array_len).getString(Constant.distance);

                        TrainScheduleActivity.this.trainDetailModelArrayList.add(new TrainDetailModel(TrainScheduleActivity.this.sno, TrainScheduleActivity.this.stname, TrainScheduleActivity.this.stcode, TrainScheduleActivity.this.arrival, TrainScheduleActivity.this.departure, TrainScheduleActivity.this.dayno, TrainScheduleActivity.this.distance));
                    }

                    JSONObject jSONObject2 = jSONObject.getJSONObject(Constant.traininfo);
                    TrainScheduleActivity.this.tvtraintype.setText(jSONObject2.getString(Constant.traintype));
                    // Each day flag equal to "1" adds an abbreviation with a trailing space,
                    // except Sunday. For example, mon=1, wed=1, sun=1 gives "Mon Wen Sun", and no
                    // flags gives an empty string.
                    this.str2 = "";
                    if (jSONObject2.get("mon").toString().equals("1")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(this.str2);
                        sb.append("Mon ");
                        this.str2 = sb.toString();
                    }
                    if (jSONObject2.get("tue").toString().equals("1")) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(this.str2);
                        sb2.append("Tu ");
                        this.str2 = sb2.toString();
                    }
                    if (jSONObject2.get("wed").toString().equals("1")) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(this.str2);
                        sb3.append("Wen ");
                        this.str2 = sb3.toString();
                    }
                    if (jSONObject2.get("thr").toString().equals("1")) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(this.str2);
                        sb4.append("Th ");
                        this.str2 = sb4.toString();
                    }
                    if (jSONObject2.get("fri").toString().equals("1")) {
                        StringBuilder sb5 = new StringBuilder();
                        sb5.append(this.str2);
                        sb5.append("Fri ");
                        this.str2 = sb5.toString();
                    }
                    if (jSONObject2.get("sat").toString().equals("1")) {
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append(this.str2);
                        sb6.append("Sat ");
                        this.str2 = sb6.toString();
                    }
                    if (jSONObject2.get("sun").toString().equals("1")) {
                        StringBuilder sb7 = new StringBuilder();
                        sb7.append(this.str2);
                        sb7.append("Sun");
                        this.str2 = sb7.toString();
                    }
                    ((TextView) TrainScheduleActivity.this.findViewById(R.id.tv_train_dor)).setText(this.str2);
                    // History is saved only after every field has parsed. A failed parse records
                    // nothing.
                    TrainScheduleActivity.this.putInfo(jSONObject, mess);
                } else {
                    // A null result from the parser is treated as an unknown train number.
                    // Execution still falls through and rebinds the list as it stands.
                    Toast.makeText(TrainScheduleActivity.this, "Invalid Train Number", 0).show();
                }

                // A new adapter is built on every result because trainDetailModelArrayList now
                // refers to a different list object.
                TrainScheduleActivity.this.trainScheduleAdapter = new TrainScheduleAdapter(TrainScheduleActivity.this.trainDetailModelArrayList, TrainScheduleActivity.this);
                TrainScheduleActivity.this.listViewtrainschedule.setAdapter(TrainScheduleActivity.this.trainScheduleAdapter);
            } catch (JSONException e) {
                TrainScheduleActivity.this.reTry();
                StringBuilder sb8 = new StringBuilder();
                sb8.append("onPostExecute:error ");
                sb8.append(e.toString());
                Log.e(TrainScheduleActivity.TAG, sb8.toString());
            }
        }
    }

    public void onBackPressed() {
        // Back always opens ScheduleActivity explicitly and finishes this screen, rather than
        // returning to whatever came before.
        startActivity(new Intent(this, ScheduleActivity.class));
        finish();
    }

    @SuppressLint("ResourceType")
    public void reTry() {
        // Retry runs the request again. Cancel shows a toast and closes the screen.
        new AlertDialog.Builder(this).setTitle("Attention").setMessage("Server Busy. Please retry after some time").setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Retry", new RetryDialog(this, this)).setNegativeButton("Cancel", new CancelListener(this, this)).show();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        finish();
        return true;
    }
}
