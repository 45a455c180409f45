/*
 * Keeps its items in mList, which the ArrayAdapter shares, so setList changes what the popup list
 * shows. The first click puts a ListView inside a PopupWindow anchored below the view, and later
 * clicks reuse that popup. Picking a row closes the popup and goes through select, the one place
 * that sets the text and may call OnItemSelectListener.
 */
package com.dorvonix.datacubeper.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonix.datacubeper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the selected item; a click opens a drop-down list below it. Choosing an item updates the
 * text and calls OnItemSelectListener with this view.
 */
public class PlanSpinner extends TextView implements View.OnClickListener {

    /**
     * setList copies into this list instead of keeping the caller's list, so later changes to that
     * list are not seen.
     */
    private List<String> mList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private PopupWindow mPopupWindow;
    private OnItemSelectListener mOnItemSelectListener;
    private OnSpinnerClickListener mOnSpinnerClickListener;

    public PlanSpinner(Context context) {
        this(context, null);
    }

    public PlanSpinner(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlanSpinner);
        // A missing sv_hint gives no hint. The hint shows whenever the text is empty, e.g. after
        // an out-of-range setList.
        setHint(a.getString(R.styleable.PlanSpinner_sv_hint));
        a.recycle();
        setGravity(Gravity.CENTER);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, mList);
        setOnClickListener(this);
    }

    /**
     * Selects the first item without calling the listener.
     */
    public void setList(List<String> list) {
        setList(list, false, 0);
    }

    /**
     * Selects selectIndex; with fire true the OnItemSelectListener is called for it.
     */
    public void setList(List<String> list, boolean fire, int selectIndex) {
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        // An empty list or a negative index clears the text and calls no listener.
        // setList(["A","B"], true, 1) shows "B" and reports position 1.
        if (selectIndex >= 0 && selectIndex < mList.size()) {
            select(selectIndex, fire);
        } else {
            setText("");
        }
    }

    private void select(int position, boolean fire) {
        String text = mList.get(position);
        setText(text);
        if (fire && mOnItemSelectListener != null) {
            mOnItemSelectListener.onItemSelect(this, position, text);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnSpinnerClickListener != null) {
            // Runs on every click, before the popup is built or shown.
            mOnSpinnerClickListener.onSpinnerClick();
        }
        // Built on the first click, when the view has been laid out and getWidth returns its real
        // width.
        if (mPopupWindow == null) {
            ListView listView = new ListView(getContext());
            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The popup closes before the listener runs, so a listener that opens another
                    // dialog does so with the popup already gone.
                    mPopupWindow.dismiss();
                    select(position, true);
                }
            });
            mPopupWindow = new PopupWindow(listView, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            mPopupWindow.setOutsideTouchable(true);
        }
        // Refreshed on every click so the popup keeps matching the view's width after a resize.
        mPopupWindow.setWidth(getWidth());
        mPopupWindow.showAsDropDown(this);
    }

    /**
     * Moves an open popup back under this view, e.g. after its parent scrolled.
     */
    public void updatePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // A height of -1 keeps the popup's current height, so only position and width follow
            // the view.
            mPopupWindow.update(this, getWidth(), -1);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    public void setOnSpinnerClickListener(OnSpinnerClickListener listener) {
        mOnSpinnerClickListener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(View view, int position, String text);
    }

    public interface OnSpinnerClickListener {
        void onSpinnerClick();
    }
}
