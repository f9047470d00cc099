package com.ixnerel.video.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerel.video.BaseFragment;
import com.ixnerel.video.R;

/**
 * Tab 1 of MyUpLoadActivity: the names of the pictures in shared storage's public Pictures
 * folder, or a text saying there are none.
 */
public class PicLocalFragment extends BaseFragment {

    /** A file is a picture when its name ends with one of these (any case). */
    static final String[] PIC_EXTS = {".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createListView(inflater, container, Environment.DIRECTORY_PICTURES, PIC_EXTS, R.string.local_nopic);
    }
}
