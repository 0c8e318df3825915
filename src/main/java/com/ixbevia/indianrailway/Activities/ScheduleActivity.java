/*
 * Lets the user open a train's schedule either by typing a five-character train number or by
 * tapping one of the numbers stored under the "history" key of the "TSA" preferences file. Both
 * paths go through getSh, which passes the number to TrainScheduleActivity as the "mess" extra.
 * The clear button wipes that preferences file and empties the list. A text watcher keeps the
 * clear-text icon in step with the field, and back always returns to InquiryActivity.
 */
package com.ixbevia.indianrailway.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixbevia.indianrailway.Add.AddUtils.BannerCommon;
import com.ixbevia.indianrailway.Add.AddUtils.NativeCommon;
import com.ixbevia.indianrailway.Add.ConnectionDetector;
import com.ixbevia.indianrailway.R;

public class ScheduleActivity extends AppCompatActivity implements View.OnClickListener {
    Context context;
    Activity activity;
    EditText etTrainNo;
    ImageView ivClose;
    Button btnClear, btnshowschedule;
    ConnectionDetector connectionDetector;
    public static String TAG = "ScheduleActivity";
    private ListView listView;
    /**
     * Key read from the "TSA" preferences file; its value is the saved train numbers joined by
     * '^'.
     */
    private String id = "history";
    LinearLayout linearlayoutnativead;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        connectionDetector = new ConnectionDetector(ScheduleActivity.this);
        activity = this;
        context = this;
        // The back view already got an anonymous listener above; this call replaces it with the
        // activity itself, whose R.id.back case also ends in onBackPressed.
        ImageView IvBack = findViewById(R.id.back);
        IvBack.setOnClickListener(this);
        initialize();
        Addbind();
    }
    private void Addbind() {
        RelativeLayout banner = findViewById(R.id.banner);
        new BannerCommon(ScheduleActivity.this, banner);
        FrameLayout nativeAdContainer = findViewById(R.id.MainContainer);
        new NativeCommon(ScheduleActivity.this, nativeAdContainer);
    }
    private void initialize()
    {
        btnClear = findViewById(R.id.btn_clear);
        btnshowschedule = findViewById(R.id.btn_show_schedule);
        ivClose = findViewById(R.id.iv_close);
        etTrainNo = findViewById(R.id.et_trainno);
        etTrainNo.addTextChangedListener(new closebuttonwatcher());
        btnClear.setOnClickListener(this);
        btnshowschedule.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        getInfo();
    }

    /**
     * Fills the history list from the stored string: "12345^67890" splits on the escaped caret
     * into two rows, since split takes a regex where a bare ^ would mean start of input. With
     * nothing stored, no view is touched, so listView stays null.
     */
    public void getInfo()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("TSA", MODE_PRIVATE);
        String data = sharedPreferences.getString(id, null);

        if(data!=null)
        {
            String[] trainnolist = data.split("\\^");
            ArrayAdapter<String> adapt = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, android.R.id.text1, trainnolist);
            listView = findViewById(R.id.listview_trainschedule);
            listView.setAdapter(adapt);
            listView.setOnItemClickListener(new ScheduleItemClickListener());
        }
    }

    class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            getSh((String) listView.getItemAtPosition(position));
        }
    }

    public void getSh(String s)
    {
        Intent intent = new Intent(this,TrainScheduleActivity.class);
        intent.putExtra("mess",s);
        startActivity(intent);
    }

    /**
     * The home item is consumed with no action, so it neither navigates nor reaches the superclass
     * handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,InquiryActivity.class));
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close:
                etTrainNo.setText("");
                ivClose.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_show_schedule:
                // Only the length is checked: exactly five characters passes, while "1234" or
                // "123456" gets the field error and no screen is started.
                if(etTrainNo.getText().toString().length()!=5){
                    etTrainNo.setError(getResources().getString(R.string.invalidtrainno));
                }
                else {
                    getSh(etTrainNo.getText().toString());
                    Log.e(TAG, etTrainNo.getText().toString());
                }
                break;
            case R.id.btn_clear:
                // clear() removes every key in the "TSA" file, not only the history entry; commit
                // writes synchronously, so getInfo below already sees the emptied file.
                SharedPreferences sharedPreferences = getSharedPreferences("TSA", MODE_PRIVATE);
                sharedPreferences.edit().clear().commit();
                // With the data gone, getInfo returns without touching the list, which is why the
                // adapter is reset explicitly after it.
                getInfo();
                // the list only exists once saved entries have been shown
                if (listView != null) {
                    listView.setAdapter(null);
                }
                break;

            case R.id.back:
                onBackPressed();
                break;
        }

    }



    /**
     * Shows the clear icon only while the field has text, so it also hides when the user deletes
     * the last character by hand.
     */
    class closebuttonwatcher implements TextWatcher {
        @SuppressLint("WrongConstant")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.length() > 0) {
                ivClose.setVisibility(View.VISIBLE);
            } else {
                ivClose.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
