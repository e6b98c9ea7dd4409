package com.zendador.cloud.platform.syh.app;

import static com.zendador.cloud.platform.syh.app.JobSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.privobex.core.app.ui.activities.JacQuestionFeedbackActivity;
import com.zendador.cloud.platform.syh.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * The logged-in technician sends a question feedback with two photos: without a phone the screen
 * refuses it, with one the platform keeps the report and its photos and the screen tells success.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ProvidersFirstApplication.class)
public class QuestionFeedbackJobTest {

    @Rule
    public StandInServers servers = JobSteps.serversClosingTheSession();

    @Test
    public void feedbackWithTwoPhotosIsStored() throws Exception {
        JobSteps.logInAsTechnician();
        Activity feedback = Robolectric.buildActivity(JacQuestionFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.question_feedback_station_et)).setText("Central Service Station");
        ((EditText) feedback.findViewById(R.id.question_feedback_des_et)).setText("Engine stalls when cold");
        // Two photos chosen in the file picker.
        feedback.findViewById(R.id.question_feedback_add_picture_btn).performClick();
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        for (String name : new String[]{"dash.png", "engine.png"}) {
            File photo = new File(feedback.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(photo.getAbsolutePath());
        }
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", photos));

        View send = found(feedback.getWindow().getDecorView(), "Send").get(0);
        send.performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(1, found(refused.getWindow().getDecorView(), "Please fill in a contact phone number").size());
        refused.dismiss();

        ((EditText) feedback.findViewById(R.id.question_feedback_phone_et)).setText("555-0100");
        send.performClick();
        waitFor(feedback::isFinishing);
        assertEquals(1, found(ShadowToast.getLatestToast().getView(), "Feedback sent").size());
        Map<String, String> stored = servers.platform().feedbacks().get(0);
        assertEquals("555-0100", stored.get("phoneNumber"));
        assertEquals("Engine stalls when cold", stored.get("questDesc"));
        // The app's log archive and the two photos, as compressed by the app.
        assertTrue(stored.get("file0").endsWith("LogFile.zip"));
        assertTrue(stored.get("file2").endsWith(".jpg") && !stored.containsKey("file3"));
    }

    private static ArrayList<View> found(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }
}
