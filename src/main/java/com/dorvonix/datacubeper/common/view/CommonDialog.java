/*
 * Builds a dialog with no title bar and a transparent background from a fixed layout, with
 * chainable setters for the title, the message and two buttons. The constructor calls init, so the
 * four text views are found before any setter runs. Each button setter installs a handler that
 * closes the dialog first and then calls the optional callback.
 */
package com.dorvonix.datacubeper.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;

public class CommonDialog extends Dialog {

    private TextView mTextViewTitle, mTextViewMessage, mTextViewCancel, mTextViewOk;

    public CommonDialog(@NonNull Context context) {
        super(context);
        // The no-title feature is requested before init calls setContentView, because Android
        // rejects window feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Removes the default dialog background so that only the inflated layout is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    public void init() {
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_common, null);
        mTextViewTitle = view.findViewById(R.id.text_view_title);
        mTextViewMessage = view.findViewById(R.id.text_view_message);
        mTextViewCancel = view.findViewById(R.id.text_view_cancel);
        mTextViewOk = view.findViewById(R.id.text_view_ok);
        setContentView(view);
    }

    public CommonDialog setTitle(String title){
        mTextViewTitle.setText(title);
        // A null or empty title hides the view completely rather than leaving a blank row; for
        // example, setTitle("") sets it to GONE.
        mTextViewTitle.setVisibility(TextUtils.isEmpty(title)? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(String message){
        mTextViewMessage.setText(message);
        return this;
    }

    public CommonDialog setMessage(String message,int color){
        mTextViewMessage.setText(message);
        mTextViewMessage.setTextColor(color);
        return this;
    }

    public CommonDialog setOnCancelClickListener(String text,final OnCommonDialogClickListener clickListener){
        mTextViewCancel.setText(text);
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the callback runs with the dialog already
                // closed; with a null listener the click only closes the dialog.
                dismiss();
                if (clickListener != null){
                    clickListener.onDialogClick(v);
                }
            }
        });
        return this;
    }

    public CommonDialog setOnOkClickListener(String text,final OnCommonDialogClickListener clickListener){
        mTextViewOk.setText(text);
        mTextViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListener != null){
                    clickListener.onDialogClick(v);
                }
            }
        });
        return this;
    }

    public interface OnCommonDialogClickListener{
        void onDialogClick(View view);
    }
}
