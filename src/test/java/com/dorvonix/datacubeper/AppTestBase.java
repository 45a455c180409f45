/*
 * Base for the app's Robolectric tests. Before each test it starts a StandInServer, writes its
 * address into the app's settings and calls initHttp. After each test it stops the server and
 * resets Glide, the stored user info and the Alipay paid flag, so no test sees another test's
 * state. The helpers drive the UI from the test thread: waitUntil pumps the main looper while
 * answers arrive, row lays a list out until the wanted row is bound, and texts collects what the
 * window shows.
 */
package com.dorvonix.datacubeper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorvonix.datacubeper.base.BaseApplication;
import com.dorvonix.datacubeper.common.utils.DataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on a free port for each test and points the app's settings at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        pointAt("http://127.0.0.1:" + server.getPort() + "/");
    }

    /** Points the app's requests at this base URL. */
    protected static void pointAt(String baseUrl) {
        setting("base_url", baseUrl);
        ((BaseApplication) RuntimeEnvironment.getApplication()).initHttp();
    }

    /** Writes one of the app's settings; null takes it back to its default. */
    protected static void setting(String key, String value) {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the value is in place before the
        // test's next line runs.
        SharedPreferences.Editor settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit();
        (value == null ? settings.remove(key) : settings.putString(key, value)).commit();
    }

    @After
    public void stopServer() {
        server.stop();
        GlideApp.tearDown();
        DataUtils.setInfo(null);
        PayTask.setTestPaid(false);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 10000 ms from now; the condition is checked before each round, so one
        // that already holds returns after a single final idle.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!holds(condition)) {
                // fail throws an AssertionError, which is an Error and not an Exception, so it
                // passes the catch below unwrapped.
                if (System.currentTimeMillis() > end) fail("timed out");
                // Runs whatever is queued on the main looper; the 10 ms sleep then gives other
                // threads time to post more.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle after the condition holds, so work queued by the answer that made it true
        // runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One round of a wait: a row that an answer took away meanwhile makes it false, so it is asked again. */
    private static boolean holds(Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (RowGone e) {
            return false;
        }
    }

    /** row() was asked for a position that the list no longer has. */
    private static class RowGone extends RuntimeException {
        RowGone(int position, int count) {
            super("row " + position + " of a list of " + count);
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible before
        // returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Every shown text of the activity's window, one per line. */
    protected static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is GONE or INVISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts add no line, so the result holds only text a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    protected static void waitForText(final Activity activity, final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    protected static void waitForToast(final String text) {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Lays the window out at a phone's size, so rows of lists are bound. */
    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // 480 by 1600 pixels, EXACTLY, gives RecyclerViews a height so they bind the rows that
        // fit.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the row at this adapter position, after a layout of the window. */
    protected static View row(Activity activity, RecyclerView list, int position) {
        for (int i = 0; ; i++) {
            layout(activity);
            // The first layout gives the list its size; the scroll is then applied by the second
            // layout, which binds the wanted row.
            list.scrollToPosition(position);
            layout(activity);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // An answer arriving during the layout leaves the list with pending updates: lay out again.
            if (holder == null && i == 50 && position >= list.getAdapter().getItemCount()) {
                throw new RowGone(position, list.getAdapter().getItemCount());
            }
            if (holder != null || i == 50) return holder.itemView;
            // Waits 10 ms between tries, up to 51 tries in all.
            sleep(10);
        }
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the next started intent off the shadow's queue, so each call returns a different
        // one, and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
