/*
 * Shows the enquiry menu screen. onCreate inflates the layout, makes this activity the click
 * listener of four option images and the back image, and fills the ad containers through Addbind.
 * onClick maps each option's view id to a target activity and hands the intent to inter.goTo with
 * the flags true and false, so every forward move from this screen goes through that one helper.
 * The back image and the system back key both reach onBackPressed, which reopens MainActivity and
 * finishes this screen.
 */
package com.ixbevia.indianrailway.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbevia.indianrailway.Add.AddUtils.BannerCommon;
import com.ixbevia.indianrailway.Add.AddUtils.Inter;
import com.ixbevia.indianrailway.Add.AddUtils.NativeCommon;
import com.ixbevia.indianrailway.Add.ConnectionDetector;
import com.ixbevia.indianrailway.R;

public class InquiryActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView running_status, between_status, train_schedule, news;
    Activity activity;
    Context context;
    ConnectionDetector connectionDetector;
    /**
     * Created once in onCreate and shared by all four option clicks, so it must be set before any
     * click can arrive.
     */
    Inter inter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry);
        connectionDetector = new ConnectionDetector(this);
        activity = this;
        context = this;
        inter = new Inter(this);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        running_status = findViewById(R.id.running_status);
        between_status = findViewById(R.id.between_status);
        train_schedule = findViewById(R.id.train_schedule);
        news = findViewById(R.id.news);

        running_status.setOnClickListener(this);
        between_status.setOnClickListener(this);
        train_schedule.setOnClickListener(this);
        news.setOnClickListener(this);

        Addbind();
    }

    /**
     * Looks up the containers with ids banner and MainContainer and passes each, with this
     * activity, to BannerCommon and NativeCommon; the constructed objects are not stored anywhere
     * here.
     */
    private void Addbind() {
        RelativeLayout relativeLayoutb = findViewById(R.id.banner);
        new BannerCommon(InquiryActivity.this, relativeLayoutb);
        FrameLayout frameLayout = findViewById(R.id.MainContainer);
        new NativeCommon(InquiryActivity.this, frameLayout);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five cases fall through the switch and do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.running_status:
                Intent running_status = new Intent(this, TrainRunningStatusActivity.class);
                inter.goTo(InquiryActivity.this,running_status,true,false);
                break;

            case R.id.between_status:
                Intent between_status = new Intent(this, between_statusActivity.class);
                inter.goTo(InquiryActivity.this,between_status,true,false);
                break;

            case R.id.train_schedule:
                Intent train_schedule = new Intent(this, ScheduleActivity.class);
                inter.goTo(InquiryActivity.this,train_schedule,true,false);
                break;

            case R.id.news:
                Intent news = new Intent(this, NewsActivity.class);
                inter.goTo(InquiryActivity.this,news,true,false);
                break;

            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Instead of the default return to the previous screen, it starts MainActivity fresh and then
     * finishes itself, so the back image and the back key land on the same place.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(InquiryActivity.this, MainActivity.class));
        finish();
    }
}
