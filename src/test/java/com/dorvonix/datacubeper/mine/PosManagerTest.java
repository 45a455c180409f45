/*
 * Robolectric tests for the POS management screens: the channel list, the detail of an opened
 * channel, and the settlement-info form with its photo uploads. Each test starts a screen, waits
 * for server data to show, and taps views. It takes the intent that the tap started, starts that
 * screen by hand, and passes its result back with receiveResult. The server keeps its data across
 * calls within a test, so a save made on the form is read back by a fresh detail screen. pickPhoto
 * and fillForm drive the form, and the form is submitted only after both have run.
 */
package com.dorvonix.datacubeper.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvonix.datacubeper.AppTestBase;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.ui.BranchInformationActivity;
import com.dorvonix.datacubeper.common.api.ApiService;
import com.dorvonix.datacubeper.common.utils.RequestUtils;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.mine.ui.EditSettleInfoActivity;
import com.dorvonix.datacubeper.mine.ui.PosManagerActivityV2;
import com.dorvonix.datacubeper.mine.ui.PosManagerDetailActivity;
import com.hellokiki.rrorequest.HttpManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PosManagerTest extends AppTestBase {

    /**
     * Goes through every row of the channel list, checking its status text and color and then
     * tapping it. Only taps that start a screen add to the opened string, in list order with a
     * trailing comma. So the final assertion also proves that every row except the two matched by
     * the title regex starts nothing.
     */
    @Test
    public void listShowsStatusesAndOnlyOpenedChannelsOpenTheDetail() {
        // Confirming receipt of the mailed "02" machine makes it "7".
        HttpManager.getInstance().create(ApiService.class).takeGoods(RequestUtils.newParams(RuntimeEnvironment.getApplication())
                .addParams("pos_machine_type", "02").create()).blockingFirst();
        PosManagerActivityV2 list = start(PosManagerActivityV2.class);
        // The item count is only meaningful once the server rows have arrived, so the loop waits
        // for one known title first.
        waitForText(list, "中付POS");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        String opened = "";
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(list, rows, i);
            TextView status = row.findViewById(R.id.text_view_status);
            String title = ((TextView) row.findViewById(R.id.text_view_title)).getText().toString();
            // Masking with 0xffffff drops the alpha byte, so the color compares as six hex digits
            // such as 57ea57. The title is the assertion message, which names the failing row.
            assertEquals(title, title.matches("乐刷(电签)?POS") ? "详情 57ea57" : "未开通 999999",
                    status.getText() + String.format(" %06x", status.getCurrentTextColor() & 0xffffff));
            row.performClick();
            Intent started = nextStarted(list);
            // nextStarted gives null when the tap started nothing, so rows that are not opened add
            // no text.
            if (started != null) opened += started.getComponent().getShortClassName() + " " + started.getStringExtra("type") + started.getStringExtra("title") + ",";
        }
        assertEquals(".mine.ui.PosManagerDetailActivity 01乐刷POS,.mine.ui.PosManagerDetailActivity 02乐刷电签POS,", opened);
    }

    @Test
    public void detailShowsTheOpenedChannelAndClosesAfterAnEdit() {
        PosManagerDetailActivity detail = start(PosManagerDetailActivity.class, detailIntent());
        assertEquals("乐刷POS", detail.getTitle().toString());
        // The title comes from the intent extra and is set at once, but the fields come from the
        // server, so the test waits for one loaded value before checking the rest.
        waitForText(detail, "LS8981000001");
        assertShows(detail, "T1000001", "张伟", "身份证", "110101199003071234", "13800138000", "北京市-市辖区",
                "北京市东城区东华门大街1号", "6222021234567891234", "中国工商银行", "北京市-北京市", "中国工商银行北京王府井支行", "102100000011");
        detail.findViewById(R.id.text_view_edit).performClick();
        Intent edit = nextStarted(detail);
        assertEquals(".mine.ui.EditSettleInfoActivity 01", edit.getComponent().getShortClassName() + " " + edit.getStringExtra("type"));
        // A cancelled edit must leave the detail open, and only RESULT_OK closes it. Both results
        // reuse the same started intent.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_CANCELED, null);
        assertFalse(detail.isFinishing());
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void settleInfoIsEditedWithANewBankCardPhotoAndSaved() throws Exception {
        EditSettleInfoActivity edit = start(EditSettleInfoActivity.class, editIntent("01"));
        waitForText(edit, "6222021234567891234");
        assertShows(edit, "张伟", "中国工商银行", "北京市-北京市", "中国工商银行北京王府井支行", "102100000011");
        // The visibility constants are VISIBLE 0, INVISIBLE 4 and GONE 8, so the sum equals 2 *
        // GONE = 16 only when both layouts are GONE. For example, 8 + 4 = 12 fails.
        assertEquals(2 * View.GONE, edit.findViewById(R.id.linear_layout_id_card).getVisibility() + edit.findViewById(R.id.linear_layout_hand_bank_card).getVisibility());

        fillForm(edit, "王芳", "4367421234", "4367421234567890", "中国建设银行", "广东省", "广州市", "中国建设银行广州越秀支行");
        edit.findViewById(R.id.button_submit).performClick();
        // Without a bank-card photo, the submit is refused on the device and no request is sent.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast()); // no bank card photo yet
        pickPhoto(edit, R.id.image_view_bank_card_front);
        edit.findViewById(R.id.button_submit).performClick();
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // A new detail screen reloads from the server, so its values prove the save was stored and
        // not just kept in the form.
        PosManagerDetailActivity detail = start(PosManagerDetailActivity.class, detailIntent());
        waitForText(detail, "4367421234567890");
        // The value 105581000011 is never typed. It arrives with the branch picked in fillForm, so
        // the branch choice has to carry its code through to the save.
        assertShows(detail, "王芳", "中国建设银行", "广东省-广州市", "中国建设银行广州越秀支行", "105581000011");
        // Reads the saved record straight from the API. The stored bank-card-front value must be a
        // URL for an uploaded image on the local test server, not the temp file path that was
        // picked.
        String url = HttpManager.getInstance().create(ApiService.class).loadPosManagerInfo(RequestUtils.newParams(edit)
                .addParams("pos_machine_type", "01").create()).blockingFirst().getRespData().getBank_card_front();
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/images/img\\d+\\.jpg"));
    }

    @Test
    public void channel00ShowsAndNeedsTheIdCardPhotosToo() throws Exception {
        // "00" is not opened in the seed: nothing loads and the server refuses the save.
        EditSettleInfoActivity edit = start(EditSettleInfoActivity.class, editIntent("00"));
        // VISIBLE is 0 and no visibility constant is negative, so the sum is VISIBLE only when
        // both the ID-card and hand-held layouts are shown.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.linear_layout_id_card).getVisibility() + edit.findViewById(R.id.linear_layout_hand_bank_card).getVisibility());

        fillForm(edit, "张伟", "6222021234", "6222021234567891234", "中国工商银行", "北京市", "北京市", "中国工商银行北京西单支行");
        pickPhoto(edit, R.id.image_view_bank_card_front);
        pickPhoto(edit, R.id.image_view_id_card_front);
        edit.findViewById(R.id.button_submit).performClick();
        // With the bank-card and ID-card photos set but the hand-held photo still missing, the
        // form still refuses the submit on the device. The next submit does reach the server,
        // whose refusal keeps the screen open.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        pickPhoto(edit, R.id.image_view_hand_bank_card_front);
        edit.findViewById(R.id.button_submit).performClick();
        waitForToast("该POS通道未开通");
        assertFalse(edit.isFinishing());
    }

    private static Intent detailIntent() {
        // Carries the same type and title extras that the list passes when it opens channel 01.
        return new Intent(RuntimeEnvironment.getApplication(), PosManagerDetailActivity.class).putExtra("type", "01").putExtra("title", "乐刷POS");
    }

    private static Intent editIntent(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), EditSettleInfoActivity.class).putExtra("type", type);
    }

    private static void assertShows(Activity activity, String... values) {
        // Each value must appear in the texts() output followed by a newline. A value that is only
        // the start of a longer shown text therefore does not pass.
        for (String v : values) assertTrue(v, texts(activity).contains(v + "\n"));
    }

    private static SimpleEditTextView field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Types holder and card (the bank is looked up at ten digits), picks area and branch. */
    private static void fillForm(EditSettleInfoActivity edit, String holder, String ten, String card, String bank,
                                 String province, String city, String branch) {
        // The holder field takes plain text, and the card number is typed twice: first the short
        // prefix, then the full number.
        field(edit, R.id.simple_input_item_account).setText(holder);
        field(edit, R.id.simple_input_item_bank_card_number).setText(ten);
        // The full number is typed only after the looked-up bank name has arrived in the name
        // field.
        waitUntil(() -> bank.equals(field(edit, R.id.simple_input_item_bank_card_name).getText()));
        field(edit, R.id.simple_input_item_bank_card_number).setText(card);

        // Tapping the area opens one list dialog at a time, first the province and then the city.
        // Each name is found by a linear search of the latest dialog's adapter, with no bound
        // check, so the name must be in the list.
        edit.findViewById(R.id.simple_text_view_branch_area).performClick();
        for (String item : new String[]{province, city}) {
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            int i = 0;
            while (!item.equals(items.getAdapter().getItem(i))) i++;
            items.performItemClick(null, i, i);
        }

        edit.findViewById(R.id.simple_text_view_branch).performClick();
        // Robolectric does not run the branch screen that was started. The test starts it from the
        // captured intent and later hands its result back to the form.
        Intent intent = nextStarted(edit);
        BranchInformationActivity branches = start(BranchInformationActivity.class, intent);
        waitForText(branches, branch);
        RecyclerView rows = branches.findViewById(R.id.recycler_view);
        // The loop ends when the branch screen finishes, which a click on the matching row causes.
        // If no row matches, row() is asked for positions past the end.
        for (int i = 0; !branches.isFinishing(); i++) {
            View row = row(branches, rows, i);
            if (branch.equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) row.performClick();
        }
        // Passes on the branch screen's own result code and intent, so the form gets exactly what
        // the picker returned.
        shadowOf(edit).receiveResult(intent, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
    }

    /** Picks a small JPEG for the slot as the picker returns it; waits for upload and preview. */
    private static void pickPhoto(EditSettleInfoActivity edit, int slot) throws Exception {
        edit.findViewById(slot).performClick();
        ImageItem item = new ImageItem();
        // Writes a real 40x30 JPEG, because the form works from the file at the picked path.
        item.path = File.createTempFile("pick", ".jpg").getPath();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(item.path));
        ImageView preview = edit.findViewById(slot);
        // Keeps the placeholder drawable so the wait can tell a new preview from the old image.
        Drawable before = preview.getDrawable();
        // Answers the picker intent that the slot tap started, with ImagePicker's result code and
        // a one-item list under its result key, as the picker itself would.
        shadowOf(edit).receiveResult(nextStarted(edit), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(item))));
        // The latest dialog after the result is taken as the upload's loading dialog. Both its
        // closing and a new bitmap preview are required.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing() && preview.getDrawable() != before && preview.getDrawable() instanceof BitmapDrawable);
    }
}
