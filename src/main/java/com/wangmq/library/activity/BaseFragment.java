/*
 * Adds view lookup within the fragment's root view, null before that view exists, and starting an
 * activity by class.
 */
package com.wangmq.library.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    public View findViewById(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    /**
     * Needs an attached fragment; getActivity() is null otherwise.
     */
    public void startIntent(Class<?> cls) {
        getActivity().startActivity(new Intent(getActivity(), cls));
    }
}
