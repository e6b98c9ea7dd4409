package com.privobex.core.app.utils;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentSwitchUtilsTest {

    private static final int CONTAINER = 0x7f0a1234;

    public static class StepA extends Fragment {
    }

    public static class StepB extends Fragment {
    }

    /**
     * Steps share one container, as the calibration pages do: the current step is hidden, the
     * next shown, and a new instance of a step replaces the older one.
     */
    @Test
    public void switchingHidesTheCurrentStepAndReplacesOlderInstances() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        container.setId(CONTAINER);
        activity.setContentView(container);
        StepA first = new StepA();
        activity.getSupportFragmentManager().beginTransaction().add(CONTAINER, first).commitNow();

        StepB second = new StepB();
        FragmentSwitchUtils.getInstance().switchFragment(null, first, second);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(first.isHidden());
        assertTrue(second.isAdded());
        assertFalse(second.isHidden());

        StepA again = new StepA();
        again.setArguments(new Bundle());
        FragmentSwitchUtils.getInstance().switchFragment(null, second, again);
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(first.isAdded());
        assertTrue(second.isHidden());
        assertTrue(again.isAdded());
        assertFalse(again.isHidden());
    }
}
