// Stand-in for com.baoyz.actionsheet.ActionSheet (1.1.x): a fragment showing a bottom sheet of buttons over a dimmed screen.
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionSheet extends Fragment {
    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";

    private ActionSheetListener mListener;
    private View mView;
    private boolean mDismissed;
    private boolean mIsCancel = true;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * The context is ignored here; the sheet builds its views from the activity it is attached to.
     */
    public static ActionSheetBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ActionSheetBuilder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Context context = getActivity();
        FrameLayout background = new FrameLayout(context);
        // Unlike the library, which slides the sheet in and fades the background, this stub shows
        // and removes the sheet at once, with fixed colours.
        background.setBackgroundColor(0x88000000);
        if (args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            addButton(panel, titles[i], 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsCancel = false;
                    if (mListener != null) {
                        mListener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss();
                }
            });
        }
        addButton(panel, args.getString(ARG_CANCEL_TITLE), 20, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        background.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mView = background;
        ((ViewGroup) getActivity().findViewById(android.R.id.content)).addView(mView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The sheet is added to the activity's content view, not to the window's decor view as the
        // library does.
        return null;
    }

    private void addButton(LinearLayout panel, String title, int topMargin, View.OnClickListener onClick) {
        TextView button = new TextView(panel.getContext());
        button.setText(title);
        button.setTextSize(16);
        button.setTextColor(Color.parseColor("#007AFF"));
        button.setBackgroundColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * panel.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(onClick);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topMargin;
        panel.addView(button, lp);
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        removeSheetView();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (mListener != null) {
            mListener.onDismiss(this, mIsCancel);
        }
    }

    @Override
    public void onDestroyView() {
        removeSheetView();
        super.onDestroyView();
    }

    private void removeSheetView() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public static class ActionSheetBuilder {
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles = new String[0];
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        ActionSheetBuilder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public ActionSheetBuilder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public ActionSheetBuilder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public ActionSheetBuilder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public ActionSheetBuilder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.mListener = mListener;
            mFragmentManager.beginTransaction().add(sheet, "actionSheet").commitAllowingStateLoss();
            return sheet;
        }
    }
}
