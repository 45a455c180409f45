/*
 * Robolectric tests for the card plan screens reached from the home screen. They cover the card
 * header and its edit, paged plan loading with sort and filters, swipe delete and tagging,
 * merchant selection, adjusting a plan, bill details, plan creation and form checks, plus two
 * checks of a bean and an adapter. Screens are opened by tapping rows and starting the captured
 * intent. Results are handed back with receiveResult. The tests that hold the server's monitor
 * control when it can answer. In those blocks, pageOne's wait is the only place the server can
 * respond, so requests made later in the block get their answers only after the block ends.
 */
package com.dorvonix.datacubeper.plan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.dorvonix.datacubeper.AppTestBase;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.base.MainActivity;
import com.dorvonix.datacubeper.bill.adapter.FailCardPlanListAdapter;
import com.dorvonix.datacubeper.bill.ui.*;
import com.dorvonix.datacubeper.common.bean.FailBankCardDetail;
import com.dorvonix.datacubeper.common.bean.PlanBean;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.home.ui.*;
import com.dorvonix.datacubeper.plan.ui.*;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlanTest extends AppTestBase {

    /**
     * The money column of card 0's plan list in its first-loaded order, in the space-joined form
     * that amounts() builds.
     */
    private static final String CARD_101 = "790.00 1480.00 1500.00 300.00 980.00 1000.00 500.00 800.00";

    private static MainActivity main() {
        // Waits for a seeded card text, so the card list has loaded before any row is tapped.
        MainActivity main = start(MainActivity.class);
        waitForText(main, "中国建设银行");
        return main;
    }

    /** Taps that row of the list, or that view in it. */
    private static Intent tap(Activity a, int list, int row, int view) {
        // A view id of 0 taps the row itself. The return value is the intent the tap started, or
        // null when nothing was started.
        View v = row(a, (RecyclerView) a.findViewById(list), row);
        (view == 0 ? v : v.findViewById(view)).performClick();
        return nextStarted(a);
    }

    private static CardPlanActivity plan(int card) {
        // Each call opens a new home screen. Only card 0 waits for its full list, so for other
        // cards the list may still be loading when this returns.
        CardPlanActivity plan = start(CardPlanActivity.class, tap(main(), R.id.recycler_view_card, card, 0));
        if (card == 0) waitAmounts(plan, CARD_101);
        return plan;
    }

    private static String text(Activity a, int row, int id) {
        return ((TextView) row(a, a.findViewById(R.id.recycler_view), row).findViewById(id)).getText().toString();
    }

    /**
     * Rows without a money view, such as the row after the plans, are skipped. For example, rows
     * 300.00 and 1480.00 give "300.00 1480.00", and an empty list gives "".
     */
    private static String amounts(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView money = row(a, list, i).findViewById(R.id.text_view_money);
            if (money != null) sb.append(money.getText()).append(' ');
        }
        return sb.toString().trim();
    }

    private static void waitAmounts(Activity a, String expected) {
        waitUntil(() -> amounts(a).equals(expected));
    }

    private static void submit(Activity a, int field, String value) {
        ((SimpleEditTextView) a.findViewById(field)).setText(value);
        a.findViewById(R.id.button_submit).performClick();
    }

    /**
     * Requires the screen to finish with RESULT_OK, and returns its result intent so it can be
     * passed back to the screen that started it.
     */
    private static Intent finished(Activity a) {
        waitUntil(a::isFinishing);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    /** The next date on that day of the month, as "MM/dd". */
    private static String next(int day) {
        // For example, on the 10th of March, next(5) is 04/05 and next(23) is 03/23. On the 5th
        // itself, the date is not before today, so this month's date is kept. withDayOfMonth
        // throws for a day the month lacks, so callers use only days up to 28.
        LocalDate d = LocalDate.now().withDayOfMonth(day);
        return (d.isBefore(LocalDate.now()) ? d.plusMonths(1) : d).format(DateTimeFormatter.ofPattern("MM/dd"));
    }

    private static void assertShows(Activity a, String... texts) {
        // Unlike the POS tests, this is a plain substring check, and a failure message lists
        // everything shown.
        for (String s : texts) assertTrue(s + " in " + texts(a), texts(a).contains(s));
    }

    @Test
    public void cardTapOpensItsPlansAndClosingReloadsTheCards() {
        MainActivity main = main();
        ActivityController<CardPlanActivity> c = Robolectric.buildActivity(CardPlanActivity.class,
                tap(main, R.id.recycler_view_card, 0, 0)).setup();
        CardPlanActivity a = c.get();
        waitAmounts(a, CARD_101);
        int today = LocalDate.now().getDayOfMonth();
        // With bill day 5 and due day 23, dates from the 6th to the 23rd show the due wording and
        // all other dates show the billing wording. For example, on the 10th the expected text is
        // 天后到期.
        assertShows(a, "招商银行[7890]", "5200.5", "账单日：" + next(5), "还款日：" + next(23),
                today <= 5 || today > 23 ? "天后出账" : "天后到期");

        // The edit icon opens AddCardActivity; a saved bill day reloads the header.
        a.findViewById(R.id.image_view_edit).performClick();
        Intent edit = nextStarted(a);
        AddCardActivity add = start(AddCardActivity.class, edit);
        // A bill day of 6 is then expected both in the header and, after the screen closes, on the
        // home card as 每月6日.
        submit(add, R.id.simple_edit_view_bill_day, "6");
        shadowOf(a).receiveResult(edit, RESULT_OK, finished(add));
        waitForText(a, "账单日：" + next(6));

        // The plan screen goes through pause, stop and destroy via its controller. Only after that
        // is the home screen expected to show the new bill day.
        c.pause().stop().destroy();
        waitForText(main, "每月6日");
    }

    /** Lets the server, which the test holds, answer until page 1 of ten rows shows. */
    private RecyclerView pageOne(Activity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        waitUntil(() -> {
            // Eleven items means ten plan rows plus the row after them. Binding that last row is
            // what asks for page 2.
            if (list.getAdapter().getItemCount() == 11) return true;
            // Object.wait releases the server's monitor for up to 20 ms, which lets the server
            // answer while the test's synchronized block is still open.
            server.wait(20);
            return false;
        });
        return list;
    }

    private static void pick(Activity a, int spinner, int index) {
        a.findViewById(spinner).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, index, index);
    }

    @Test
    public void plansLoadTenAPageAndReloadOnFiltersAndSort() {
        // Card 102 has eleven rows: the last row of page 1 asks for page 2, which ends the list. A
        // sort order changed while page 2 is on its way drops that page's answer.
        Intent card = tap(main(), R.id.recycler_view_card, 1, 0);
        final CardPlanActivity a;
        final RecyclerView list;
        // While the monitor is held, the list loads page 1, asks for page 2 by binding row 10, and
        // flips the sort. Page 2's answer can only arrive after the sort change, so it must be
        // dropped, and the list shows the re-sorted rows instead.
        synchronized (server) {
            a = start(CardPlanActivity.class, card);
            list = pageOne(a);
            row(a, list, 10);
            a.findViewById(R.id.check_box_sort).performClick();
        }
        waitAmounts(a, "500.00 500.00 500.00 500.00 500.00 500.00 500.00 500.00 500.00 600.00 590.00");
        // A refused page 2 marks the footer failed; a tap on it asks again.
        synchronized (server) {
            // Flips the sort back and sets a bad token while the monitor is held. The page 2
            // request made here is then refused.
            a.findViewById(R.id.check_box_sort).performClick();
            setting("token", "bad");
            pageOne(a);
            row(a, list, 10);
        }
        waitUntil(() -> {
            // Row 10 is bound again on each pass so the footer's failure text is laid out and can
            // be seen.
            row(a, list, 10);
            return texts(a).contains("加载失败，点击重试");
        });
        // The token is cleared before the retry tap, so the repeated page 2 request succeeds.
        setting("token", null);
        ((ViewGroup) row(a, list, 10).findViewById(R.id.swipe_content)).getChildAt(0).performClick();
        // After the retry, all eleven rows show in the original order, and the footer reports the
        // end of the list.
        waitAmounts(a, "590.00 600.00 500.00 500.00 500.00 500.00 500.00 500.00 500.00 500.00 500.00");
        waitForText(a, "没有更多数据了");

        CardPlanActivity b = plan(0);
        b.findViewById(R.id.check_box_sort).performClick();
        // Sorting card 0 gives exactly CARD_101 reversed. The two spinner picks then narrow the
        // list step by step, first to 300.00 and 1480.00 and then to 1480.00 alone, so the second
        // filter applies on top of the first.
        waitAmounts(b, "800.00 500.00 1000.00 980.00 300.00 1500.00 1480.00 790.00");
        pick(b, R.id.plan_spinner_data_type, 2);
        waitAmounts(b, "300.00 1480.00");
        pick(b, R.id.plan_spinner_list_type, 2);
        waitAmounts(b, "1480.00");
    }

    private static void swipeDelete(Activity a, int position) {
        SwipeMenuRecyclerView list = a.findViewById(R.id.recycler_view);
        SwipeMenuLayout item = (SwipeMenuLayout) row(a, list, position);
        // Opening the right menu starts a scroll. The single computeScroll call moves it on before
        // the first button in the menu is tapped.
        list.smoothOpenRightMenu(position, 0);
        item.computeScroll();
        ((ViewGroup) item.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
    }

    @Test
    public void swipeDeletesAnOpenRowAndTagMarksARepayment() {
        // Two separate screens on card 0. Screen b keeps its rows from before a's changes.
        CardPlanActivity a = plan(0), b = plan(0);
        // The tag button asks for confirmation in a dialog. Its positive button marks row 5, whose
        // status must then read 已操作.
        tap(a, R.id.recycler_view, 5, R.id.button_tag);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(a, 5, R.id.text_view_status).equals("已操作"));

        swipeDelete(a, 4);
        // Row 4 held 980.00, so the list is CARD_101 without that amount.
        waitAmounts(a, "790.00 1480.00 1500.00 300.00 1000.00 500.00 800.00");
        // The other screen still offers to delete the row just marked; the server refuses.
        swipeDelete(b, 5);
        waitForToast("该计划已执行，不能删除");
        // The refused delete leaves b showing all of CARD_101.
        waitAmounts(b, CARD_101);
    }

    @Test
    public void planningNeedsCanPlanningAndNoCardPayIsNotOpen() {
        CardPlanActivity a = plan(0);
        for (int id : new int[]{R.id.text_view_pos_plan, R.id.text_view_auto_refund, R.id.text_view_no_card_pay}) {
            // The toast record is cleared before each tap, so each check reads the toast from its
            // own tap.
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals(id == R.id.text_view_no_card_pay ? "暂未开通!" : "当前卡片禁止规划或已经规划！", ShadowToast.getTextOfLatestToast());
        }
        // None of the three refused taps may start a screen.
        assertNull(nextStarted(a));
        a = plan(2);
        // Card 2 may be planned, so the same tap starts AutoPlanActivity instead of showing a
        // toast.
        a.findViewById(R.id.text_view_auto_refund).performClick();
        assertEquals(AutoPlanActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void selectMerchantBindsTheLeShuaRow() {
        CardPlanActivity plan = plan(0);
        Intent intent = tap(plan, R.id.recycler_view, 1, R.id.button_select);
        SelectMerchantsActivity a = start(SelectMerchantsActivity.class, intent);
        waitForText(a, "北京新世界百货");
        // A pick in the old rows while the new page is on its way goes with them. A refused page 2
        // marks the footer failed.
        synchronized (server) {
            ((EditText) a.findViewById(R.id.edit_text_search)).setText("广州");
            setting("token", "bad");
            tap(a, R.id.recycler_view, 1, 0);
        }
        // The old rows, and the pick made in them, must be gone. The new single result must be
        // followed by the failed footer.
        waitUntil(() -> {
            layout(a);
            return !texts(a).contains("北京新世界百货") && texts(a).contains("广州天河城百货\n加载失败，点击重试");
        });
        setting("token", null);
        // With no row picked, submitting only shows a toast.
        a.findViewById(R.id.button_submit).performClick();
        waitForToast("请选择商户");
        tap(a, R.id.recycler_view, 0, 0);
        a.findViewById(R.id.button_submit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MerchantsSelectCountDownDialog);
        TextView sub = ShadowDialog.getLatestDialog().findViewById(R.id.text_view_sub_title);
        // The countdown dialog's subtitle joins the plan's card and amount from the row that was
        // tapped.
        assertEquals("（卡号：招商银行6225881234567890，金额：1480.00）", sub.getText().toString());
        // A check that cannot reach the server is asked again 5 s later.
        pointAt("http://127.0.0.1:1/");
        // idleFor runs the main looper through the 5 s delay, so the check fires while requests
        // still go away from the test server. The real one-second sleep gives that failing check
        // time to return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        sleep(1000);
        pointAt("http://127.0.0.1:" + server.getPort() + "/");
        // Points back at the test server and runs the next 5 s delay, whose check succeeds and
        // finishes the merchant screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(plan).receiveResult(intent, RESULT_OK, finished(a));
        waitForText(plan, "广州天河城百货");
    }

    @Test
    public void adjustSavesTheAmountAndMerchantType() {
        CardPlanActivity plan = plan(0);
        Intent intent = tap(plan, R.id.recycler_view, 4, R.id.button_adjust);
        AdjustPlanActivity a = start(AdjustPlanActivity.class, intent);
        Spinner type = a.findViewById(R.id.spinner_business_type);
        // The spinner showing the plan's current type means the form has loaded, so the test's own
        // choices are not overwritten by the load.
        waitUntil(() -> "餐饮".equals(type.getSelectedItem()));
        assertShows(a, "消费 - 中付", "980.00");
        type.setSelection(2);
        submit(a, R.id.simple_edit_view_amount, "900");
        shadowOf(plan).receiveResult(intent, RESULT_OK, finished(a));
        // After the result is passed back, row 4 must show both the new amount and the store text
        // of spinner item 2.
        waitUntil(() -> text(plan, 4, R.id.text_view_money).equals("900.00") && text(plan, 4, R.id.text_view_store).equals("超市"));
    }

    @Test
    public void billDetailShowsTheCardAndItsPlans() {
        CardPlanActivity plan = plan(0);
        plan.findViewById(R.id.text_view_right_text).performClick();
        BillDetailActivity a = start(BillDetailActivity.class, nextStarted(plan));
        // The same amounts as card 0 with one decimal place, in the order of the sorted list. The
        // dates use '-' in place of '/'.
        waitAmounts(a, "800.0 500.0 1000.0 980.0 300.0 1500.0 1480.0 790.0");
        assertShows(a, "招商银行[7890]", "持卡人：张伟", "账单日：" + next(5).replace('/', '-'),
                "还款日：" + next(23).replace('/', '-'), "还款 - 招商银行[6225881234567890]", "交易失败");
    }

    @Test
    public void planCardListCreatesPosAndAutoPlans() {
        MainActivity main = main();
        // Home row 1 opens the card list for POS plans. Row 2, used below, opens the card list for
        // auto plans.
        Intent list = tap(main, R.id.recycler_view_home, 1, 0);
        PlanCardListActivity cards = start(PlanCardListActivity.class, list);
        waitForText(cards, "中国建设银行(7892)");
        Intent pos = tap(cards, R.id.recycler_view, 0, 0);
        PosPlanActivity p = start(PosPlanActivity.class, pos);
        p.findViewById(R.id.radio_button_leshua).performClick();
        submit(p, R.id.simple_edit_view_amount, "2000");
        Intent result = finished(p);
        // The returned intent carries the id of the new plan.
        assertEquals("20", result.getStringExtra("id"));
        shadowOf(cards).receiveResult(pos, RESULT_OK, result);
        // After the result, the card list must reload until the quoted card text is gone.
        waitUntil(() -> !texts(cards).contains("中国工商银行"));
        // The new rows show first on the card's plan screen.
        CardPlanActivity plan = start(CardPlanActivity.class, tap(main, R.id.recycler_view_card, 1, 0));
        // The new rows must come before the card's existing first row, 590.00.
        waitUntil(() -> amounts(plan).startsWith("1000.00 1000.00 1000.00 1000.00 590.00"));
        // A second POS plan for the same card, using the same intent, is refused by the server and
        // the screen stays open.
        p = start(PosPlanActivity.class, pos);
        submit(p, R.id.simple_edit_view_amount, "500");
        waitForToast("该卡已有规划，暂不能规划");
        assertFalse(p.isFinishing());

        PlanCardListActivity autoCards = start(PlanCardListActivity.class, tap(main, R.id.recycler_view_home, 2, 0));
        waitForText(autoCards, "中国建设银行(7892)");
        Intent auto = tap(autoCards, R.id.recycler_view, 0, 0);
        AutoPlanActivity at = start(AutoPlanActivity.class, auto);
        submit(at, R.id.simple_edit_view_amount, "1000");
        shadowOf(autoCards).receiveResult(auto, RESULT_OK, finished(at));
        waitUntil(() -> !texts(autoCards).contains("中国建设银行"));
    }

    @Test
    public void formsCheckTheirInputAndTheServerRules() {
        CardPlanActivity plan = plan(0);
        plan.findViewById(R.id.image_view_edit).performClick();
        AddCardActivity add = start(AddCardActivity.class, nextStarted(plan));
        // The bill day is checked twice: an empty value and 29 each get their own toast. The
        // amount is then checked the same way with an empty value and 0.
        submit(add, R.id.simple_edit_view_bill_day, "");
        waitForToast("请完善信息");
        submit(add, R.id.simple_edit_view_bill_day, "29");
        waitForToast("账单日和还款日须在1到28之间");
        AdjustPlanActivity adjust = start(AdjustPlanActivity.class, tap(plan, R.id.recycler_view, 4, R.id.button_adjust));
        submit(adjust, R.id.simple_edit_view_amount, "");
        waitForToast("请输入金额");
        submit(adjust, R.id.simple_edit_view_amount, "0");
        waitForToast("金额必须大于0");
        assertFalse(add.isFinishing() || adjust.isFinishing());
    }

    @Test
    public void planBeanTagsAnOpenPosRepayment() {
        // Gson reads these unquoted names and single-quoted values because its fromJson is
        // lenient. Only the extra done_type with is_pos 11 turns SHOW_DELETE into SHOW_DELETE_TAG.
        assertEquals(PlanBean.SHOW_DELETE_TAG, new Gson().fromJson("{operation:'0',is_pos:'11',done_type:'huankuan'}", PlanBean.class).getItemType());
        assertEquals(PlanBean.SHOW_DELETE, new Gson().fromJson("{operation:'0',is_pos:'13'}", PlanBean.class).getItemType());
    }

    @Test
    public void failCardPlanAdapterBindsARow() {
        FailBankCardDetail.Plan row = new Gson().fromJson(
                "{plan_type:'01',bankcard_name:'招商',bankcard_num:'6225',amount:1.5,operation:'6'}", FailBankCardDetail.Plan.class);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(new FailCardPlanListAdapter(R.layout.layout_list_item_plan, Collections.singletonList(row)));
        // Laying out the RecyclerView by hand creates and binds child 0 without an activity.
        list.layout(0, 0, 480, 800);
        String shown = "";
        for (int id : new int[]{R.id.text_view_title, R.id.text_view_money, R.id.text_view_status}) {
            shown += ((TextView) list.getChildAt(0).findViewById(id)).getText() + "|";
        }
        // The expected text shows how the adapter renders the row: plan_type 01 becomes the title
        // prefix, the card number goes in brackets, the amount 1.5 is shown unpadded, and
        // operation 6 becomes the status.
        assertEquals("还款 - 招商[6225]|1.5|交易失败|", shown);
    }
}
