/*
 * Shows the outcome of a completed points gift, built from the recipient code and amount passed in
 * by startAction, and returns to the main screen from its button.
 */
package com.dorvonix.datacubeper.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.base.MainActivity;

public class IntegralGivingStatusActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    private TextView mTextViewResult;

    /**
     * Both values are the strings the gift screen's fields held when the confirm call succeeded.
     */
    public static void startAction(Activity activity, String code, String integral) {
        activity.startActivity(new Intent(activity, IntegralGivingStatusActivity.class)
                .putExtra("code", code)
                .putExtra("integral", integral));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral_giving_status);
        super.onCreate(savedInstanceState);
        setTitle("转赠状态");
    }

    @Override
    public void initData() {
        // Extras are concatenated straight into HTML, so a missing extra shows as the text null.
        String html = "您已为<font color='#00bbff'>" + getIntent().getStringExtra("code") + "</font>用户"
                + "成功转赠<font color='#00bbff'>" + getIntent().getStringExtra("integral") + "</font>积分。<br/>（转赠明细可在积分明细查询）";
        mTextViewResult.setText(Html.fromHtml(html));
    }

    @Override
    public void initView() {
        mTextViewResult = findViewById(R.id.text_view_result);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // Starts a new main screen without finishing this one or setting intent flags.
                startActivity(new Intent(IntegralGivingStatusActivity.this, MainActivity.class));
                break;
        }
    }
}
