/*
 * Displays the membership explanation text handed in by the caller; it makes no request of its
 * own.
 */
package com.dorvonix.datacubeper.upgradeJoin.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;

/**
 * 会员说明: shows the "text" extra.
 */
public class VipInstructionActivity extends AppCompatActivity implements IActivityStatusBar {

    private TextView mTextViewContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_instruction);
        super.onCreate(savedInstanceState);
        setTitle("会员说明");
    }

    @Override
    public void initView() {
        mTextViewContent = findViewById(R.id.text_view_content);
    }

    @Override
    public void initData() {
        // The whole text comes from the text extra; without that extra, the view is given null and
        // shows nothing.
        mTextViewContent.setText(getIntent().getStringExtra("text"));
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }
}
