package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.await;
import static com.zendador.cloud.platform.syh.app.JobSteps.find;
import static com.zendador.cloud.platform.syh.app.JobSteps.text;
import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiIniInfoController;
import com.zendador.cloud.platform.strategy.core.kit.tools.pop.menu.PopMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.syh.R;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * What a technician does on the rewrite screens: open routes, pick title-bar menu items, click
 * views found by their text, answer dialogs and take photos with the camera; and the ECU's INI
 * values that a rewrite changed.
 */
final class RewriteScreens {

    private RewriteScreens() {
    }

    /**
     * The INI values of the connected ECU by item code, as the INI screens read them.
     */
    static Map<String, String> iniValues() throws InterruptedException {
        RmiIniInfoController ini = ControllerSupportWrapper.getController("iniInfoController");
        Map<String, String> values = new HashMap<>();
        for (IniInfoEntity item : await(ini.readIniInfo()).getInfos()) {
            values.put(item.code, item.value);
        }
        return values;
    }

    /**
     * The screen that the last action started.
     */
    static Activity next() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("No screen was started", intent);
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Opens the title bar's "more" menu and picks the item of that text.
     */
    static void menu(Activity activity, String item) {
        View more = find(activity.getWindow().getDecorView(), View.class, view -> view.getTag() instanceof TitleBar.ImageAction
                && ((TitleBar.ImageAction) view.getTag()).getDrawable() == R.drawable.kit_ic_more_vert);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class, view -> true);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(((PopMenuItem) list.getAdapter().getItem(i)).getContent())) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("No menu item " + item);
    }

    /**
     * Clicks the view showing the text, or the nearest of its parents that takes clicks.
     */
    static void click(Activity activity, String text) throws InterruptedException {
        waitFor(() -> withText(activity.getWindow().getDecorView(), text) != null);
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the button of the dialog on top, after checking its text.
     */
    static void answer(String expected, int button) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = text(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains(expected));
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm(String expected) throws InterruptedException {
        answer(expected, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Adds a photo through the grid's add button (its last item) and the camera, which writes a small JPEG.
     */
    static void takePhoto(Activity activity, RecyclerView photoGrid) throws Exception {
        int photos = photoGrid.getAdapter().getItemCount();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Thread.sleep(1000); // the camera names its photos by the second
        photoGrid.getChildAt(photoGrid.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        String path = com.zendador.cloud.platform.syh.app.business.tools.ImageOperation.getCurrentPhotoPath();
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The photo is compressed in the background, then shown.
        waitFor(() -> photoGrid.getAdapter().getItemCount() > photos);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
