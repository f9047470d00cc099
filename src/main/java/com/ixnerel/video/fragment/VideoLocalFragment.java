package com.ixnerel.video.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerel.video.BaseFragment;
import com.ixnerel.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Tab 0 of MyUpLoadActivity: the names of the videos in shared storage's public Movies folder,
 * or a text saying there are none.
 */
public class VideoLocalFragment extends BaseFragment {

    /** A file is a video when its name ends with one of these (any case). */
    static final String[] VIDEO_EXTS = {".mp4", ".3gp", ".mkv", ".avi", ".mov", ".flv", ".wmv", ".ts", ".webm"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local, container, false);
        ListView listView = (ListView) view.findViewById(R.id.local_lv);
        TextView emptytv = (TextView) view.findViewById(R.id.local_emptytv);
        emptytv.setText(R.string.local_novideo);
        listView.setEmptyView(emptytv);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                listNames(dir, VIDEO_EXTS)));
        return view;
    }

    /**
     * Names of the files directly in dir whose names end with one of exts, sorted; empty when the
     * folder is missing or unreadable.
     */
    static List<String> listNames(File dir, String[] exts) {
        List<String> names = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                for (String ext : exts) {
                    if (file.isFile() && name.endsWith(ext)) {
                        names.add(file.getName());
                        break;
                    }
                }
            }
        }
        Collections.sort(names);
        return names;
    }
}
