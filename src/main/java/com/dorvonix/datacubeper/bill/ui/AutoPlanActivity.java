/*
 * Reuses PosPlanActivity's layout, fields and submit, changing only the plan kind and dropping the
 * POS channel choice.
 */
package com.dorvonix.datacubeper.bill.ui;

import android.os.Bundle;
import android.view.View;

import com.dorvonix.datacubeper.R;

/**
 * 自动还款: the server splits the amount into online spending and repayment rows before the
 * repay day, with no POS channel. RESULT_OK with the new plan's "id".
 */
public class AutoPlanActivity extends PosPlanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("自动还款");
    }

    @Override
    public void initView() {
        super.initView();
        // Hidden because getChannel below never reads it.
        findViewById(R.id.radio_group_channel).setVisibility(View.GONE);
    }

    @Override
    protected String getPlanKind() {
        return "AUTO";
    }

    @Override
    protected String getChannel() {
        // createPlan gets null as pos_channel for an AUTO plan.
        return null;
    }
}
