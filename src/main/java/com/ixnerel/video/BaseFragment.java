package com.ixnerel.video;

import android.support.v4.app.Fragment;

/**
 * Base of the local media tabs that MyUpLoadActivity pages through.
 */
public class BaseFragment extends Fragment {
}
