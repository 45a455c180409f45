/*
 * Drives the receipt screens end to end against the local HTTP server from AppTestBase. It covers
 * quick pay through to the cashier web page, the paged trading-detail list, the base and
 * settlement receipt forms, and the address and branch pickers. Each test starts activities with
 * the base class's helpers, acts on their views, then polls with waitUntil or waitForText, because
 * results arrive only after network replies. Saves are checked by reopening a fresh activity and,
 * where needed, by reading the server directly through the http helper, which posts forms with the
 * seed user's token.
 */
package com.dorvonix.datacubeper.applyreceipt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonix.datacubeper.AppTestBase;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.ui.BranchInformationActivity;
import com.dorvonix.datacubeper.applyreceipt.ui.BaseReceiptInfoActivity;
import com.dorvonix.datacubeper.applyreceipt.ui.QuickPayActivity;
import com.dorvonix.datacubeper.applyreceipt.ui.SettleReceiptInfoActivity;
import com.dorvonix.datacubeper.applyreceipt.ui.YiBaoTradingDetailListActivity;
import com.dorvonix.datacubeper.base.MainActivity;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.City;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.County;
import com.dorvonix.datacubeper.common.view.AddressSelectDialog.MyAddressProvider;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.share.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReceiptTest extends AppTestBase {

    @Test
    public void quickPayOpensTheCashierWithTheAmount() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Home row 0 is quick pay; the intent it queues is replayed into a real QuickPayActivity
        // so the flow continues from the hub.
        row(main, (RecyclerView) main.findViewById(R.id.recycler_view_home), 0).performClick();
        final QuickPayActivity pay = start(QuickPayActivity.class, nextStarted(main));
        assertTrue(texts(pay).contains("单笔限额5万元"));
        ((EditText) pay.findViewById(R.id.edit_text_money)).setText("12.5");
        pay.findViewById(R.id.button_next).performClick();
        // The next screen is queued only after the click's asynchronous work completes, so the
        // test polls until an activity has been started.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);

        WebViewActivity web = start(WebViewActivity.class, nextStarted(pay));
        assertTrue(texts(web).contains("收银台"));
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The cashier page must come from this test server; fetching it with a GET shows the typed
        // 12.5 rendered with two decimals as ¥12.50.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/cashier/"));
        assertTrue(http(url, null).contains("¥12.50"));
    }

    @Test
    public void quickPayChecksTheAmountAndLinks() {
        QuickPayActivity pay = start(QuickPayActivity.class);
        EditText money = pay.findViewById(R.id.edit_text_money);
        // With no amount the click only shows a toast and starts nothing.
        pay.findViewById(R.id.button_next).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(pay));
        money.setText("8.8");
        money.append("8");
        money.append("8");
        // The field keeps at most two decimals: 8.8 plus 8 becomes 8.88, and the second appended 8
        // is dropped.
        assertEquals("8.88", money.getText().toString());

        // A RoboMenu lets the options menu be built and selected without a real action bar; item
        // id 1 is the detail entry.
        RoboMenu menu = new RoboMenu(pay);
        pay.onCreateOptionsMenu(menu);
        assertEquals("明细", menu.findItem(1).getTitle());
        pay.onOptionsItemSelected(menu.findItem(1));
        assertEquals(YiBaoTradingDetailListActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        pay.findViewById(R.id.text_view_information).performClick();
        Intent info = nextStarted(pay);
        assertEquals(SettleReceiptInfoActivity.class.getName(), info.getComponent().getClassName());
        // The information link opens the settlement form with type 102, the same value
        // settleReceiptInfoSavesCardAreaAndBranch starts it with.
        assertEquals(102, info.getIntExtra("type", 0));
    }

    @Test
    public void tradingDetailsShowEachOrderByState() {
        YiBaoTradingDetailListActivity list = start(YiBaoTradingDetailListActivity.class);
        // Waiting for a state label means the first page is bound before any row is read.
        waitForText(list, "交易成功");
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Each state has its own label colour and icon; the first two seeded orders cover success
        // and pending payment.
        assertOrder(row(list, rv, 0), "300.00", "交易成功", "#009944", R.mipmap.ic_repay);
        assertOrder(row(list, rv, 1), "1200.00", "待支付", "#ff6633", R.mipmap.ic_spending);
    }

    @Test
    public void tradingDetailsPageTwentyAtATime() throws Exception {
        // Twenty extra orders are created on the server first, so the list holds more than one
        // page.
        for (int i = 0; i < 20; i++) http("http://127.0.0.1:" + server.getPort() + "/createYiBaoOrder", "transAmt=1");
        YiBaoTradingDetailListActivity list = start(YiBaoTradingDetailListActivity.class);
        final RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getAdapter().getItemCount() > 1);
        // 21 items are twenty order rows plus the footer row at position 20, so one page is twenty
        // orders.
        assertEquals(21, rv.getAdapter().getItemCount());
        // Scrolling to the last row asks for page 2; a refused page marks the footer, a tap asks again.
        setting("token", "bad");
        // Scrolling and laying out are repeated inside the poll so the footer row is rebound after
        // the refused reply arrives.
        waitUntil(() -> {
            rv.scrollToPosition(20);
            layout(list);
            return texts(list).contains("加载失败，点击重试");
        });
        // Clearing the token setting lets the retry succeed.
        setting("token", null);
        rv.findViewHolderForAdapterPosition(20).itemView.performClick();
        layout(list);
        waitUntil(() -> rv.getAdapter().getItemCount() > 21);
        // 24 items put the footer at position 23, so page two added three rows, and the footer
        // then reports that there is nothing more.
        assertEquals(24, rv.getAdapter().getItemCount());
        rv.scrollToPosition(23);
        layout(list);
        assertTrue(texts(list).contains("没有更多数据了"));
    }

    @Test
    public void refusedTradingDetailsCloseTheDialogAndShowNoData() {
        setting("token", "bad");
        YiBaoTradingDetailListActivity list = start(YiBaoTradingDetailListActivity.class);
        // The latest dialog right after start is the loading dialog, and it must close even though
        // the request is refused.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        layout(list);
        assertTrue(texts(list).contains("暂无数据"));
    }

    @Test
    public void baseReceiptInfoSavesTheAddress() {
        BaseReceiptInfoActivity base = start(BaseReceiptInfoActivity.class);
        // The identity number appearing shows that the profile has loaded before the address is
        // edited.
        waitForText(base, "110101199003071234");
        assertTrue(texts(base).contains("北京市东城区东华门大街1号"));
        ((SimpleEditTextView) base.findViewById(R.id.setv_address)).setText("北京市朝阳区建国路88号");
        base.findViewById(R.id.button_submit).performClick();
        waitForFinish(base);
        assertEquals(Activity.RESULT_OK, shadowOf(base).getResultCode());
        // A fresh BaseReceiptInfoActivity showing the new address proves the save reached the
        // server rather than only the view.
        waitForText(start(BaseReceiptInfoActivity.class), "北京市朝阳区建国路88号");
    }

    @Test
    public void baseReceiptInfoEditsOnlyTheAddressAndNeedsIt() {
        BaseReceiptInfoActivity base = start(BaseReceiptInfoActivity.class);
        waitForText(base, "110101199003071234");
        for (int id : new int[]{R.id.setv_name, R.id.setv_phone_num, R.id.setv_certificate_num, R.id.setv_address}) {
            // Only the address field's EditText is enabled; name, phone and certificate number are
            // read-only.
            assertEquals(id == R.id.setv_address, ((SimpleEditTextView) base.findViewById(id)).getEditTextInput().isEnabled());
        }
        ((SimpleEditTextView) base.findViewById(R.id.setv_address)).setText("");
        base.findViewById(R.id.button_submit).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertFalse(base.isFinishing());
    }

    @Test
    public void settleReceiptInfoSavesCardAreaAndBranch() throws Exception {
        // The same intent is reused later to reopen the form in the same mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettleReceiptInfoActivity.class).putExtra("type", 102);
        final SettleReceiptInfoActivity settle = start(SettleReceiptInfoActivity.class, intent);
        waitForText(settle, "中国工商银行北京王府井支行");
        assertTrue(texts(settle).contains("北京市-市辖区-东城区"));
        EditText card = ((SimpleEditTextView) settle.findViewById(R.id.simple_input_item_bank_card_number)).getEditTextInput();
        card.setText("");
        // Typing the card number one character at a time fires a text change per digit, after
        // which the bank name field is expected to switch to the looked-up bank.
        for (char c : "6217001234567890123".toCharArray()) card.append(String.valueOf(c));
        waitUntil(() -> "中国建设银行".equals(((SimpleEditTextView) settle.findViewById(R.id.simple_input_item_bank_card_name)).getText()));

        // The area field opens a chain of list dialogs, one per level: province, then city, then
        // district.
        settle.findViewById(R.id.simple_text_view_branch_area).performClick();
        pick("北京市");
        pick("市辖区");
        pick("朝阳区");
        assertTrue(texts(settle).contains("北京市-市辖区-朝阳区"));
        // A provider that stops at cities offers no counties.
        List<List<County>> counties = new ArrayList<>();
        // provideCountiesWith reports through its callback, and at the CITY level it calls back
        // once with null rather than with an empty list.
        new MyAddressProvider(settle, MyAddressProvider.CITY).provideCountiesWith(new City(), counties::add);
        assertEquals(Collections.singletonList(null), counties);

        settle.findViewById(R.id.simple_text_view_branch).performClick();
        Intent started = nextStarted(settle);
        BranchInformationActivity branch = start(BranchInformationActivity.class, started);
        waitForText(branch, "中国建设银行北京朝阳支行");
        row(branch, (RecyclerView) branch.findViewById(R.id.recycler_view), 0).performClick();
        // The branch result is handed back by hand with receiveResult, using the request intent so
        // the settlement form matches it to its own call.
        shadowOf(settle).receiveResult(started, shadowOf(branch).getResultCode(), shadowOf(branch).getResultIntent());

        settle.findViewById(R.id.button_submit).performClick();
        waitForFinish(settle);
        assertEquals(Activity.RESULT_OK, shadowOf(settle).getResultCode());
        SettleReceiptInfoActivity again = start(SettleReceiptInfoActivity.class, intent);
        waitForText(again, "中国建设银行北京朝阳支行");
        // Reopening with the same intent and finding card, bank, area and branch code shows that
        // all four were saved.
        for (String s : new String[]{"6217001234567890123", "中国建设银行", "北京市-市辖区-朝阳区", "105100000011"}) {
            assertTrue(s, texts(again).contains(s));
        }
        // A POST with an empty form still sends the token, so the merchant record is read as the
        // seed user and must carry the saved province, city and district codes.
        assertTrue(http("http://127.0.0.1:" + server.getPort() + "/loadMerchantInfo", "")
                .contains("\"provinceCode\":\"11\",\"cityCode\":\"1101\",\"districtCode\":\"110105\""));
    }

    /**
     * Compares a row's amount, its state text, its state colour as a parsed ARGB int, and the
     * resource id the icon drawable was created from.
     */
    private static void assertOrder(View row, String amount, String state, String colour, int icon) {
        assertEquals(amount, ((TextView) row.findViewById(R.id.text_view_money)).getText().toString());
        TextView result = row.findViewById(R.id.text_view_result);
        assertEquals(state, result.getText().toString());
        assertEquals(Color.parseColor(colour), result.getCurrentTextColor());
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.image_view_icon)).getDrawable()).getCreatedFromResId());
    }

    private static void waitForFinish(final Activity activity) {
        // The activity finishes only after an asynchronous save reply, so finishing is polled
        // rather than checked once.
        waitUntil(activity::isFinishing);
    }

    /** Taps the named entry of the address selector's list once it shows. */
    private static void pick(final String name) {
        // Each level's dialog appears after its data loads, so the poll waits for an AlertDialog
        // that is showing and already lists the name.
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing() && index((AlertDialog) d, name) >= 0;
        });
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int i = index((AlertDialog) ShadowDialog.getLatestDialog(), name);
        // performItemClick gets the index as both position and id, with no item view.
        list.performItemClick(null, i, i);
    }

    /**
     * Returns the position whose item's String.valueOf equals name, or -1 when none does or the
     * dialog has no list view.
     */
    private static int index(AlertDialog dialog, String name) {
        ListView list = dialog.getListView();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(String.valueOf(list.getAdapter().getItem(i)))) return i;
        }
        return -1;
    }

    /** GET (form null) or POST the form as the seed user. */
    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The token is appended to the form, so an empty form becomes a body that starts
                // with &, and a GET sends no token at all.
                out.write((form + "&token=token-seed-user-001").getBytes("UTF-8"));
            }
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole response a single token; an empty body makes next()
            // throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}
