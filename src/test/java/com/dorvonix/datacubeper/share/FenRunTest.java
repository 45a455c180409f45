/*
 * Robolectric tests for the two profit-share total screens and the record lists they open. Each
 * test waits for a grand total, checks its parts, and then uses records() to tap each part.
 * records() checks the started intent's type extra, starts the list from that intent, and compares
 * its title and visible rows. The expected amounts add up: each part equals the sum of its
 * records, and the parts equal the total.
 */
package com.dorvonix.datacubeper.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvonix.datacubeper.AppTestBase;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.share.logic.RecordType;
import com.dorvonix.datacubeper.share.ui.OnlineFenRunActivity;
import com.dorvonix.datacubeper.share.ui.PosFenRunActivity;
import com.dorvonix.datacubeper.share.ui.RecordListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FenRunTest extends AppTestBase {

    @Test
    public void onlineTotalsAndTheirRecords() {
        OnlineFenRunActivity activity = start(OnlineFenRunActivity.class);
        // 40.80 + 8.80 = 49.60. The records below add up to the parts: 12.50 + 8.30 + 20.00 =
        // 40.80 and 5.20 + 3.60 = 8.80.
        waitForText(activity, "49.60");
        assertEquals("40.80", text(activity, R.id.text_view_online_auto_money));
        assertEquals("8.80", text(activity, R.id.text_view_online_collection_money));
        records(activity, R.id.linear_layout_online, RecordType.online_all, "自动还款分润明细",
                "自动还款分润 12.50|自动还款分润 8.30|下级自动还款分润 20.00|");
        records(activity, R.id.linear_layout_collection, RecordType.yibao_all, "收款明细",
                "收款分润 5.20|收款分润 3.60|");
    }

    @Test
    public void posTotalsAndTheirRecords() {
        PosFenRunActivity activity = start(PosFenRunActivity.class);
        // 41.10 + 21.40 = 62.50. The records give 15.00 + 6.40 = 21.40 and 30.00 + 11.10 = 41.10.
        waitForText(activity, "62.50");
        assertEquals("41.10", text(activity, R.id.text_view_zhongfu_money));
        assertEquals("21.40", text(activity, R.id.text_view_leshua_money));
        records(activity, R.id.linear_layout_leshua, RecordType.leshua_pos_all, "乐刷POS分润明细",
                "乐刷POS分润 15.00|乐刷POS分润 6.40|");
        records(activity, R.id.linear_layout_zhongfu, RecordType.zhongfu_pos_all, "中付POS分润明细",
                "中付POS分润 30.00|中付POS分润 11.10|");
    }

    /** Taps the row, opens the started list and checks its title and rows ("title amount|", newest first). */
    private static void records(Activity activity, int rowId, String type, String title, String rows) {
        activity.findViewById(rowId).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(RecordListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        RecordListActivity list = start(RecordListActivity.class, intent);
        assertEquals(title, list.getTitle().toString());
        RecyclerView view = list.findViewById(R.id.recycler_view);
        StringBuilder shown = new StringBuilder();
        // Only children that are laid out are read, and rows without a money view are skipped. The
        // text is rebuilt on each pass, and waiting stops once any record row shows.
        waitUntil(() -> {
            layout(list);
            shown.setLength(0);
            for (int i = 0; i < view.getChildCount(); i++) {
                if (view.getChildAt(i).findViewById(R.id.text_view_money) == null) continue;
                shown.append(text(view.getChildAt(i), R.id.text_view_title)).append(' ')
                        .append(text(view.getChildAt(i), R.id.text_view_money)).append('|');
            }
            return shown.length() > 0;
        });
        assertEquals(rows, shown.toString());
    }

    private static String text(Activity activity, int id) {
        // Reads through the decor view so the lookup covers the activity's whole window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
