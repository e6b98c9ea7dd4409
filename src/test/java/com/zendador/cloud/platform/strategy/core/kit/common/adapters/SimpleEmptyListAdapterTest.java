package com.zendador.cloud.platform.strategy.core.kit.common.adapters;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimpleEmptyListAdapterTest {

    static class TextHolder<T> extends BaseViewHolder<T> {
        TextHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(T value) {
            ((TextView) itemView).setText(String.valueOf(value));
        }
    }

    @Test
    public void anEmptyListShowsOnePlaceholderRowAndItemsUseTheirType() {
        SimpleEmptyListAdapter<Object> adapter = new SimpleEmptyListAdapter<>(
                new ClassViewHolderType<>(Integer.class, android.R.layout.simple_list_item_1, TextHolder::new),
                new ClassViewHolderType<>(Object.class, android.R.layout.simple_list_item_1, TextHolder::new));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(1, adapter.getItemCount());
        assertEquals(SimpleEmptyListAdapter.VIEW_TYPE_EMPTY, adapter.getItemViewType(0));
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, SimpleEmptyListAdapter.VIEW_TYPE_EMPTY);
        assertTrue(holder instanceof EmptyViewHolder);
        adapter.onBindViewHolder(holder, 0);

        adapter.set(Arrays.asList("text", 7));
        assertEquals(2, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));

        adapter.clear();
        assertEquals(SimpleEmptyListAdapter.VIEW_TYPE_EMPTY, adapter.getItemViewType(0));
    }

    @Test(expected = IllegalStateException.class)
    public void anItemNoTypeAcceptsIsAnError() {
        SimpleListAdapter<Object> adapter = new SimpleListAdapter<>(
                new ClassViewHolderType<>(String.class, 0, TextHolder::new));
        adapter.set(Collections.singletonList(1));
        adapter.getItemViewType(0);
    }
}
