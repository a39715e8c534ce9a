/*
 * Robolectric test of the order search screen against OrderServer, a local HTTP server started on
 * the port of the app's base_url. Each test launches FragmentContainerActivity with no fragment
 * extra, so the default search screen appears. It then types into the search box and taps submit.
 * tap waits for the worker thread's reply and the main-looper callback before rows, toasts,
 * snackbars and started intents are checked. JUnit builds a new instance for each test, so each
 * test gets a fresh server whose in-memory orders it may change.
 */
package com.android.ql.lf.carapp.ui.fragments.community;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;
import com.android.ql.lf.carapp.R;
import com.android.ql.lf.carapp.ui.activities.FragmentContainerActivity;
import com.android.ql.lf.carapp.ui.fragments.order.*;
import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import stubs.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleOrderSearchFragmentTest {

    private static final String PHONE = "13800000001";
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * The server binds its port in its constructor; stopServer frees the port for the next test.
     */
    private final OrderServer server = new OrderServer(app.getString(R.string.base_url));
    private FragmentContainerActivity activity;
    private RecyclerView list;

    @After
    public void stopServer() {
        server.stop();
    }

    private void open(int pageViewPosition) {
        // commit writes synchronously, so the screen reads this page position when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PageViewPosition", pageViewPosition).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, FragmentContainerActivity.class);
        // setup runs the activity through create, start, resume and visible.
        activity = Robolectric.buildActivity(FragmentContainerActivity.class, launcher).setup().get();
        list = activity.findViewById(R.id.mRecyclerView);
    }

    private void openAndSearch(int pageViewPosition) {
        open(pageViewPosition);
        search(PHONE);
    }

    private TextView snackbar() {
        return activity.findViewById(android.support.design.R.id.snackbar_text);
    }

    private TextView row(int index, int id) {
        return list.getChildAt(index).findViewById(id);
    }

    private void tap(View view) {
        view.performClick();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.mSwipeRefreshLayout);
        // Runs at least once, so taps that start no request still settle. It then runs at most 250
        // rounds of 20 ms, about 5 s, while the spinner shows.
        for (int i = 0; i == 0 || refresh.isRefreshing() && i < 250; i++) {
            // The real sleep lets the worker thread finish its HTTP call; idling the main looper
            // then runs the callbacks posted to it.
            LockSupport.parkNanos(20_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails if onRequestEnd never ran.
        assertFalse(refresh.isRefreshing());
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.mEtOSearchContent)).setText(text);
        tap(activity.findViewById(R.id.mTvOSearchSubmit));
    }

    /**
     * Launches the newest started intent and checks its title extra, its fragment class and the
     * text of its argument.
     */
    private void assertOpened(Class<?> fragment, String title, String order) {
        // Consumes the most recently started intent, so repeated calls read the starts newest
        // first.
        Intent started = shadowOf(app).getNextStartedActivity();
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, started).setup().get();
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(title, screen.getTitle());
        assertEquals(fragment, shown.getClass());
        assertEquals(order, ((TextView) shown.getView()).getText());
    }

    @Test
    public void startsOnTheSearchScreen() {
        open(0);
        android.support.v7.widget.Toolbar toolbar = activity.findViewById(R.id.mTOArticleSearch);
        assertEquals(activity.getTitle(), toolbar.getTitle());
        assertEquals(activity.getStatusHeight(), toolbar.getPaddingTop());
        assertEquals("请输入客户手机号或订单号", ((EditText) activity.findViewById(R.id.mEtOSearchContent)).getHint());
        ((ImageButton) toolbar.getChildAt(2)).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checksTheInput() {
        open(0);
        search("");
        // Empty input shows no snackbar at all.
        assertNull(snackbar());
        // A serial number, not a phone number, still finds its one order.
        search("201612160006");
        assertEquals(1, list.getChildCount());
        search("abc");
        assertEquals("请输入正确的手机号", snackbar().getText());
    }

    @Test
    public void emptyResultShowsTheLoginStatesMessage() {
        open(0);
        search("13700000000");
        // Without a saved user_id, an empty reply brings the login notice; with one, it brings the
        // no-orders message.
        assertEquals(app.getString(R.string.login_notify_title), ShadowToast.getTextOfLatestToast());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("user_id", "7").commit();
        search("13700000000");
        assertEquals("没有相关订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchSendsThePagesStatus() {
        // Expected serials for each page position; position 4 expects no rows, and no toast may
        // appear in any round.
        String[][] orders = {{"S1"}, {"S2", "S3"}, {"S4"}, {"S5"}, {}};
        for (int position = 0; position < 5; position++) {
            openAndSearch(position);
            assertEquals(orders[position].length, list.getChildCount());
            for (int i = 0; i < orders[position].length; i++) {
                assertEquals(orders[position][i], row(i, R.id.mTvOrderListForItemProjectSn).getText());
            }
        }
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void rowShowsItsOrder() {
        openAndSearch(0);
        assertEquals("洗车", row(0, R.id.mTvOrderListForItemProjectName).getText());
        assertEquals("待施工", row(0, R.id.mTvOrderListForItemStatus).getText());
    }

    @Test
    public void rowTapOpensThePagesDetail() {
        // Three taps start only two screens; the final null shows that nothing else was started.
        for (int position = 0; position < 3; position++) {
            openAndSearch(position);
            list.getChildAt(0).performClick();
        }
        assertOpened(OrderDetailForHavingWorkFragment.class, "订单详情", "2");
        assertOpened(OrderDetailForWaitingWorkFragment.class, "订单详情", "1");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void rowButtons() {
        openAndSearch(0);
        row(0, R.id.mTvOrderListForItemCustomPhone).performClick();
        assertEquals("tel:" + PHONE, shadowOf(app).getNextStartedActivity().getDataString());
        row(0, R.id.mBtOrderListForWaitingWorkCamera).performClick();
        assertOpened(OrderImageUpLoadFragment.class, "拍照", "1");
        openAndSearch(2);
        row(0, R.id.mBtOrderListForWaitingCalculateSubmit).performClick();
        assertOpened(OrderDetailForHavingWorkFragment.class, "订单详情", "4");
        openAndSearch(1);
        row(0, R.id.mBtmOrderListForItemCash).performClick();
        assertEquals("当前订单正在审核中……", ShadowToast.getTextOfLatestToast());
        // This tap sends a deposit for row 1, which the server marks as under review; the repeated
        // search shows the new status.
        tap(row(1, R.id.mBtmOrderListForItemCash));
        search(PHONE);
        assertEquals("审核中", row(1, R.id.mTvOrderListForItemStatus).getText());
    }

    @Test
    public void failedRequestStopsTheSpinner() {
        // With the server down the connection fails, so the fail message shows, and tap still
        // requires the spinner to stop.
        server.stop();
        openAndSearch(1);
        assertEquals("确认失败，请稍后重试……", ShadowToast.getTextOfLatestToast());
    }
}
