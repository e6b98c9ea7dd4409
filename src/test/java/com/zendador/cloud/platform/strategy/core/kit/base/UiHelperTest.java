package com.zendador.cloud.platform.strategy.core.kit.base;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UiHelperTest {

    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        return activity;
    }

    @Test
    public void tipsShowAnAlertDialogWithTheConfirmButton() {
        UiHelper helper = new UiHelper(activity());
        boolean[] confirmed = {false};

        AlertDialogPlus tips = helper.showTips("Title", "Message", null, (dialog, which) -> confirmed[0] = true);
        AlertDialog dialog = (AlertDialog) tips.getDialog();
        assertTrue(dialog.isShowing());
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("OK", positive.getText().toString());
        positive.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());

        helper.destroy();
        assertNull(helper.showTips("gone"));
    }
}
