/*
 * Checks that the launcher intent resolves to MainActivity and that, once its data has loaded, the
 * hub shows every entry. It also checks that each row of its two lists starts the expected screen
 * with the expected extras. The activity is built through Robolectric's full lifecycle from the
 * launcher intent, and each row is then tapped in turn, with the started intent read back through
 * nextStarted.
 */
package com.dorvonix.datacubeper.base;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import com.dorvonix.datacubeper.AppTestBase;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.ui.ApplyPosActivityV2;
import com.dorvonix.datacubeper.applyreceipt.ui.BaseReceiptInfoActivity;
import com.dorvonix.datacubeper.applyreceipt.ui.QuickPayActivity;
import com.dorvonix.datacubeper.common.utils.DataUtils;
import com.dorvonix.datacubeper.mine.ui.MerchantsManagerActivity;
import com.dorvonix.datacubeper.mine.ui.PosManagerActivityV2;
import com.dorvonix.datacubeper.plan.ui.PlanCardListActivity;
import com.dorvonix.datacubeper.share.ui.IntegralActivity;
import com.dorvonix.datacubeper.share.ui.OnlineFenRunActivity;
import com.dorvonix.datacubeper.share.ui.PosFenRunActivity;
import com.dorvonix.datacubeper.upgradeJoin.ui.PackageTwoActivity;
import com.dorvonix.datacubeper.upgradeJoin.ui.PackageVipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherShowsTheHubAndOpensEveryEntry() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Resolving through the package manager proves MainActivity is the declared launcher
        // activity, not just a startable one.
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The Application ran initView and initData (the lists are filled) and coloured the status bar.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), activity.getWindow().getStatusBarColor());
        // Waiting for both the bank name and a non-null DataUtils.getInfo means the lists and the
        // user info have both loaded before any row is tapped.
        waitForText(activity, "招商银行");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataUtils.getInfo() != null;
            }
        });
        String shown = texts(activity);
        for (String entry : new String[]{"收款", "POS规划", "自动还款", "申请POS", "会员套餐", "套餐二",
                "基本资料", "商户管理", "POS管理", "积分", "线上分润", "POS分润"}) {
            assertTrue(entry, shown.contains(entry));
        }

        RecyclerView home = activity.findViewById(R.id.recycler_view_home);
        // Rows 1 and 2 open the same PlanCardListActivity and differ only by the type extra, 101
        // or 102.
        Class<?>[] homeTargets = {QuickPayActivity.class, PlanCardListActivity.class, PlanCardListActivity.class,
                ApplyPosActivityV2.class, PackageVipActivity.class, PackageTwoActivity.class};
        for (int i = 0; i < homeTargets.length; i++) {
            row(activity, home, i).performClick();
            Intent started = nextStarted(activity);
            assertEquals(homeTargets[i].getName(), started.getComponent().getClassName());
            // Quick pay must receive a tips string; only its presence is checked.
            if (i == 0) assertTrue(started.getStringExtra("tips") != null);
            if (i == 1) assertEquals(101, started.getIntExtra("type", 0));
            if (i == 2) assertEquals(102, started.getIntExtra("type", 0));
        }

        RecyclerView mine = activity.findViewById(R.id.recycler_view_mine);
        Class<?>[] mineTargets = {BaseReceiptInfoActivity.class, MerchantsManagerActivity.class, PosManagerActivityV2.class,
                IntegralActivity.class, OnlineFenRunActivity.class, PosFenRunActivity.class};
        for (int i = 0; i < mineTargets.length; i++) {
            row(activity, mine, i).performClick();
            Intent started = nextStarted(activity);
            assertEquals(mineTargets[i].getName(), started.getComponent().getClassName());
            // The points entry passes the balance as the formatted string 1000.00, not as a
            // number.
            if (i == 3) assertEquals("1000.00", started.getStringExtra("integral"));
        }
    }
}
