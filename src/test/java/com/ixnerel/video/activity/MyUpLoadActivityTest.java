/*
 * Robolectric test of MyUpLoadActivity. It creates files in the Movies and Pictures public
 * directories before launch. It then checks that each pager page lists only the media files, that
 * a tab tap or a page change highlights exactly one tab, and that back finishes the screen. text,
 * find and assertSelected read views through the activity field, so they run only after the
 * activity is built.
 */
package com.ixnerel.video.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerel.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's local video and picture tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyUpLoadActivityTest {

    /**
     * Set in the test before text, find and assertSelected are called.
     */
    private MyUpLoadActivity activity;

    @Test
    public void tabsListTheMediaFiles_tapAndSwipeHighlightOneTab_backFinishes() throws Exception {
        // notes.txt and readme.txt must not be listed; the uppercase names check that extensions
        // match regardless of case.
        touch(Environment.DIRECTORY_MOVIES, "a.mp4", "B.MKV", "notes.txt");
        touch(Environment.DIRECTORY_PICTURES, "p.jpg", "Q.PNG", "readme.txt");
        activity = Robolectric.buildActivity(MyUpLoadActivity.class).setup().get();
        // Runs the loading work the screen posts to the main looper.
        shadowOf(getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.local_viewpager);
        assertEquals("视频", text(R.id.local_videotv));
        assertEquals("图片", text(R.id.local_imagetv));
        // The expected order matches case-sensitive string order: 'B' (66) sorts before 'a' (97).
        assertEquals(Arrays.asList("B.MKV", "a.mp4"), names(pager, 0));
        assertEquals(Arrays.asList("Q.PNG", "p.jpg"), names(pager, 1));
        assertSelected(0);

        activity.findViewById(R.id.local_imagetv).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertSelected(1);
        // Changing the page directly, as a swipe would, must move the highlight too.
        pager.setCurrentItem(0);
        assertSelected(0);

        activity.findViewById(R.id.local_backbtn).performClick();
        assertTrue(activity.isFinishing());
    }

    private static void touch(String type, String... names) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(type);
        dir.mkdirs();
        for (String name : names) {
            // createNewFile returns false for a file that already exists, so a leftover file fails
            // here.
            assertTrue(new File(dir, name).createNewFile());
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The names the list of the pager's page shows. */
    private static List<String> names(ViewPager pager, int page) {
        // Needs getItem to return a fragment whose view is already created; otherwise getView() is
        // null.
        ListView list = (ListView) ((FragmentStatePagerAdapter) pager.getAdapter())
                .getItem(page).getView().findViewById(R.id.local_lv);
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    /** Only tab's text and flag are blue; the other's are grey and white. */
    private void assertSelected(int tab) {
        int blue = activity.getResources().getColor(R.color.titleblue);
        int grey = activity.getResources().getColor(R.color.word_six_four);
        int white = activity.getResources().getColor(R.color.white);
        TextView[] texts = {find(R.id.local_videotv), find(R.id.local_imagetv)};
        TextView[] flags = {find(R.id.local_videotagtv), find(R.id.local_imagetagtv)};
        for (int i = 0; i < 2; i++) {
            assertEquals(i == tab ? blue : grey, texts[i].getCurrentTextColor());
            // Flag backgrounds must be ColorDrawables for this cast; the selected flag is blue,
            // the other white.
            assertEquals(i == tab ? blue : white, ((ColorDrawable) flags[i].getBackground()).getColor());
        }
    }

    private TextView find(int id) {
        return (TextView) activity.findViewById(id);
    }
}
