package com.ixnerel.video.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerel.video.BaseFragment;
import com.ixnerel.video.R;

/**
 * Tab 0 of MyUpLoadActivity: the names of the videos in shared storage's public Movies folder,
 * or a text saying there are none.
 */
public class VideoLocalFragment extends BaseFragment {

    /** A file is a video when its name ends with one of these (any case). */
    static final String[] VIDEO_EXTS = {".mp4", ".3gp", ".mkv", ".avi", ".mov", ".flv", ".wmv", ".ts", ".webm"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createListView(inflater, container, Environment.DIRECTORY_MOVIES, VIDEO_EXTS, R.string.local_novideo);
    }
}
