package com.ixnerel.video;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Base of the local media tabs that MyUpLoadActivity pages through: each lists, by name, the
 * media files of one public folder of shared storage.
 */
public class BaseFragment extends Fragment {

    /**
     * The tab's view: the sorted names of the files directly in the public folder (an
     * Environment.DIRECTORY_* name) whose names end with one of exts (any case), or emptyText
     * when there are none.
     */
    protected View createListView(LayoutInflater inflater, ViewGroup container, String folder,
                                  String[] exts, int emptyText) {
        View view = inflater.inflate(R.layout.fragment_local, container, false);
        ListView listView = (ListView) view.findViewById(R.id.local_lv);
        TextView emptytv = (TextView) view.findViewById(R.id.local_emptytv);
        emptytv.setText(emptyText);
        listView.setEmptyView(emptytv);
        List<String> names = new ArrayList<String>();
        File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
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
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        return view;
    }
}
