package com.zendador.cloud.platform.strategy.core.kit.base.view;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LazyFragmentTest {

    public static class RecordingFragment extends LazyFragment {
        final List<String> calls = new ArrayList<>();

        @Override protected int onBindLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override protected void onCreateViewLazy(Bundle savedInstanceState) { calls.add("create"); }
        @Override protected void onDisplayLazy() { calls.add("display"); }
        @Override protected void onFragmentStartLazy() { calls.add("start"); }
        @Override protected void onResumeLazy() { calls.add("resume"); }
        @Override protected void onFragmentStopLazy() { calls.add("stop"); }
    }

    @Test
    public void hooksFollowVisibilityAndLifecycleOnceSetUp() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecordingFragment fragment = new RecordingFragment();
        fragment.setUserVisibleHint(false);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        assertEquals(0, fragment.calls.size());

        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        controller.pause().stop();
        controller.start().resume();
        assertEquals("[create, display, start, stop, start, stop, start, resume]", fragment.calls.toString());
    }
}
