/*
 * Lets the user choose one photo, previews it, compresses it and uploads the compressed file as
 * one of three image types. A tap on the image or on the button opens the picker. onActivityResult
 * loads the preview and starts compress, whose listener hands the new path to upLoadImageFile. The
 * loading dialog opens in compress, and every path out of upLoadImageFile closes it.
 */
package com.dorvonix.datacubeper.applypos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hellokiki.rrorequest.SimpleCallBack;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.dorvonix.datacubeper.GlideApp;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.logic.UpLoadImageLogicV2;
import com.dorvonix.datacubeper.base.IActivityStatusBar;
import com.dorvonix.datacubeper.common.bean.BaseBean;
import com.dorvonix.datacubeper.common.utils.ImageCompress;
import com.dorvonix.datacubeper.common.utils.LogUtils;
import com.dorvonix.datacubeper.common.utils.ToastUtils;
import com.dorvonix.datacubeper.common.view.LoadingViewDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks one photo, compresses it and uploads it. The "kind" extra picks the photo: 101 ID card
 * (upload type "0"), 102 hand-held ID card ("2"), 103 bank card ("3").
 */
public class UploadImageActivityV2 extends AppCompatActivity implements IActivityStatusBar, View.OnClickListener {

    /**
     * Request code for the picker.
     */
    private final int RESULT_CODE_IMAGE = 1001;

    private ImageView mImageView;
    private String mImageType;

    /**
     * The caller gets RESULT_OK under requestCode only after a "0000" upload.
     */
    public static void actionStart(Activity activity, String type, int kind, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UploadImageActivityV2.class)
                .putExtra("type", type)
                .putExtra("kind", kind), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_image_v2);
        super.onCreate(savedInstanceState);
        // A missing kind defaults to 101, and any kind other than 102 or 103 also gets the ID-card
        // title.
        switch (getIntent().getIntExtra("kind", 101)) {
            case 102:
                setTitle("手持身份证照片");
                break;
            case 103:
                setTitle("银行卡照片");
                break;
            default:
                setTitle("身份证照片");
                break;
        }
    }

    @Override
    public void initData() {
        // Uses the same branches as the title, so the heading and the upload type always agree;
        // kind 103, for example, gives "银行卡照片" and type "3".
        switch (getIntent().getIntExtra("kind", 101)) {
            case 102:
                mImageType = "2";
                break;
            case 103:
                mImageType = "3";
                break;
            default:
                mImageType = "0";
                break;
        }
    }

    @Override
    public void initView() {
        mImageView = findViewById(R.id.image_view_photo);
        mImageView.setOnClickListener(this);
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code with data counts, so a cancelled pick leaves the
        // screen as it was.
        if (requestCode == RESULT_CODE_IMAGE && resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (list == null || list.isEmpty()) return;
            // Only the first item is used, which matches the select limit of 1.
            String path = list.get(0).path;
            // The preview shows the original file, while the upload sends the compressed copy.
            GlideApp.with(this).load(path).into(mImageView);
            compress(path);
        }
    }

    private void compress(String imagePath) {
        LoadingViewDialog.getInstance().show(this);
        // onFinish passes the compressed file's path to upLoadImageFile. The dialog stays open
        // until the upload ends.
        ImageCompress.compress(imagePath, new ImageCompress.onCompressListener() {
            @Override
            public void onFinish(String path) {
                upLoadImageFile(path);
            }
        });
    }

    private void upLoadImageFile(String path) {
        File file = new File(path);
        // A missing compressed file ends the flow here with the dialog closed, so the user can
        // pick again.
        if (!file.exists()) {
            LoadingViewDialog.getInstance().dismiss();
            ToastUtils.show(getApplicationContext(), "图片文件获取失败", Toast.LENGTH_SHORT);
            return;
        }

        new UpLoadImageLogicV2().upLoadImageFile(this, mImageType, file, new SimpleCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                LoadingViewDialog.getInstance().dismiss();
                LogUtils.e("上传图片->" + baseBean.getJsonObject().toString());
                // respCode is read from the raw JSON. Any other code keeps the screen open and
                // shows the server's description.
                if ("0000".equals(baseBean.getJsonObject().optString("respCode"))) {
                    ToastUtils.show(getApplicationContext(), "上传成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.show(getApplicationContext(), baseBean.getRespDesc());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LoadingViewDialog.getInstance().dismiss();
                ToastUtils.show(getApplicationContext(), "图片上传失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view_photo:
            case R.id.button_submit:
                // Set on every tap because ImagePicker's settings live on one shared instance.
                ImagePicker.getInstance().setSelectLimit(1);
                startActivityForResult(new Intent(this, ImageGridActivity.class), RESULT_CODE_IMAGE);
                break;
        }
    }
}
