/*
 * Shows the top-level menu with two options, train enquiry and passenger records. onCreate wires
 * the two option images and the back image to onClick and fills the ad containers through Addbind.
 * onClick sends each option's intent through inter.goTo with the flags true and false. Back from
 * the image or the key opens StartActivity and finishes this screen.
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
import com.ixbevia.indianrailway.Add.StartActivity;
import com.ixbevia.indianrailway.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView train_inquiry, passenger_record;
    Activity activity;
    Context context;
    ConnectionDetector connectionDetector;
    Inter inter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        connectionDetector = new ConnectionDetector(this);
        activity = this;
        context = this;
        inter = new Inter(this);
        ImageView back =findViewById(R.id.back);
        back.setOnClickListener(this);

        train_inquiry = findViewById(R.id.train_inquiry);
        passenger_record = findViewById(R.id.passenger_record);

        train_inquiry.setOnClickListener(this);
        passenger_record.setOnClickListener(this);

        Addbind();
    }

    /**
     * Uses the banner container id BannerContainer, unlike the enquiry screen's banner id; the
     * main layout must define BannerContainer and MainContainer for these lookups to find views.
     */
    private void Addbind() {
        RelativeLayout relativeLayoutb =findViewById(R.id.BannerContainer);
        new BannerCommon(MainActivity.this, relativeLayoutb);
        FrameLayout frameLayout = findViewById(R.id.MainContainer);
        new NativeCommon(MainActivity.this, frameLayout);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three cases fall through and do nothing.
        int id = v.getId();
        switch (id){
            case R.id.train_inquiry:
                Intent train_inquiry = new Intent(this, InquiryActivity.class);
                inter.goTo(MainActivity.this,train_inquiry,true,false);
                break;

            case R.id.passenger_record:
                Intent passenger_record = new Intent(this, PassengerRecordActivity.class);
                inter.goTo(MainActivity.this, passenger_record,true,false);
                break;

            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Starts StartActivity fresh and finishes, instead of the default return to the previous
     * activity, so back from this menu always goes to that screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this, StartActivity.class));
        finish();
    }
}
