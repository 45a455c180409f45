/*
 * Robolectric tests of the POS application flow against the StandInServer. They cover the home
 * entry gated on identity verification, the channel list and its status pages, the application
 * form with its three sub-forms and three photo uploads, and the submit from the preview.
 * Robolectric does not launch the screens an activity starts, so each test starts them itself from
 * the queued intents and hands results back with receiveResult. The save tests open channel 03
 * twice: they edit it on the first opening and look for the edits on the second.
 */
package com.dorvonix.datacubeper.applypos;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvonix.datacubeper.AppTestBase;
import com.dorvonix.datacubeper.R;
import com.dorvonix.datacubeper.applypos.logic.ApplyPosV2Adapter;
import com.dorvonix.datacubeper.applypos.ui.*;
import com.dorvonix.datacubeper.base.MainActivity;
import com.dorvonix.datacubeper.common.bean.PosStatus;
import com.dorvonix.datacubeper.common.bean.UserInfo;
import com.dorvonix.datacubeper.common.utils.DataUtils;
import com.dorvonix.datacubeper.common.view.SimpleEditTextView;
import com.dorvonix.datacubeper.upgradeJoin.ui.PackageTwoActivity;
import com.google.gson.Gson;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static com.dorvonix.datacubeper.R.id.*;
import static com.dorvonix.datacubeper.R.mipmap.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ApplyPosTest extends AppTestBase {

    @Test
    public void applyPosListsChannelsOnlyForVerifiedUsers() {
        MainActivity main = start(MainActivity.class);
        // Waits until the main screen has stored the user info; each step after this overwrites it
        // to set identify_status.
        waitUntil(() -> DataUtils.getInfo() != null);
        RecyclerView home = main.findViewById(recycler_view_home);
        DataUtils.setInfo(new Gson().fromJson("{identify_status:'0'}", UserInfo.class));
        // Row 3 of the home list is the POS application entry; an unverified user gets a toast and
        // no new screen.
        row(main, home, 3).performClick();
        assertEquals("请先实名认证", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));

        DataUtils.setInfo(new Gson().fromJson("{identify_status:'1'}", UserInfo.class));
        row(main, home, 3).performClick();
        ApplyPosActivityV2 apply = start(ApplyPosActivityV2.class, nextStarted(main));
        RecyclerView list = channels(apply);
        // Expected text, text colour and icon of each of the seven channel rows, by adapter
        // position.
        String[] labels = {"已付款", "已交易完成", "邮寄中", "审核不通过", "审核中", "未开通", "审核通过"};
        // Short names for the values that repeat in the arrays below, so each array lines up with
        // labels.
        int g = 0xff30bf65, o = 0xffff4400, p = ic_channel_pos, l = ic_chanel_leshua;
        int[] colors = {g, g, o, o, 0xff1e88e5, o, g}, icons = {ic_chanel_zhongfu, l, l, p, p, p, p};
        for (int i = 0; i < labels.length; i++) {
            View row = row(apply, list, i);
            TextView status = row.findViewById(text_view_status);
            assertEquals(labels[i], status.getText().toString());
            assertEquals(colors[i], status.getCurrentTextColor());
            assertEquals(icons[i], icon(row, image_view_icon));
        }
        // A row reused for a status with no label ("6") shows none, not the earlier channel's.
        ApplyPosV2Adapter adapter = new ApplyPosV2Adapter(R.layout.layout_list_item_apply_pos,
                Arrays.asList(new Gson().fromJson("[{type:'00',status:'0'},{type:'00',status:'6'}]", PosStatus[].class)));
        BaseViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("", ((TextView) holder.getView(text_view_status)).getText().toString());

        row(apply, list, 0).performClick();
        // The paid channel 00 opens its next screen with pos_type 00.
        assertEquals("00", nextStarted(apply).getStringExtra("pos_type"));
        row(apply, list, 5).performClick();
        // Row 5, 未开通, asks for a package first, and the dialog's OK leads to PackageTwoActivity.
        assertEquals("请先开通POS套餐", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(text_view_ok).performClick();
        assertEquals(PackageTwoActivity.class.getName(), nextStarted(apply).getComponent().getClassName());
    }

    @Test
    public void statusPagesFollowTheChannelStatus() {
        // Built through a controller so the test can pause and resume the list later.
        ActivityController<ApplyPosActivityV2> controller = Robolectric.buildActivity(ApplyPosActivityV2.class).setup();
        ApplyPosActivityV2 apply = controller.get();
        RecyclerView list = channels(apply);
        // Row 2, 邮寄中, opens the status page in mode 104 with the confirm-receipt button.
        PosStatusActivity mail = status(apply, list, 2, 104, ic_icon_pos_status_mail, "邮寄中", "确认收货");
        // Tapping the tips copies the tracking number after the colon to the clipboard.
        click(mail, text_view_tips);
        assertEquals("SF1234567890", mail.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // A tracking note with nothing after its colon copies nothing.
        ShadowToast.reset();
        click(start(PosStatusActivity.class, new Intent(mail.getIntent()).putExtra("tips", "顺丰快递单号:")), text_view_tips);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Confirming receipt turns the page to 已完成 and hides the button.
        click(mail, button_submit);
        waitForText(mail, "已完成");
        assertEquals(View.GONE, mail.findViewById(button_submit).getVisibility());

        // Pausing and resuming makes the list load again, so row 2 shows the confirmed state; the
        // wait goes through row, whose RowGone is retried.
        controller.pause().resume();
        waitUntil(() -> ((TextView) row(apply, list, 2).findViewById(text_view_status)).getText().toString().equals("已交易完成"));
        // Each remaining status has its own mode: 105 finished, 101 and 103 sharing the review
        // icon, and 102 rejected, which alone offers 重新填写资料.
        status(apply, list, 2, 105, ic_icon_pos_status_finish, "已完成", null);
        status(apply, list, 4, 101, ic_icon_pos_status_review, "审核中", null);
        status(apply, list, 6, 103, ic_icon_pos_status_review, "审核通过", null);
        PosStatusActivity fail = status(apply, list, 3, 102, ic_icon_pos_status_review_fail, "审核未通过", "重新填写资料");
        click(fail, button_submit);
        assertEquals("03", nextStarted(fail).getStringExtra("pos_type"));
    }

    @Test
    public void fillPosOpensEachFormAndSubmitsTheImportedApplication() throws Exception {
        // Channel 00 has nothing filled in, so the page offers in a dialog to reuse earlier
        // information.
        FillPosInformationActivity fill = open(FillPosInformationActivity.class, "pos_type", "00");
        waitUntil(() -> "是否使用以前提供的信息直接提交？".equals(dialogMessage()));
        Dialog offer = ShadowDialog.getLatestDialog();
        // The six rows of the form: the first three open the text forms, the last three the photo
        // uploads.
        int[] rows = {simple_menu_pos_mail, simple_menu_terminal_info, simple_menu_settle_info,
                simple_menu_id_card_photo, simple_menu_hand_id_card_photo, simple_menu_bank_card_photo};
        Class<?>[] forms = {PosMailInfoActivityV2.class, TerminalInfoActivityV2.class, SettleInfoActivityV2.class};
        for (int i = 0; i < 3; i++) { // the photo rows: eachPhotoIsPickedCompressedAndUploaded
            click(fill, rows[i]);
            IntentForResult form = next(fill);
            assertEquals(forms[i].getName(), form.intent.getComponent().getClassName());
            assertEquals("00", form.intent.getStringExtra("type"));
            // Every text form is started for a result with request code 1001 and the channel in
            // its type extra.
            assertEquals(1001, form.requestCode);
        }
        click(fill, button_submit);
        // With nothing filled in, submit only shows a toast and starts no screen.
        waitForToast("资料未填写完整");
        assertNull(next(fill));

        // Accepting the offer opens PreviewInfoActivity for a result, showing the earlier
        // information.
        offer.findViewById(text_view_ok).performClick();
        IntentForResult preview = next(fill);
        PreviewInfoActivity previewPage = start(PreviewInfoActivity.class, preview.intent);
        waitForText(previewPage, "LS8981000001");
        submit(previewPage);

        // The preview's RESULT_OK is handed to the form by hand; the form then marks all six rows
        // with the tick icon.
        shadowOf(fill).receiveResult(preview.intent, Activity.RESULT_OK, null);
        waitUntil(() -> {
            for (int row : rows) if (icon(fill.findViewById(row), sv_image_view_right_icon) != ic_icon_true) return false;
            return true;
        });
        Thread.sleep(1000); // the submit button ignores a second tap within a second
        click(fill, button_submit);
        waitUntil(fill::isFinishing);
        // The finished application leads to the status page in mode 101, the same mode row 4 shows
        // as 审核中.
        assertEquals(101, next(fill).intent.getIntExtra("type", 0));
    }

    @Test
    public void mailAddressIsSavedAndComesBackOnTheNextLoad() {
        // Channel 03 has a saved address, so waiting for it also waits for the page's load.
        PosMailInfoActivityV2 mail = open(PosMailInfoActivityV2.class, "type", "03");
        waitForText(mail, "北京市东城区东华门大街1号");
        // An empty name is refused even though a new address is filled in.
        type(mail, simple_edit_view_name, "");
        type(mail, simple_edit_view_address, "广州市天河区体育西路1号");
        refused(mail);
        type(mail, simple_edit_view_name, "李娜");
        submit(mail);
        // A fresh page for channel 03 shows the new address and name, so both were stored and
        // loaded back.
        reopen(PosMailInfoActivityV2.class, "广州市天河区体育西路1号", "李娜");
    }

    @Test
    public void terminalInfoIsPrefilledEditedAndSaved() {
        TerminalInfoActivityV2 terminal = open(TerminalInfoActivityV2.class, "type", "03");
        // Waits for the saved area to show before editing anything.
        waitForText(terminal, "北京市-市辖区");
        type(terminal, simple_edit_view_address, "");
        refused(terminal);
        type(terminal, simple_edit_view_id_number, "44010619900101123X");
        type(terminal, simple_edit_view_address, "广州市越秀区北京路1号");
        pickArea(terminal, simple_text_view_area);
        submit(terminal);
        // All three edits, the picked area included, come back on a fresh page.
        reopen(TerminalInfoActivityV2.class, "广东省-广州市", "44010619900101123X", "广州市越秀区北京路1号");
    }

    @Test
    public void settleInfoLooksUpTheBankAndPicksTheBranch() {
        SettleInfoActivityV2 settle = open(SettleInfoActivityV2.class, "type", "03");
        // Waits until the saved values are shown before editing anything.
        waitForText(settle, "102100000011");
        SimpleEditTextView bank = settle.findViewById(simple_input_item_bank_card_name);
        // This number brings no new bank name: after a second of pumping the looper, the field
        // still holds the earlier name.
        type(settle, simple_input_item_bank_card_number, "9999991234");
        // The deadline is fixed before the wait, so waitUntil simply runs the looper for one
        // second.
        long until = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals("中国工商银行", bank.getText());
        type(settle, simple_input_item_bank_card_number, "6217001234");
        // This number does change the looked-up bank name.
        waitUntil(() -> "中国建设银行".equals(bank.getText()));
        type(settle, simple_input_item_bank_card_number, "6217001234567890123");
        pickArea(settle, simple_text_view_branch_area);

        click(settle, simple_text_view_branch);
        // The branch screen is started for a result; the test starts it itself and hands its
        // result back.
        IntentForResult pick = next(settle);
        BranchInformationActivity branches = start(BranchInformationActivity.class, pick.intent);
        waitForText(branches, "中国建设银行广州越秀支行");
        // Picking the first branch row sets the branch screen's result.
        row(branches, branches.findViewById(recycler_view), 0).performClick();
        shadowOf(settle).receiveResult(pick.intent, shadowOf(branches).getResultCode(), shadowOf(branches).getResultIntent());
        submit(settle);
        // All the settle values, the picked branch included, come back on a fresh page.
        reopen(SettleInfoActivityV2.class, "105581000011", "6217001234567890123", "广东省-广州市", "中国建设银行广州越秀支行");
    }

    @Test
    public void eachPhotoIsPickedCompressedAndUploaded() throws Exception {
        FillPosInformationActivity fill = open(FillPosInformationActivity.class, "pos_type", "00");
        // A 64 by 48 JPEG written to the cache dir is the photo the picker hands back.
        File photo = new File(fill.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (int row : new int[]{simple_menu_id_card_photo, simple_menu_hand_id_card_photo, simple_menu_bank_card_photo}) {
            // Each photo row opens UploadImageActivityV2; from there the test opens the image
            // picker and then the picker's own next screen.
            click(fill, row);
            Intent form = nextStarted(fill);
            UploadImageActivityV2 upload = start(UploadImageActivityV2.class, form);
            click(upload, image_view_photo);
            Intent grid = nextStarted(upload);
            ImageGridActivity picker = start(ImageGridActivity.class, grid);
            // The picker gets the photo's file URI as the result of the screen it started, and its
            // own result then goes up to the upload page.
            shadowOf(picker).receiveResult(nextStarted(picker), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            shadowOf(upload).receiveResult(grid, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // The upload page closes itself once it is done with the photo; its result code then
            // goes up to the form.
            waitUntil(upload::isFinishing);
            shadowOf(fill).receiveResult(form, shadowOf(upload).getResultCode(), null);
            // The row's right icon turns to the tick once the form takes the result.
            waitUntil(() -> icon(fill.findViewById(row), sv_image_view_right_icon) == ic_icon_true);
        }
    }

    /**
     * Clicks a channel row, checks the mode it passes on, starts the status page and checks its
     * icon, text and button; a hidden button counts as null.
     */
    private PosStatusActivity status(Activity apply, RecyclerView list, int position, int mode, int icon, String text, String button) {
        row(apply, list, position).performClick();
        Intent intent = nextStarted(apply);
        assertEquals(mode, intent.getIntExtra("type", 0));
        PosStatusActivity page = start(PosStatusActivity.class, intent);
        assertEquals(icon, icon(page.getWindow().getDecorView(), image_view_icon));
        assertEquals(text, ((TextView) page.findViewById(text_view_status)).getText().toString());
        TextView submit = page.findViewById(button_submit);
        assertEquals(button, submit.getVisibility() == View.VISIBLE ? submit.getText().toString() : null);
        return page;
    }

    private static RecyclerView channels(Activity apply) {
        RecyclerView list = apply.findViewById(recycler_view);
        // Waits for all seven channels, so later calls to row find every position.
        waitUntil(() -> list.getAdapter().getItemCount() == 7);
        return list;
    }

    private static int icon(View parent, int id) {
        Drawable d = ((ImageView) parent.findViewById(id)).getDrawable();
        // Gives 0 when the ImageView has no drawable, and otherwise the resource id the drawable
        // was made from.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown or the dialog has no message view.
        TextView m = d == null ? null : d.findViewById(text_view_message);
        return m == null ? null : m.getText().toString();
    }

    /** Channel 00 is paid with nothing filled in; 03 is a rejected application holding every part. */
    private static <T extends Activity> T open(Class<T> type, String key, String channel) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, channel));
    }

    private static void reopen(Class<? extends Activity> type, String first, String... more) {
        // Always channel 03, the record the edits went into; only the first value is waited for,
        // and the rest are checked at once.
        Activity again = open(type, "type", "03");
        waitForText(again, first);
        shows(again, more);
    }

    private static IntentForResult next(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Writes into the EditText inside SimpleEditTextView, as typing would.
     */
    private static void type(Activity activity, int id, String text) {
        ((SimpleEditTextView) activity.findViewById(id)).getEditTextInput().setText(text);
    }

    private static void shows(Activity activity, String... values) {
        // Each value is its own failure message, so a failing assert names the missing text.
        for (String value : values) assertTrue(value, texts(activity).contains(value));
    }

    /** Picks 广东省, then 广州市, in the local province/city picker. */
    private static void pickArea(Activity activity, int id) {
        click(activity, id);
        // Each click goes to the latest dialog, so the second index picks from the list that the
        // first click brought up.
        for (int item : new int[]{18, 0}) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        }
    }

    private static void refused(Activity activity) {
        // The toast is read at once, without waiting, so the refusal must come before any request
        // answer.
        click(activity, button_submit);
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static void submit(Activity activity) {
        click(activity, button_submit);
        // Waits for the page to close itself, then checks that it set RESULT_OK.
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
