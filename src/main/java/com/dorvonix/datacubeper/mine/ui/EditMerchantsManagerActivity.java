/*
 * Lets the user edit one merchant type passed in as a serializable "bean" extra: the type name is
 * shown as plain text, the minimum and maximum amounts are editable, and the money rule is chosen
 * from a four-item spinner. initView looks up the views and wires the submit button, initData
 * fills them from the bean, and a click on submit validates the amounts before
 * MerchantsManagerLogic sends the change. LoadingViewDialog is shown while the request runs; on
 * the success code the activity returns RESULT_OK and closes.
 */
package com.dorvonix.datacubeper.mine.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.bean.MerchantsListItem;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.common.view.SimpleTextView;
import com.dorvonix.datacubeper.mine.logic.MerchantsManagerLogic;

import java.util.ArrayList;
import java.util.List;

public class EditMerchantsManagerActivity extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {
    private SimpleTextView mSimpleTextViewType;
    private SimpleEditTextView mSimpleEditTextViewMinPay;
    private SimpleEditTextView mSimpleEditTextViewMaxPay;
    private Spinner mSpinnerMoneyRules;
    private MerchantsListItem mMerchantsListItem;
    private MerchantsManagerLogic mLogic;
    /**
     * Spinner labels; a label's index plus one is the money rule code sent to and read from the
     * server.
     */
    private List<String> mMoneyRuleList;
    
    /**
     * The list is created here so it exists before initData fills it.
     */
    public EditMerchantsManagerActivity(){
        mMoneyRuleList = new ArrayList<>();        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_march_ants_manager);
        super.onCreate(savedInstanceState);

        //设置标题
        setTitle("商户类型修改");
    }

    /**
     * Needs initView to have run first, since it writes into the views that method looks up.
     */
    @Override
    public void initData() {
        mLogic = new MerchantsManagerLogic();
        
        // Same order as the labels in MarchAntsManagerListAdapter, so position i stands for rule
        // code i + 1.
        mMoneyRuleList.add("整角");
        mMoneyRuleList.add("整元");
        mMoneyRuleList.add("整十");
        mMoneyRuleList.add("整百");
        
        mMerchantsListItem = (MerchantsListItem)getIntent().getSerializableExtra("bean");
        mSimpleTextViewType.setText(mMerchantsListItem.getMerchant_type_name());
        mSimpleTextViewType.getTextView().setTextColor(getResources().getColor(R.color.text_color_gray_949494));

        mSimpleEditTextViewMinPay.setText(""+ mMerchantsListItem.getMoney_min());
        mSimpleEditTextViewMaxPay.setText(""+ mMerchantsListItem.getMoney_max());

        ArrayAdapter<String > arrayAdapter = new ArrayAdapter<>(EditMerchantsManagerActivity.this,
                android.R.layout.simple_spinner_dropdown_item, mMoneyRuleList);
        this.mSpinnerMoneyRules.setAdapter( arrayAdapter );
        //设置选中金额规则
        int position = Integer.parseInt( mMerchantsListItem.getMoney_rule() ) - 1;
        // A rule of "3" gives position 2, the third label; codes below 1 fall back to the first
        // item.
        this.mSpinnerMoneyRules.setSelection(position < 0 ? 0 : position, true);
    }

    @Override
    public void initView() {
        mSimpleTextViewType = findViewById(R.id.simple_text_view_type);
        mSimpleEditTextViewMinPay = findViewById(R.id.simple_edit_view_min_pay);
        mSimpleEditTextViewMaxPay = findViewById(R.id.simple_edit_view_max_pay);
        mSpinnerMoneyRules = findViewById(R.id.spinner_money_rules);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }



    /**
     * Shows the loading dialog, then sends the type name from the bean with the two typed amounts
     * and the spinner position converted back to a code, e.g. position 1 becomes "2"; both
     * callback paths dismiss the dialog.
     */
    private void submit(){
        LoadingViewDialog.getInstance().show(EditMerchantsManagerActivity.this);
        mLogic.editMerchantsData(
                this,
                mMerchantsListItem.getMerchant_type_name(),
                mSimpleEditTextViewMinPay.getText(),
                mSimpleEditTextViewMaxPay.getText(),
                String.valueOf(mSpinnerMoneyRules.getSelectedItemPosition() + 1),
                new SimpleCallBack<BaseBean>(){
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        LoadingViewDialog.getInstance().dismiss();
                        ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());

                        // The server's description is shown either way, but only respCode "0000"
                        // reports RESULT_OK to the caller and closes the screen; any other code
                        // leaves the form open for another try.
                        if ("0000".equals(baseBean.getRespCode())){
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LoadingViewDialog.getInstance().dismiss();
                        ToastUtils.show( getApplicationContext(), "请求失败 " + throwable.toString() );
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_submit:
                // Checks run in order and each failing one shows its toast and stops at break, so
                // submit is reached only when all of them pass.
                if( mMerchantsListItem == null ){
                    ToastUtils.show(getApplicationContext(),"数据异常");
                    break;
                }
                if(TextUtils.isEmpty(mSimpleEditTextViewMinPay.getText()) ||
                        TextUtils.isEmpty(mSimpleEditTextViewMaxPay.getText())){
                    ToastUtils.show(getApplicationContext(), "请完善信息");
                    break;
                }
                //最大值小于最小值
                try {
                    // Compared as floats, so min 50 with max 20 is refused while equal values
                    // pass.
                    if( Float.parseFloat(mSimpleEditTextViewMaxPay.getText()) < Float.parseFloat(mSimpleEditTextViewMinPay.getText())){
                        ToastUtils.show(getApplicationContext(), "最小金额不能大于最大金额");
                        break;
                    }
                } catch (NumberFormatException e) {
                    // Not a number, e.g. a lone "." or "-".
                    ToastUtils.show(getApplicationContext(), "请完善信息");
                    break;
                }
                submit();
                break;
        }
    }
}
