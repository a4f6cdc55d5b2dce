/*
 * Shows a list of common questions from PortAPI.faq, loading page 1 once when the view is created.
 * Tapping a row opens WebViewActivity with type 1 and a page address built from that row's fdId.
 * getData appends a non-empty reply to issueList and advances pageNo, and the adapter is then
 * given the whole list again.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.HelpAdapter;
import com.android.richcow.api.PortAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;
import com.wangmq.library.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class IssueListActivity extends BaseActivity {


    /**
     * A plain ListView with no refresh or end-of-list listener, so within this class getData runs
     * only once, from initView.
     */
    @BindView(R.id.issue_lv)
    ListView issueLv;
    private HelpAdapter helpAdapter;
    List<CommonItemsBean> issueList = new ArrayList<>();
    private int pageNo = 1;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_issue_list;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "常见问题", R.mipmap.ic_back);
        helpAdapter = new HelpAdapter(this);
        issueLv.setAdapter(helpAdapter);
        issueLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast depends on the adapter's items being CommonItemsBean objects.
                CommonItemsBean helpInfoModel = (CommonItemsBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra(ExtraAction.WEBVIEW_TYPE, 1);
                // The question id is appended to the path, so an fdId of 42 opens .../question/42.
                intent.putExtra(ExtraAction.URL, "https://api.shop.example/question/" + helpInfoModel.fdId);
                startActivity(intent);
            }
        });
        getData();
    }


    private void getData() {
        PortAPI.faq(this, pageNo, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                if (!CollectionUtil.isEmpty(response.body().data)) {
                    pageNo++;
                    issueList.addAll(response.body().data);
                }
                // There is no onError override here, so a failed request leaves the list exactly
                // as it was.
                helpAdapter.setDataSource(issueList);
            }
        });
    }
}
