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

/**
 * Tab 1 of MyUpLoadActivity: the names of the pictures in shared storage's public Pictures
 * folder, or a text saying there are none.
 */
public class PicLocalFragment extends BaseFragment {

    /** A file is a picture when its name ends with one of these (any case). */
    static final String[] PIC_EXTS = {".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local, container, false);
        ListView listView = (ListView) view.findViewById(R.id.local_lv);
        TextView emptytv = (TextView) view.findViewById(R.id.local_emptytv);
        emptytv.setText(R.string.local_nopic);
        listView.setEmptyView(emptytv);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                VideoLocalFragment.listNames(dir, PIC_EXTS)));
        return view;
    }
}
