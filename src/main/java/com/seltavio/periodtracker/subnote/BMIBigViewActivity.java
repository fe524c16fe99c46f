package com.seltavio.periodtracker.subnote;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.R;
import com.seltavio.periodtracker.view.BMIBigView;

import app.util.StringDecoder;
import share.ShareInitializer;
import logger.ActivityLogger;

public class BMIBigViewActivity extends BaseSettingActivity {

    private LinearLayout layout;

    private BMIBigView bmiView;

    @Override
    public void initTitle() {
        this.screenName = StringDecoder.decode("", "");
    }

    public void initView() {
        this.layout = (LinearLayout) findViewById(R.id.bmi_big_view_layout);
        this.bmiView = new BMIBigView(this);
        this.bmiView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.layout.addView(this.bmiView);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.npc_activity_bmi_big_view);
        initView();
        showBmi();
        setupTitle();
        ActivityLogger.init(this);
        ShareInitializer.init(this);
    }

    public void showBmi() {
        this.bmiView.setResult(getIntent().getFloatExtra(StringDecoder.decode("", ""), 0.0f));
        this.bmiView.postInvalidate();
    }

    public void setupTitle() {
        setTitleText(getString(R.string.bmi));
    }
}
