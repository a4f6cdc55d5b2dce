// Stand-in for com.taobao.library.BaseBannerAdapter (VerticalBannerView library).
package com.taobao.library;

import android.view.View;

import java.util.List;

public abstract class BaseBannerAdapter<T> {
    private List<T> mDatas;
    private VerticalBannerView mBanner;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public void setData(List<T> datas) {
        mDatas = datas;
        if (mBanner != null) {
            mBanner.refresh();
        }
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);

    void attach(VerticalBannerView banner) {
        mBanner = banner;
    }
}
