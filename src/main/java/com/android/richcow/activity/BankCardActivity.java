/*
 * Lists the user's bank cards, fetched through UserAPI.bankCardList when the screen opens and
 * again after AddBankCardActivity returns RESULT_OK. The right title icon opens that add screen
 * for BANK_LIST_CODE. When the screen is started with IS_BANK_SELECT true, tapping a card returns
 * it to the caller under COMMONITEMSBEAN_ITEM and closes this screen; otherwise taps do nothing.
 */
package com.android.richcow.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.android.richcow.R;
import com.android.richcow.adapter.BankCardAdapter;
import com.android.richcow.api.UserAPI;
import com.android.richcow.bean.CommonItemsBean;
import com.android.richcow.callback.DialogCallback;
import com.android.richcow.callback.LzyResponse;
import com.android.richcow.constant.ActivityRequestCode;
import com.android.richcow.constant.ExtraAction;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * def 银行卡.
 */

public class BankCardActivity extends BaseActivity {
    @BindView(R.id.list_view)
    ListView listView;

    private List<CommonItemsBean> itemsBeanList = new ArrayList<>();
    private BankCardAdapter bankCardAdapter;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void initView(View contentView) {
        initLeftTv("", "银行卡", R.mipmap.ic_back);
        initRight("", R.mipmap.ic_add);
        bankCardAdapter = new BankCardAdapter(this);
        listView.setAdapter(bankCardAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra is read on each tap and defaults to false, so a plain launch never
                // returns a result.
                if (getIntent().getBooleanExtra(ExtraAction.IS_BANK_SELECT, false)) {
                    CommonItemsBean itemAtPosition = (CommonItemsBean) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.putExtra(ExtraAction.COMMONITEMSBEAN_ITEM, itemAtPosition);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        getData();
    }

    private void getData() {
        // The returned list is handed to the adapter as its data source; the second argument is
        // passed as 1.
        UserAPI.bankCardList(this, 1, new DialogCallback<LzyResponse<List<CommonItemsBean>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<CommonItemsBean>>> response) {
                bankCardAdapter.setDataSource(response.body().data);
            }
        });
    }


    @Override
    protected void onRightClickAction() {
        super.onRightClickAction();
        Intent intent = new Intent(this, AddBankCardActivity.class);
        startActivityForResult(intent, ActivityRequestCode.BANK_LIST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add triggers a reload; if the add screen is cancelled, the list stays
        // as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == ActivityRequestCode.BANK_LIST_CODE) {
                getData();
            }
        }
    }
}
