/*
 * Shows a list of motorcycle brands fetched from the server, sorted by the pinyin of each name and
 * grouped under a first-letter index, with a side bar that jumps to a letter. initView wires up
 * the list, side bar and click handler, then calls getData. getData's callback runs filledData,
 * sorts the result and fills both motorcycleTypeList and the adapter. The side bar and click
 * handler look up positions in motorcycleTypeList, so that list and the adapter must hold the same
 * items in the same order.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.richcow.R;
import com.android.richcow.adapter.MotorcycleAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.android.richcow.util.CharacterParser;
import com.android.richcow.util.PinyinComparator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gjiazhe.wavesidebar.WaveSideBar;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectMotorcycleTypeActivity extends BaseActivity {
    private RecyclerView rvContacts;
    private WaveSideBar sideBar;
    /**
     * Backing list read by the side bar and the click handler. Its positions work as adapter
     * positions because the adapter starts empty and receives this list once.
     */
    private ArrayList<CommonItemsBean> motorcycleTypeList = new ArrayList<>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private MotorcycleAdapter motorcycleTypeAdapter;

    @Override protected int getContentViewResId() {
        return R.layout.activity_motorcycle_type;
    }

    @Override protected void initView(View contentView) {
        initLeftTv("", "选择车型", R.mipmap.ic_back);
        // Registered here and unregistered in onDestroy; while registered, the finish subscriber
        // below can close the screen.
        EventBus.getDefault().register(this);
        rvContacts = (RecyclerView) findViewById(R.id.rv_contacts);
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        motorcycleTypeAdapter = new MotorcycleAdapter();
        rvContacts.setAdapter(motorcycleTypeAdapter);

        sideBar = (WaveSideBar) findViewById(R.id.side_bar);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override public void onSelectIndexItem(String index) {
                // Linear scan for the first entry with the chosen letter. Because the list is
                // sorted, that entry is the top of its group: choosing "B" scrolls the first "B"
                // brand to the top with zero offset. A letter with no entries does nothing.
                for (int i = 0; i < motorcycleTypeList.size(); i++) {
                    if (motorcycleTypeList.get(i).index.equals(index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(
                                i, 0);
                        break;
                    }
                }
            }
        });

        motorcycleTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, MotorcycleTypeActivity.class);
                // The item passed on is the copy built by filledData, so it carries only fdName,
                // fdId and index.
                intent.putExtra(ExtraAction.MOTORCYCLE_TYPE, (Parcelable) motorcycleTypeList.get(position));
                startActivity(intent);
            }
        });

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        getData();
    }

    private void getData() {
        PortAPI.getCarBrandList(this, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                // Builds copies with an index letter, sorts them with the pinyin comparator,
                // appends them to the backing list and then hands that list to the adapter.
                List<CommonItemsBean> commonItemsBeen = filledData(response.body().data);
                Collections.sort(commonItemsBeen, pinyinComparator);
                motorcycleTypeList.addAll(commonItemsBeen);
                motorcycleTypeAdapter.addData(motorcycleTypeList);
            }
        });
    }

    /**
     * Builds new beans rather than editing the server ones, copying only fdName and fdId and
     * adding the index letter used by the sort and the side bar.
     */
    private List<CommonItemsBean> filledData(List<CommonItemsBean> data) {
        List<CommonItemsBean> mSortList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            CommonItemsBean sortModel = new CommonItemsBean();
            sortModel.fdName = data.get(i).fdName;
            sortModel.fdId = data.get(i).fdId;
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(data.get(i).fdName);
            // Takes the first pinyin letter; if getSelling returns an empty string, substring
            // throws here. A name whose pinyin starts with "b" gets index "B", while one starting
            // with a digit or symbol fails the [A-Z] test below and gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.index = sortString.toUpperCase();
            } else {
                sortModel.index = "#";
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * Any CommonItemsBean posted on EventBus closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(CommonItemsBean carEven) {
        finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
