/*
 * Points hub screen that links to the points detail list and to the points gift screen, passing on
 * to the gift screen the balance it received as the integral extra.
 */
package com.dorvonix.datacubeper.share.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;

public class IntegralActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral);
        super.onCreate(savedInstanceState);
        setTitle("积分");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Only these two rows react to clicks; onClick switches on their ids.
        findViewById(R.id.linear_layout_integral_giving).setOnClickListener(this);
        findViewById(R.id.linear_layout_integral_detail).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_layout_integral_detail://积分明细
                startActivity(new Intent(IntegralActivity.this, IntegralRecordListActivity.class));
                break;
            case R.id.linear_layout_integral_giving://积分赠送
                // The balance is forwarded as the string it was received as; with no extra the
                // gift screen gets null and leaves its balance label as the layout sets it.
                startActivity(new Intent(IntegralActivity.this, IntegralGivingActivity.class)
                        .putExtra("integral", getIntent().getStringExtra("integral")));
                break;
        }
    }
}
