/*
 * Tests the merchant type list and its edit form: the values shown on each row, a valid edit that
 * is saved and reflected back in the list, and invalid ranges refused before any request. The list
 * is reached either through the hub's mine row 1 or directly, rows are opened through open, and
 * the form's fields are reached through min and max. The refusal test counts edit requests by
 * capturing System.out, so it depends on requests being logged there.
 */
package com.dorvonix.datacubeper.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvonix.datacubeper.AppTestBase;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.MainActivity;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.mine.ui.EditMerchantsManagerActivity;
import com.dorvonix.datacubeper.mine.ui.MerchantsManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MerchantsManagerTest extends AppTestBase {

    @Test
    public void listShowsTypesAndAnEditIsSavedAndShown() {
        MainActivity main = start(MainActivity.class);
        row(main, main.findViewById(R.id.recycler_view_mine), 1).performClick();
        MerchantsManagerActivity list = start(MerchantsManagerActivity.class, nextStarted(main));
        waitForText(list, "餐饮");
        // Each row reads type, min, max and rule label, with amounts shown as decimals, for
        // example 100.0.
        String[] expected = {"餐饮 100.0 2000.0 整元", "百货 200.0 5000.0 整十", "超市 50.0 1000.0 整角", "加油 100.0 800.0 整百"};
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], shown(list, i));

        Intent edit = open(list, 1);
        EditMerchantsManagerActivity form = start(EditMerchantsManagerActivity.class, edit);
        Spinner rule = form.findViewById(R.id.spinner_money_rules);
        // The form opens prefilled from row 1.
        assertEquals("整十 200.0 5000.0", rule.getSelectedItem() + " " + min(form).getText() + " " + max(form).getText());

        min(form).setText("300");
        max(form).setText("6000.5");
        rule.setSelection(0);
        form.findViewById(R.id.button_submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Handing the list the OK result for the intent that opened the form triggers its reload,
        // after which row 1 reads 300.0, 6000.5 and rule position 0's label.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
        waitUntil(() -> shown(list, 1).equals("百货 300.0 6000.5 整角"));
    }

    @Test
    public void badRangeOrEmptyFieldIsRefusedWithoutARequest() {
        MerchantsManagerActivity list = start(MerchantsManagerActivity.class);
        waitForText(list, "餐饮");
        EditMerchantsManagerActivity form = start(EditMerchantsManagerActivity.class, open(list, 0));
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is swapped for an autoflushing buffer so request logs can be counted, and the
        // finally block restores it even when an assertion fails.
        System.setOut(new PrintStream(log, true));
        try {
            // Each refusal shows at once on the tap, before anything could come back from the server.
            String[][] cases = {{"2000.01", "2000.0", "最小金额不能大于最大金额"}, {"", "2000.0", "请完善信息"}, {".", "2000.0", "请完善信息"}, {"500", "", "请完善信息"}};
            // 2000.01 above 2000.0 is a range error, while an empty or lone-dot min and an empty
            // max are all incomplete.
            for (String[] c : cases) {
                min(form).setText(c[0]);
                max(form).setText(c[1]);
                form.findViewById(R.id.button_submit).performClick();
                assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            }
            // Equal amounts are a valid range: the only request sent is this one.
            max(form).setText("500");
            form.findViewById(R.id.button_submit).performClick();
            waitUntil(form::isFinishing);
        } finally {
            System.setOut(out);
        }
        // Splitting with limit -1 keeps trailing empty strings, so the piece count minus one
        // counts every occurrence, even one at the very end; exactly one edit request was logged.
        assertEquals(1, log.toString().split("/editMarchAntsData ", -1).length - 1);
    }

    private static Intent open(MerchantsManagerActivity list, int position) {
        row(list, list.findViewById(R.id.recycler_view), position).performClick();
        return nextStarted(list);
    }

    private static SimpleEditTextView min(Activity form) {
        return form.findViewById(R.id.simple_edit_view_min_pay);
    }

    private static SimpleEditTextView max(Activity form) {
        return form.findViewById(R.id.simple_edit_view_max_pay);
    }

    /** Type, min, max and rule label of a row of the list. */
    private static String shown(MerchantsManagerActivity list, int position) {
        View row = row(list, list.findViewById(R.id.recycler_view), position);
        String s = "";
        for (int id : new int[]{R.id.text_view_type, R.id.text_view_min_pay, R.id.text_view_max_pay, R.id.text_view_money_rules}) {
            s += " " + ((TextView) row.findViewById(id)).getText();
        }
        // Each value is prefixed with a space, and substring(1) drops the first one, giving
        // space-separated fields.
        return s.substring(1);
    }
}
