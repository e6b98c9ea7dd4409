package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultEolRewriteOfflineViewHolderTest {

    private DefaultEolRewriteOfflineViewHolder create() {
        View view = LayoutInflater.from(RuntimeEnvironment.application)
                .inflate(DefaultEolRewriteOfflineViewHolder.LAYOUT_ID, null);
        return new DefaultEolRewriteOfflineViewHolder(RuntimeEnvironment.application, view);
    }

    @Test
    public void logKeepsMessagesUntilCleared() {
        DefaultEolRewriteOfflineViewHolder holder = create();
        holder.updateProgress(new UpdateProgressInfoEntity("erasing"));
        holder.updateProgress(new UpdateProgressInfoEntity(""));
        holder.updateProgress(null);
        holder.updateProgress(new UpdateProgressInfoEntity("writing"));

        assertEquals(2, holder.getEolRewriteLogInfos().size());
        assertEquals("erasing\nwriting\n", holder.flashLogView.getText().toString());

        holder.setRewriteProgress(3, 4);
        assertEquals(75, holder.rewriteProgressBar.getProgress());
        holder.setRewriteProgress(9, 4);
        assertEquals(100, holder.rewriteProgressBar.getProgress());

        holder.clearFlashLog();
        assertTrue(holder.getEolRewriteLogInfos().isEmpty());
        assertEquals(0, holder.rewriteProgressBar.getProgress());
    }

    @Test
    public void rewriteButtonIsDisabledUntilReset() {
        DefaultEolRewriteOfflineViewHolder holder = create();
        int[] taps = {0};
        holder.setRewriteHandleListener(v -> taps[0]++);

        holder.rewriteButton.performClick();
        assertEquals(1, taps[0]);
        assertFalse(holder.rewriteButton.isEnabled());

        holder.resetRewriteButton();
        assertTrue(holder.rewriteButton.isEnabled());
    }
}
