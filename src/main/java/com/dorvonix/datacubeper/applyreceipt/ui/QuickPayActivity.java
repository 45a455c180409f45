/*
 * Screen where the user enters an amount to collect through YiBao. initView binds the amount
 * field, its input filter and the two click targets. initData then styles the hint and shows the
 * tips passed in the intent, relying on the field that initView set. The next button sends the
 * entered amount through QuickPayLogic and, on success, opens the URL from the response in a web
 * view titled as a checkout page. A menu action opens the trading detail list, and the information
 * link opens the settlement info screen.
 */
package com.dorvonix.datacubeper.applyreceipt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applyreceipt.logic.QuickPayLogic;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.DecimalDigitsInputFilter;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.share.ui.WebViewActivity;

public class QuickPayActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {
    private EditText mEditTextMoney;

    private QuickPayLogic mLogic;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_quick_pay);
        super.onCreate(savedInstanceState);
        setTitle("设置金额");
    }

    @Override
    public void initData() {
        mLogic = new QuickPayLogic();

        SpannableString ss = new SpannableString("请输入金额");
        // The second argument true makes 20 a dip size. Wrapping the hint in this span sizes only
        // the hint and leaves typed amounts at the field's own text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(20, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditTextMoney.setHint(new SpannedString(ss));

        TextView textViewTips = findViewById(R.id.text_view_tips);
        // With no tips extra the intent returns null, which TextView shows as empty text.
        textViewTips.setText(getIntent().getStringExtra("tips"));
    }

    @Override
    public void initView() {
        mEditTextMoney = findViewById(R.id.edit_text_money);
        mEditTextMoney.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2)});

        findViewById(R.id.button_next).setOnClickListener(this);
        findViewById(R.id.text_view_information).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void submit() {
        LoadingViewDialog.getInstance().show(this);
        mLogic.createYiBaoOrder(this, mEditTextMoney.getText().toString(), new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                // The full raw JSON is logged at error level before the description toast.
                LogUtils.e("易宝创建订单-->" + baseBean.getJsonObject().toString());
                ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                if ("0000".equals(baseBean.getRespCode())) {
                    // The checkout URL is read from the url field of respData in the raw JSON, not
                    // through a typed bean.
                    WebViewActivity.actionStart(QuickPayActivity.this, "收银台", baseBean.getJsonObject().optJSONObject("respData").optString("url"));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "请求失败 " + throwable.toString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_next:
                // Only emptiness is checked; the entered text goes to the server as typed.
                if (TextUtils.isEmpty(mEditTextMoney.getText().toString())) {
                    ToastUtils.show(getApplicationContext(), "请输入金额");
                } else {
                    submit();
                }
                break;
            case R.id.text_view_information:
                startActivity(new Intent(this, SettleReceiptInfoActivity.class).putExtra("type", 102));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Matches the id 1 given to the detail item in onCreateOptionsMenu; super is still
            // called for every item.
            case 1:
                startActivity(new Intent(this, YiBaoTradingDetailListActivity.class));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group, id and order are all 1. The id is what onOptionsItemSelected switches on, and the
        // item always shows as an icon in the action bar.
        menu.add(1, 1, 1, "明细")
                .setIcon(R.mipmap.ic_detail_text)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }
}
