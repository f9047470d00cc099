/*
 * Robolectric tests of MovieZoneMoreActivity against StubServer, which serves six movies. setUp
 * starts the server, launches the screen and waits until the grid holds all six, after the token
 * request and then the list request. One test follows the normal path through the banner,
 * pull-to-refresh and an item tap. The other feeds a refused token reply and an unreadable list
 * body to the screen's handler, then checks the toasts and that the grid keeps its items.
 */
package com.ixnerel.video.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ixnerel.stubs.StubServer;
import com.ixnerel.util.HttpPostUtil;
import com.ixnerel.video.R;
import com.ixnerel.video.activity.OnlineVideoNewHikaruInfoActivity;
import com.ixnerel.video.constants.HttpConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The movie zone against the movie service's stand-in (stubs/server, movies.json: 6 movies). */
@RunWith(RobolectricTestRunner.class)
public class MovieZoneMoreActivityTest {

    private MovieZoneMoreActivity activity;
    private RecyclerView grid;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so its first requests find the server.
        StubServer.start();
        activity = Robolectric.buildActivity(MovieZoneMoreActivity.class).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.threeddfrag_freerecyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
    }

    @Test
    public void tokenThenListFillsGridAndBanner_refreshRefetches_itemOpensInfo() throws Exception {
        // Three columns per row.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView banner = (ImageView) activity.findViewById(R.id.banner_topiv);
        waitFor(() -> banner.getDrawable() != null);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.threeddfrag_swiperefresh);
        // mListener is private; calling onRefresh directly skips the pull gesture.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        refresh.onRefresh();
        // The count is 0 right after the call, so a refresh clears the list before fetching it
        // again.
        assertEquals(0, grid.getAdapter().getItemCount());
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        // The spinner is off once the new list has arrived.
        assertFalse(swipe.isRefreshing());

        // Waits until position 1 is laid out, since its holder is null before that.
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineVideoNewHikaruInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1002", started.getStringExtra("videoId"));
        assertEquals("", started.getStringExtra("authorId"));
        assertTrue(started.getBooleanExtra("starlight", false));
        // The token extra must be 32 lowercase hex characters.
        assertTrue(started.getStringExtra("token").matches("[0-9a-f]{32}"));
    }

    @Test
    public void refusedTokenAndBadListShowTheirToasts() throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.threeddfrag_swiperefresh);
        swipe.setRefreshing(true);
        // The stand-in's real refusal of a wrong signature, fed to the screen's handler.
        new HttpPostUtil(activity.handler, HttpConstants.ZMMOVIE_TOKEN, Arrays.asList("appId", "signature"),
                Arrays.asList("YOUR_APP_ID", MovieZoneMoreActivity.md5("appId=YOUR_APP_ID&appSecret=wrong")),
                MovieZoneMoreActivity.HOT_MOVIE).run();
        shadowOf(getMainLooper()).idle();
        // A refused token gives the load-failure toast, closes the loading dialog and stops the
        // spinner.
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(swipe.isRefreshing());

        swipe.setRefreshing(true);
        // A MOVIE_LIST message whose body is an HTML error page rather than a movie list.
        activity.handler.obtainMessage(MovieZoneMoreActivity.MOVIE_LIST, "<html>502 Bad Gateway</html>").sendToTarget();
        shadowOf(getMainLooper()).idle();
        assertEquals("获取失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
        // The failed parse leaves the six items already shown.
        assertEquals(6, grid.getAdapter().getItemCount());
    }

    /** Runs the main looper until c holds, for up to 10 s. */
    static void waitFor(BooleanSupplier c) throws InterruptedException {
        // 200 rounds of 50 ms sleeps: about 10 s before giving up.
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last drain after the loop, whichever way it ended, so the check sees work posted
        // during the final sleep.
        shadowOf(getMainLooper()).idle();
        assertTrue(c.getAsBoolean());
    }
}
