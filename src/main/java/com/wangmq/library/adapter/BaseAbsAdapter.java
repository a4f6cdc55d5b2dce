package com.wangmq.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAbsAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataSource = new ArrayList<>();

    public BaseAbsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the list, so callers may clear or refill theirs before the next call without the
     * list view seeing an unannounced change.
     */
    public void setDataSource(List<T> dataSource) {
        mDataSource = dataSource == null ? new ArrayList<T>() : new ArrayList<>(dataSource);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
