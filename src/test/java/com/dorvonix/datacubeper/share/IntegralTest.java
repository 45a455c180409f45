/*
 * Robolectric tests for giving points to another user with an SMS code, and for the points record
 * list. integral() builds the home screen into the main field and opens the points screen from it.
 * tapIntegral() needs that field, so it must only run after integral(). A gift goes through
 * submit(), which looks up the recipient, types the amount and returns the code dialog. confirm()
 * then enters the code that server.lastSmsCode() reports. Balances carry across gifts within a
 * test, so expected values are worked from earlier steps.
 */
package com.dorvonix.datacubeper.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvonix.datacubeper.AppTestBase;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.MainActivity;
import com.dorvonix.datacubeper.common.utils.DataUtils;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.share.ui.IntegralActivity;
import com.dorvonix.datacubeper.share.ui.IntegralGivingActivity;
import com.dorvonix.datacubeper.share.ui.IntegralGivingStatusActivity;
import com.dorvonix.datacubeper.share.ui.IntegralRecordListActivity;
import com.dorvonix.datacubeper.share.view.AuthCodeDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class IntegralTest extends AppTestBase {

    /** The 首页 from which the points screens were opened. */
    private ActivityController<MainActivity> main;

    @Test
    public void givingConfirmedWithTheSmsCode() {
        IntegralGivingActivity giving = giving(integral());
        assertTrue(texts(giving).contains("当前积分：1000.00"));
        // submit returns the dialog fragment, and the test works on its view.
        View dialog = submit(giving, "100002", "100").getView();
        assertEquals("13800138000", text(dialog, R.id.text_view_phone));
        // The countdown starts at 60 and ticks at once.
        assertTrue(text(dialog, R.id.text_view_send_auth_code).matches("60s|5\\ds"));
        assertEquals(View.GONE, dialog.findViewById(R.id.text_view_send_auth_code_2).getVisibility());

        // Uses the code the server issued for this order.
        confirm(dialog, server.lastSmsCode());
        // 1000.00 - 100 = 900, so "900.0" matches the start of the new balance.
        waitForText(giving, "当前积分：900.0");
        assertNull(giving.getSupportFragmentManager().findFragmentByTag("AuthCodeDialogFragment"));
        Intent status = nextStarted(giving);
        assertEquals(IntegralGivingStatusActivity.class.getName(), status.getComponent().getClassName());
        IntegralGivingStatusActivity done = start(IntegralGivingStatusActivity.class, status);
        assertTrue(texts(done).contains("您已为100002用户成功转赠100积分。"));
        done.findViewById(R.id.button_submit).performClick();
        // The button on the status screen leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(done).getComponent().getClassName());

        // Later gifts from the same screen go on from the balance it shows, to the cent.
        confirm(submit(giving, "100002", "99.95").getView(), server.lastSmsCode());
        // 900.00 - 99.95 = 800.05 and 800.05 - 0.55 = 799.50. The newline makes the whole value
        // match, not just a prefix.
        waitForText(giving, "当前积分：800.05\n");
        confirm(submit(giving, "100002", "0.55").getView(), server.lastSmsCode());
        waitForText(giving, "当前积分：799.50\n");

        // Back to the 首页 that is still open: its 积分 entry hands on the balance after the gifts.
        main.pause().stop().restart().resume();
        // The restarted home screen must refresh the stored user info to the new balance before
        // its points entry is used again.
        waitUntil(() -> "799.50".equals(DataUtils.getInfo().getIntegral()));
        assertTrue(texts(giving(tapIntegral())).contains("当前积分：799.50"));
    }

    @Test
    public void givingRefusesTooMuchAndBadCodesAndResendsANewCode() {
        IntegralGivingActivity giving = giving(integral());
        type(giving, R.id.simple_edit_view_recommend_code, "100002");
        waitUntil(() -> "李娜".equals(field(giving, R.id.simple_edit_view_recommend_name)));
        // One cent over the 1000.00 balance is refused on the device, and no dialog opens.
        type(giving, R.id.simple_edit_view_giving_integral, "1000.01");
        giving.findViewById(R.id.button_submit).performClick();
        waitForToast("积分不足");
        assertNull(giving.getSupportFragmentManager().findFragmentByTag("AuthCodeDialogFragment"));

        // A code that finds no one leaves no name nor recipient of the earlier lookup: no order.
        type(giving, R.id.simple_edit_view_recommend_code, "271828");
        waitForToast("用户不存在");
        assertEquals("", field(giving, R.id.simple_edit_view_recommend_name));
        type(giving, R.id.simple_edit_view_giving_integral, "0.55");
        giving.findViewById(R.id.button_submit).performClick();
        waitForToast("请完善信息");
        // The refused submit sent no SMS.
        assertNull(server.lastSmsCode());

        View dialog = submit(giving, "100002", "100").getView();
        // An empty code is refused before any request is made.
        confirm(dialog, "");
        waitForToast("请输入验证码");
        String first = server.lastSmsCode();
        // Picks a code that is sure to differ from the real one, so the error toast cannot come
        // from a lucky match.
        confirm(dialog, first.equals("000000") ? "111111" : "000000");
        waitForToast("验证码错误");

        // Resend: a new order and code; the field is cleared and the countdown shows again.
        ((EditText) dialog.findViewById(R.id.edit_text_auth_code)).setText(first);
        // The old code is typed in first, so the wait below can see the resend clear the field.
        dialog.findViewById(R.id.text_view_send_auth_code_2).performClick();
        waitUntil(() -> text(dialog, R.id.edit_text_auth_code).isEmpty());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.text_view_send_auth_code).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.text_view_send_auth_code_2).getVisibility());
        waitUntil(() -> text(dialog, R.id.text_view_send_auth_code).matches("[1-5]\\ds"));
        // The resent code may equal the first by chance. The old code is only expected to fail
        // when the two differ.
        if (!first.equals(server.lastSmsCode())) {
            confirm(dialog, first);
            waitForToast("验证码错误");
        }
        confirm(dialog, server.lastSmsCode());
        waitForText(giving, "当前积分：900.0");

        // Shown again at once after it closed, the countdown still ticks once a second.
        giving.findViewById(R.id.button_submit).performClick();
        View again = shown(giving).getView();
        // Waits three real seconds. A countdown restarted at 60 must then read between 56 and 59
        // seconds.
        long end = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertTrue(text(again, R.id.text_view_send_auth_code), text(again, R.id.text_view_send_auth_code).matches("5[6-9]s"));
    }

    @Test
    public void recordsShowBothSidesOfAGift() {
        IntegralActivity integral = integral();
        IntegralGivingActivity giving = giving(integral);
        confirm(submit(giving, "100002", "100").getView(), server.lastSmsCode());
        // The gift must succeed before the record list is opened.
        waitForToast("成功");

        integral.findViewById(R.id.linear_layout_integral_detail).performClick();
        IntegralRecordListActivity list = start(IntegralRecordListActivity.class, nextStarted(integral));
        assertEquals("积分明细", list.getTitle().toString());
        // Positions 0, 1 and 3 are checked, and row 2 is not.
        assertEquals("积分赠送\n-100.00", row(list, 0));
        assertEquals("积分兑换\n-100.00", row(list, 1));
        assertEquals("注册赠送\n+500.00", row(list, 3));

        // The recipient, signed in with their own token, sees the other side.
        setting("token", "token-seed-user-002");
        // Started without an intent. With the recipient's token set, the list loads the
        // recipient's own records.
        list = start(IntegralRecordListActivity.class);
        assertEquals("积分获赠\n+100.00", row(list, 0));
        assertEquals("注册赠送\n+200.00", row(list, 1));
    }

    /** IntegralActivity as MainActivity starts it, once the user info has loaded. */
    private IntegralActivity integral() {
        // Stores the controller in main for tapIntegral and for the restart in the first test.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the user info has loaded, as the points entry depends on it.
        waitUntil(() -> DataUtils.getInfo() != null);
        return tapIntegral();
    }

    /** Taps 积分 on the open 首页 and starts the IntegralActivity it asks for. */
    private IntegralActivity tapIntegral() {
        RecyclerView mine = (RecyclerView) main.get().findViewById(R.id.recycler_view_mine);
        // Row 3 of the mine list is the points entry.
        row(main.get(), mine, 3).performClick();
        return start(IntegralActivity.class, nextStarted(main.get()));
    }

    private IntegralGivingActivity giving(IntegralActivity integral) {
        integral.findViewById(R.id.linear_layout_integral_giving).performClick();
        return start(IntegralGivingActivity.class, nextStarted(integral));
    }

    /** Types the recipient code, waits for the name, types the amount and submits: the SMS dialog. */
    private AuthCodeDialogFragment submit(IntegralGivingActivity giving, String code, String amount) {
        type(giving, R.id.simple_edit_view_recommend_code, code);
        // The recipient name appearing shows the lookup finished before the amount is typed.
        waitUntil(() -> !field(giving, R.id.simple_edit_view_recommend_name).isEmpty());
        type(giving, R.id.simple_edit_view_giving_integral, amount);
        giving.findViewById(R.id.button_submit).performClick();
        return shown(giving);
    }

    /** The SMS dialog, once it shows. */
    private static AuthCodeDialogFragment shown(IntegralGivingActivity giving) {
        // The fragment must both exist and be visible, since it is added before it shows.
        waitUntil(() -> giving.getSupportFragmentManager().findFragmentByTag("AuthCodeDialogFragment") != null
                && ((AuthCodeDialogFragment) giving.getSupportFragmentManager().findFragmentByTag("AuthCodeDialogFragment")).isVisible());
        return (AuthCodeDialogFragment) giving.getSupportFragmentManager().findFragmentByTag("AuthCodeDialogFragment");
    }

    private static void confirm(View dialog, String code) {
        // Clears earlier toasts so the next toast read comes from this submit.
        ShadowToast.reset();
        ((EditText) dialog.findViewById(R.id.edit_text_auth_code)).setText(code);
        dialog.findViewById(R.id.button_submit).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((SimpleEditTextView) activity.findViewById(id)).setText(text);
    }

    private static String field(Activity activity, int id) {
        return ((SimpleEditTextView) activity.findViewById(id)).getText();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Title and points of a row of the records list. */
    private static String row(IntegralRecordListActivity list, int position) {
        RecyclerView view = list.findViewById(R.id.recycler_view);
        waitUntil(() -> {
            // Lays the list out on each pass until the row at that position exists and has a title
            // view.
            layout(list);
            return view.getChildCount() > position && view.getChildAt(position).findViewById(R.id.text_view_title) != null;
        });
        View row = row(list, view, position);
        return text(row, R.id.text_view_title) + "\n" + text(row, R.id.text_view_money);
    }
}
