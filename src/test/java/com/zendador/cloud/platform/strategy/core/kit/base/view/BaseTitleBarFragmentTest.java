package com.zendador.cloud.platform.strategy.core.kit.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseTitleBarFragmentTest {

    public static class PageFragment extends BaseTitleBarFragment {
        int contentLayoutId;
        View content;
        int displayed;

        @Override protected int onBindContentLayoutId() { return contentLayoutId; }
        @Override protected void onContentLayoutCreated(View contentView) { content = contentView; }
        @Override protected void onDisplay() { displayed++; }
    }

    private PageFragment show(int contentLayoutId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        fragment.contentLayoutId = contentLayoutId;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void contentIsInflatedUnderTheTitleBarOrLeftEmptyForAChildFragment() {
        PageFragment page = show(android.R.layout.simple_list_item_1);
        assertEquals(android.R.id.text1, page.content.getId());
        assertSame(page.content, page.findViewById(android.R.id.text1));
        assertEquals(1, page.displayed);

        PageFragment host = show(0);
        assertEquals(R.id.fragment_content, host.content.getId());
        assertEquals(0, ((ViewGroup) host.content).getChildCount());
        assertEquals(1, host.displayed);
    }
}
