/*
 * Fetches a train's live running status and lays it out on one screen. initialize reads the
 * request string from the launching intent's "mess" extra and starts a PostTask. The task shows a
 * progress bar, sends the request off the main thread, then on the main thread parses the returned
 * HTML table and copies recognised label/value rows into this activity's text views. Any failure
 * while parsing or filling views opens a retry dialog, and the refresh button and the dialog's
 * Retry both resend the same stored string with a fresh task. Back from the image or the key
 * reopens TrainRunningStatusActivity.
 */
package com.ixbevia.indianrailway.Activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.indianrailway.R;
import com.ixbevia.indianrailway.Utilities.CustomProgressbar;
import com.ixbevia.indianrailway.Utilities.JSONParser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class LiveTrainRunningStatusResultActivity extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = LiveTrainRunningStatusResultActivity.class.getSimpleName();

    PostTask postTask;
    /**
     * Kept for the life of the screen so every refresh and retry sends exactly what the first
     * request sent; it is null if the launching intent has no "mess" extra.
     */
    String intnetString = "";

    Button btnreferesh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livetrainrunningstatusresult);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);

        initialize();
    }

    private void initialize() {
        intnetString = getIntent().getStringExtra("mess");
        btnreferesh = findViewById(R.id.btn_referesh);
        btnreferesh.setOnClickListener(this);
        // The activity is passed twice because PostTask keeps two references; the result views are
        // filled through the second one.
        postTask = new PostTask(LiveTrainRunningStatusResultActivity.this, LiveTrainRunningStatusResultActivity.this);
        postTask.execute(intnetString);
    }

    /**
     * One request per instance: an AsyncTask can be executed only once, which is why every resend
     * in this class builds a new PostTask.
     */
    public class PostTask extends AsyncTask<String, String, String> {
        final LiveTrainRunningStatusResultActivity activity;
        LiveTrainRunningStatusResultActivity resultActivity;

        @Override
        protected void onPreExecute() {
            CustomProgressbar.showProgressBar(LiveTrainRunningStatusResultActivity.this, true);
            super.onPreExecute();
        }

        public PostTask(LiveTrainRunningStatusResultActivity activity, LiveTrainRunningStatusResultActivity resultActivity) {
            this.activity = activity;
            this.resultActivity = resultActivity;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONParser jsonParser = new JSONParser(LiveTrainRunningStatusResultActivity.this);
            String res = null;
            try {
                // The query path can be overridden through the private preference file "liveURL",
                // key "url". With no stored value the path part is q?opt, giving a request to
                // mntes/q?opt=TrainRunning&subOpt=ShowRunC; a stored value must supply everything
                // up to the equals sign.
                SharedPreferences sharedPreferences = LiveTrainRunningStatusResultActivity.this.getSharedPreferences("liveURL", MODE_PRIVATE);
                String url = sharedPreferences.getString("url", null);
                // params[0] is the string given to execute; the third argument is a fixed
                // station-list enquiry address. Any exception is only logged, which leaves res
                // null for onPostExecute.
                res = jsonParser.funSendGETHTTPS("https://enquiry.indianrail.gov.in/mntes/" + (url == null ? "q?opt" : url) + "=TrainRunning&subOpt=ShowRunC", params[0], "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=TrainRunning&subOpt=FindStationList");

            } catch (Exception e) {
                Log.e(TAG, "doInBackground: Error:" + e.toString());
            }
            return res;
        }

        @Override
        protected void onPostExecute(String mess) {
            super.onPostExecute(mess);

            try {

                // Hidden first, so the spinner goes away even when the parsing below fails.
                CustomProgressbar.hideProgressBar();
                // A null response, as left when the request threw, makes this parse throw, which
                // ends in the catch and the retry dialog.
                Document doc = Jsoup.parse(mess);

                // If the page has no element with id ResTab, getElementById returns null and this
                // select throws, which also leads to the retry dialog.
                Elements rows = doc.getElementById("ResTab").select("tr");

                String[] pcells = new String[rows.size()];


                // Rows are read in page order and only rows with exactly two cells are used, cell
                // 0 as the label and cell 1 as the value; labels must match the strings below
                // exactly, and other rows are skipped. Labels that share a view overwrite it in
                // order: Actual Departure and Expected Departure both write tv_act, Expected
                // Arrival and Actual Arrival both write tv_act_source, so the later row wins.
                for (int i = 0; i < rows.size(); i++) {
                    Elements cols = rows.get(i).select("td");
                    if (cols.size() == 2) {
                        pcells[i] = cols.get(1).text();
                        if (cols.get(0).text().equals("Delay Arrival")) {

                            TextView tv_delay = resultActivity.findViewById(R.id.tv_delay);

                            tv_delay.setText(cols.get(1).text());
                            // The colour rests on the value text: for example "Delayed by 15 min"
                            // contains Delayed and turns the field red, while any other text,
                            // including an empty cell, gives green.
                            if (cols.get(1).text().contains("Delayed")) {
                                tv_delay.setBackgroundColor(Color.parseColor("#FF0000"));
                            } else {
                                tv_delay.setBackgroundColor(Color.parseColor("#088a08"));
                            }
                        } else if (cols.get(0).text().equals("Scheduled Departure")) {
                            ((TextView) resultActivity.findViewById(R.id.tv_scheduled_dept)).setText(cols.get(1).text());
                        } else if (cols.get(0).text().equals("Actual Departure")) {
                            ((TextView) resultActivity.findViewById(R.id.tv_act)).setText(cols.get(1).text());
                        } else if (cols.get(0).text().equals("Delay Departure")) {

                            TextView tv_delaydeptment = resultActivity.findViewById(R.id.tv_delaydeptment);

                            tv_delaydeptment.setText(cols.get(1).text());
                            if (cols.get(1).text().contains("Delayed")) {
                                tv_delaydeptment.setBackgroundColor(Color.parseColor("#ffff0000"));
                            } else {
                                tv_delaydeptment.setBackgroundColor(Color.parseColor("#088a08"));
                            }


                        } else if (cols.get(0).text().equals("Exp. Platform No.")) {
                            ((TextView) resultActivity.findViewById(R.id.tv_platfrom_no)).setText("PF. " + cols.get(1).text());
                        } else if (cols.get(0).text().equals("Last Location")) {
                            ((TextView) resultActivity.findViewById(R.id.tupdt)).setText(cols.get(1).text());
                            // Rows after the last location are not shown
                            return;
                        } else if (cols.get(0).text().equals("Train Name")) {
                            ((TextView) resultActivity.findViewById(R.id.tv_train_name)).setText(cols.get(1).text());
                        } else if (cols.get(0).text().equals("Journey Station")) {
                            ((TextView) resultActivity.findViewById(R.id.tv_journey_station_name)).setText("Journey Station- " + cols.get(1).text());
                        } else if (cols.get(0).text().equals("Journey Date")) {
                            ((TextView) resultActivity.findViewById(R.id.tv_date)).setText(cols.get(1).text());
                        } else if (cols.get(0).text().equals("Scheduled Arrival")) {
                            ((TextView) resultActivity.findViewById(R.id.tv_scheduled_source)).setText(cols.get(1).text());
                        } else if (cols.get(0).text().equals("Expected Arrival")) {
                            ((TextView) resultActivity.findViewById(R.id.tv_act_source)).setText(cols.get(1).text());
                        } else if (cols.get(0).text().equals("Expected Departure")) {
                            ((TextView) resultActivity.findViewById(R.id.tv_act)).setText(cols.get(1).text());
                        } else if (cols.get(0).text().equals("Actual Arrival")) {
                            ((TextView) resultActivity.findViewById(R.id.tv_act_source)).setText(cols.get(1).text());
                        }
                    }
                }


            } catch (Exception e) {
                // Parse and view errors end here and offer the retry. Fields already set keep their
                // new text, and the rest keep whatever they showed before.
                e.printStackTrace();
                reTry();
            }
        }
    }

    /**
     * Not cancelable, so the user must choose Retry, which starts a new request with the same
     * string, or Cancel, which only shows a toast and closes the dialog, leaving the screen as it
     * is.
     */
    public void reTry() {
        new AlertDialog.Builder(LiveTrainRunningStatusResultActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(Html.fromHtml("<font color='#000000'>Attention</font>"))
                .setMessage("Server Busy. Please retry after some time")
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.retry), new RetryListener())
                .setNegativeButton(getResources().getString(R.string.cancel), new CancelListener())
                .show();
    }

    class RetryListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            postTask = new PostTask(LiveTrainRunningStatusResultActivity.this, LiveTrainRunningStatusResultActivity.this);
            postTask.execute(intnetString);
        }
    }

    class CancelListener implements DialogInterface.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(DialogInterface dialog, int id) {
            Toast.makeText(LiveTrainRunningStatusResultActivity.this, "Try again after some time :(", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }
    }

    /**
     * Shows the given text in a non-cancelable dialog whose single Close button just dismisses it.
     */
    public void shMess(String s) {
        new AlertDialog.Builder(LiveTrainRunningStatusResultActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(Html.fromHtml("<font color='#000000'>Attention</font>"))
                .setMessage(s)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.close), new DismissListener())
                .show();
    }

    class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    }

    /**
     * Starts TrainRunningStatusActivity explicitly and finishes, so back lands on that screen
     * rather than on whatever launched this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(LiveTrainRunningStatusResultActivity.this, TrainRunningStatusActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item behaves like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_referesh:
                // Resends the original request string; the views keep their current text until the
                // new response overwrites them.
                postTask = new PostTask(LiveTrainRunningStatusResultActivity.this, LiveTrainRunningStatusResultActivity.this);
                postTask.execute(intnetString);
                break;


            case R.id.back:
                onBackPressed();
                break;
        }
    }


}
