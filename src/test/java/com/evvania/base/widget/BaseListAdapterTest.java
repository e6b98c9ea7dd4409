package com.evvania.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseListAdapterTest {

    private static class NameAdapter extends BaseListAdapter<String> {
        NameAdapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView == null ? new TextView(getContext()) : (TextView) convertView;
            view.setText(getItem(position));
            return view;
        }
    }

    @Test
    public void keepsItsOwnCopyAndRedrawsOnEveryChange() {
        NameAdapter adapter = new NameAdapter();
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        assertEquals(0, adapter.getCount());

        List<String> names = new ArrayList<>(Arrays.asList("a", "b"));
        adapter.setList(names);
        names.add("ignored");
        adapter.add("c");
        adapter.addAll(Arrays.asList("d", "e"));
        assertEquals(Arrays.asList("a", "b", "c", "d", "e"), adapter.getList());
        assertEquals("d", adapter.getItem(3));
        assertNull(adapter.getItem(5));
        assertEquals("b", ((TextView) adapter.getView(1, null, null)).getText().toString());

        adapter.setList(null);
        assertEquals(0, adapter.getCount());
        assertEquals(4, changes[0]);
    }
}
