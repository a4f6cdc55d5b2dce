package com.wangmq.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wangmq.library.adapter.BaseAbsAdapter;
import com.wangmq.library.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LibraryDataTest {

    @Test
    public void missingStringIsEmptyAndAWriteIsSeenAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", SPUtils.getInstance(context).getString("token"));
        SPUtils.getInstance(context).putString("token", "abc");
        assertEquals("abc", SPUtils.getInstance(context).getString("token"));
    }

    @Test
    public void nullDataSourceGivesNoRowsAndCallerListIsCopied() {
        BaseAbsAdapter<String> adapter = new BaseAbsAdapter<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
        List<String> rows = new ArrayList<>(Arrays.asList("a", "b"));
        adapter.setDataSource(rows);
        rows.clear();
        assertEquals(2, adapter.getCount());
        assertEquals("b", adapter.getItem(1));
        adapter.setDataSource(null);
        assertEquals(0, adapter.getCount());
    }
}
