package com.zendador.cloud.platform.strategy.core.kit.widget.classify;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClassifyListAdapterTest {

    private static ClassifyItemEntity<String> group(String name, String... items) {
        ClassifyItemEntity<String> group = new ClassifyItemEntity<>();
        group.setClassifyName(name);
        group.setClassifyItems(items.length == 0 ? null : Arrays.asList(items));
        return group;
    }

    @Test
    public void groupsAreFlattenedWithOrWithoutHeaders() {
        ClassifyListAdapter<String, ClassifyItemEntity<String>> adapter =
                new ClassifyListAdapter<String, ClassifyItemEntity<String>>(RuntimeEnvironment.getApplication()) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        return convertView;
                    }
                };
        ClassifyItemEntity<String> engine = group("Engine", "rpm", "load");
        adapter.setList(Arrays.asList(engine, group("Empty"), null, group("Body", "door")));

        assertEquals(6, adapter.getCount());
        assertSame(engine, adapter.getItemObject(0));
        assertEquals(ClassifyListAdapter.VIEW_TYPE_CLASSIFY, adapter.getItemViewType(0));
        assertEquals("load", adapter.getItemObject(2));
        assertEquals(ClassifyListAdapter.VIEW_TYPE_ITEM, adapter.getItemViewType(2));

        adapter.setShowClassify(false);
        assertEquals(3, adapter.getCount());
        assertEquals("door", adapter.getItemObject(2));
    }
}
