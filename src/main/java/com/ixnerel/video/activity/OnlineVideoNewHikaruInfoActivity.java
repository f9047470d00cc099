/*
 * Fills four TextViews of activity_online_video_info from the starting intent's extras; starlight
 * shows as "true" or "false", false when absent, and an absent string extra comes back null and
 * leaves its view empty.
 */
package com.ixnerel.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnerel.video.R;

/**
 * An online movie's info screen: shows what it was opened with (the extras videoId, authorId,
 * starlight and token).
 */
public class OnlineVideoNewHikaruInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first; before it findViewById finds no views.
        setContentView(R.layout.activity_online_video_info);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.info_videoid_tv)).setText(intent.getStringExtra("videoId"));
        ((TextView) findViewById(R.id.info_authorid_tv)).setText(intent.getStringExtra("authorId"));
        ((TextView) findViewById(R.id.info_starlight_tv)).setText(String.valueOf(intent.getBooleanExtra("starlight", false)));
        ((TextView) findViewById(R.id.info_token_tv)).setText(intent.getStringExtra("token"));
    }
}
