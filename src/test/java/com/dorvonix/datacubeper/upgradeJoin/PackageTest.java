/*
 * Exercises the package list, package detail, VIP and VIP payment screens under Robolectric: each
 * test starts an activity, waits for its asynchronously loaded text, checks rows and buttons, then
 * taps and follows the started Intent into the next screen. Intents captured from MainActivity or
 * from a list become the next screen's launch Intent, so that screen sees the extras the app
 * itself sends. Every payment goes through PayTask, which answers 6001 with memo 用户取消 unless
 * PayTask.setTestPaid(true) was called, so most tests check that a purchase stays unpaid and the
 * screen stays open. Only onlyATestPaidBillingFinishesThePayments sets that flag, to check the
 * paid path, where the payment and detail screens finish.
 */
package com.dorvonix.datacubeper.upgradeJoin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorvonix.datacubeper.AppTestBase;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.ui.ApplyPosActivityV2;
import com.dorvonix.datacubeper.base.MainActivity;
import com.dorvonix.datacubeper.common.utils.DataUtils;
import com.dorvonix.datacubeper.common.view.CommonDialog;
import com.dorvonix.datacubeper.upgradeJoin.ui.PackageDetailActivity;
import com.dorvonix.datacubeper.upgradeJoin.ui.PackageTwoActivity;
import com.dorvonix.datacubeper.upgradeJoin.ui.PackageVipActivity;
import com.dorvonix.datacubeper.upgradeJoin.ui.PayOpenVipActivity;
import com.dorvonix.datacubeper.upgradeJoin.ui.VipInstructionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A window as tall as AppTestBase.layout's, so its layout and the window's own agree on the rows shown.
@Config(qualifiers = "h1600dp")
public class PackageTest extends AppTestBase {

    /** Opens the home entry at this position of MainActivity and returns the started Intent. */
    private Intent fromMain(int position) {
        final MainActivity main = start(MainActivity.class);
        // Clicks only after DataUtils.getInfo() returns non-null, which this test takes as the
        // home screen having finished loading.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataUtils.getInfo() != null;
            }
        });
        // Positions 4 and 5 of the home RecyclerView are used below to reach the VIP screen and
        // the package list.
        row(main, (RecyclerView) main.findViewById(R.id.recycler_view_home), position).performClick();
        // The Intent is returned rather than followed, so callers start the target themselves and
        // can inspect its extras first.
        return nextStarted(main);
    }

    /**
     * Starts the detail with only the vp_id extra, the key the package list also sends (its first
     * row sends 11).
     */
    private static PackageDetailActivity detail(int vpId) {
        return start(PackageDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PackageDetailActivity.class).putExtra("vp_id", vpId));
    }

    /**
     * PackageDetailActivity and PayOpenVipActivity both use button_submit as their buy button, so
     * one lookup serves both.
     */
    private static Button buy(Activity a) {
        return (Button) a.findViewById(R.id.button_submit);
    }

    @Test
    public void packageTwoListShowsPackagesOpensDetailAndPaymentStaysUnpaid() {
        // Home position 5 leads to PackageTwoActivity, launched here with the captured Intent.
        PackageTwoActivity activity = start(PackageTwoActivity.class, fromMain(5));
        // The first package's name appearing shows that the list has loaded.
        waitForText(activity, "中付POS套餐");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The five arrays run in parallel, index i describing row i: price text, name, icon
        // resource and whether its pay button is enabled; prices show no padding zeros (299.5),
        // unlike the detail's 399.00.
        String[] prices = {"199", "299", "299.5", "399", "599"};
        String[] names = {"中付POS套餐", "乐刷POS套餐", "乐刷电签套餐", "双通道套餐", "双通道豪华套餐"};
        int[] icons = {R.mipmap.ic_chanel_zhongfu, R.mipmap.ic_chanel_leshua, R.mipmap.ic_chanel_leshua,
                R.mipmap.ic_channel_pos, R.mipmap.ic_channel_pos};
        boolean[] open = {true, false, false, true, true};
        for (int i = 0; i < 5; i++) {
            View row = row(activity, list, i);
            assertEquals(prices[i], ((TextView) row.findViewById(R.id.text_view_money)).getText().toString());
            assertEquals(names[i], ((TextView) row.findViewById(R.id.text_view_title_1)).getText().toString());
            ImageView icon = row.findViewById(R.id.image_view_icon_1);
            // The icon is identified by the resource its drawable was created from, since
            // drawables have no value equality.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(open[i], row.findViewById(R.id.button_pay).isEnabled());
        }

        View first = row(activity, list, 0);
        // Tapping the row itself, not its pay button, opens the detail with the package id, 11 for
        // this first row.
        first.performClick();
        Intent started = nextStarted(activity);
        assertEquals(PackageDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(11, started.getIntExtra("vp_id", 0));

        // The pay button first asks for confirmation in a CommonDialog naming the package; only
        // its ok starts the payment, which PayTask answers as cancelled.
        first.findViewById(R.id.button_pay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog);
        assertEquals("是否购买套餐 中付POS套餐?",
                ((TextView) dialog.findViewById(R.id.text_view_message)).getText().toString());
        dialog.findViewById(R.id.text_view_ok).performClick();
        waitForToast("用户取消");

        // The detail, loaded after the payment, still offers the package: the order never became paid.
        PackageDetailActivity again = start(PackageDetailActivity.class, started);
        waitForText(again, "中付POS套餐");
        assertTrue(buy(again).isEnabled());
    }

    @Test
    public void packageDetailShowsHeaderChannelsAndBuysUnpaid() {
        // Package 14, 双通道套餐, has both channels, so both channel labels are visible and the price
        // reads with two decimals.
        PackageDetailActivity activity = detail(14);
        waitForText(activity, "双通道套餐");
        assertTrue(texts(activity).contains("399.00"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_zhongfu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_view_leshua).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // 3 rows = 1 header + 2 channel rows, because the adapter counts its header as a row; row
        // 2 is therefore the second channel, 乐刷.
        assertEquals(3, list.getAdapter().getItemCount());
        TextView type = (TextView) row(activity, list, 2).findViewById(R.id.text_view_type);
        assertEquals("| 乐刷", type.getText().toString());
        assertEquals(0xff27499d, type.getCurrentTextColor());
        assertTrue(texts(activity).contains("费率0.6%，T+1到账"));
        assertTrue(texts(activity).contains("费率0.55%，D+0到账"));

        // A cancelled payment neither disables the buy button nor closes the detail; in the last
        // test a paid one finishes it.
        assertTrue(buy(activity).isEnabled());
        buy(activity).performClick();
        waitForToast("用户取消");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void packageDetailBuysOnlyOpenPackagesAndShowsNothingForAnUnknownOne() {
        // Packages 12 and 13 are the rows whose pay buttons the list showed disabled; the detail
        // disables its buy button for them too.
        PackageDetailActivity applying = detail(12);
        waitForText(applying, "乐刷POS套餐");
        assertFalse(buy(applying).isEnabled());
        // Package 12 has only the 乐刷 channel, so the 中付 label is gone while the 乐刷 one shows.
        assertEquals(View.GONE, applying.findViewById(R.id.text_view_zhongfu).getVisibility());
        assertEquals(View.VISIBLE, applying.findViewById(R.id.text_view_leshua).getVisibility());

        PackageDetailActivity opened = detail(13);
        waitForText(opened, "乐刷电签套餐");
        assertFalse(buy(opened).isEnabled());

        // Cleared so that the null check at the end sees only toasts raised while loading the
        // unknown package 99.
        ShadowToast.reset();
        final PackageDetailActivity unknown = detail(99);
        // No text will appear for an unknown id, so the test waits instead for the latest dialog
        // to stop showing.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Only the empty header: no channel rows, no price, no name.
        assertEquals(1, ((RecyclerView) unknown.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("", ((TextView) unknown.findViewById(R.id.text_view_money)).getText().toString());
        assertEquals("", ((TextView) unknown.findViewById(R.id.text_view_title)).getText().toString());
        assertFalse(buy(unknown).isEnabled());
        // A null latest toast means the failed lookup was not reported to the user.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipPackagesOpenInstructionsPayUnpaidAndApplyPos() {
        // Home position 4 leads to the VIP screen.
        Intent toVip = fromMain(4);
        PackageVipActivity activity = start(PackageVipActivity.class, toVip);
        waitForText(activity, "VIP会员");
        String shown = texts(activity);
        assertTrue(shown.contains("POS套餐"));
        assertTrue(shown.contains("已开通套餐会员申请POS"));

        View card1 = activity.findViewById(R.id.package_vip_item_view_1);
        View card2 = activity.findViewById(R.id.package_vip_item_view_2);
        View card3 = activity.findViewById(R.id.package_vip_item_view_3);
        // Each card's button names its action: 开通 buys VIP, 选择 picks a POS package, 申请 applies for
        // a POS, as the started Intents below confirm.
        assertEquals("开通", ((Button) card1.findViewById(R.id.button_submit)).getText().toString());
        assertEquals("选择", ((Button) card2.findViewById(R.id.button_submit)).getText().toString());
        assertEquals("申请", ((Button) card3.findViewById(R.id.button_submit)).getText().toString());

        // A tap on a card body opens VipInstructionActivity with that card's text; a tap on its
        // button takes the card's action instead.
        card2.performClick();
        VipInstructionActivity instruction = start(VipInstructionActivity.class, nextStarted(activity));
        assertTrue(texts(instruction).contains("POS套餐包含中付或乐刷POS机，开通后可申请POS。"));
        card1.performClick();
        instruction = start(VipInstructionActivity.class, nextStarted(activity));
        assertTrue(texts(instruction).contains("开通VIP会员后可使用自动还款、POS规划并获得分润。"));

        card3.findViewById(R.id.button_submit).performClick();
        assertEquals(ApplyPosActivityV2.class.getName(), nextStarted(activity).getComponent().getClassName());
        card2.findViewById(R.id.button_submit).performClick();
        assertEquals(PackageTwoActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        card1.findViewById(R.id.button_submit).performClick();
        PayOpenVipActivity pay = start(PayOpenVipActivity.class, nextStarted(activity));
        // The VIP purchase price shows as ¥99.0 on the payment screen.
        assertTrue(texts(pay).contains("¥99.0"));
        buy(pay).performClick();
        waitForToast("用户取消");
        assertFalse(pay.isFinishing());
        // RESULT_CANCELED is also an activity's default result, so this checks that no RESULT_OK
        // was set after the cancelled payment.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }

    @Test
    public void vipCardsOpenNothingWhenThePackagesDidNotLoad() {
        // With an invalid token the package request fails with 登录已失效, so the cards have nothing
        // loaded behind them.
        setting("token", "bad");
        PackageVipActivity vip = start(PackageVipActivity.class);
        waitForToast("登录已失效");
        View card1 = vip.findViewById(R.id.package_vip_item_view_1);
        // A card body, a card button and another card body are all tapped; none of the three may
        // start an activity.
        card1.performClick();
        card1.findViewById(R.id.button_submit).performClick();
        vip.findViewById(R.id.package_vip_item_view_2).performClick();
        assertNull(nextStarted(vip));
    }

    @Test
    public void onlyATestPaidBillingFinishesThePayments() {
        // From here PayTask answers 9000 and echoes the order string, as long as that string is
        // not empty.
        PayTask.setTestPaid(true);
        PackageVipActivity vip = start(PackageVipActivity.class);
        waitForText(vip, "VIP会员");
        vip.findViewById(R.id.package_vip_item_view_1).findViewById(R.id.button_submit).performClick();
        Intent toPay = nextStarted(vip);
        final PayOpenVipActivity pay = start(PayOpenVipActivity.class, toPay);
        buy(pay).performClick();
        // A paid order finishes the payment screen, and with RESULT_OK.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The caller reloads its packages on RESULT_OK.
        shadowOf(vip).receiveResult(toPay, Activity.RESULT_OK, null);
        // The reload shows a dialog at once; the test waits for it to close before going on.
        final Dialog reload = ShadowDialog.getLatestDialog();
        assertTrue(reload.isShowing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !reload.isShowing();
            }
        });

        // Package 11 stayed buyable after the cancelled payment in the first test; once paid,
        // buying it finishes the detail.
        final PackageDetailActivity detail = detail(11);
        waitForText(detail, "中付POS套餐");
        buy(detail).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
    }
}
