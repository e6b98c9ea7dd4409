/*
 * Vehicle detection menu whose finish is replaced by a two-step exit. A confirm dialog comes
 * first, then a take-away-box warning with sound, and finally a disconnect event. finish and
 * onDestroy share the sound player, and onDestroy stops it if the screen goes away while it plays.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.event.DetectionVehicleHomeEvent;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultTechnicianDetectionMenuActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.TechnicianDetectionMenuFragment;
import com.zendador.cloud.platform.syh.app.tools.TakeAwayBoxWarningMediaTools;

@RouterName("detection$menu$vehicle")
public class TechnicianDetectionMenuActivity extends DefaultTechnicianDetectionMenuActivity {

    /**
     * Created only after the user confirms the exit, and released in onDestroy.
     */
    private TakeAwayBoxWarningMediaTools mediaTools;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null){
            fragment = new TechnicianDetectionMenuFragment();
        }
        return fragment;
    }

    //确认退出检测后，播放提示并提醒取走设备，再断开连接
    @Override
    public void finish() {
        // This override does not close the activity itself; the confirm path ends by posting
        // DetectionVehicleHomeEvent.disconnect. Cancel passes no listener, so nothing in this
        // method runs on cancel.
        getUiHelper().showTips(R.string.detection_connect_label_title, R.string.detection_connect_tips_quit_detection,
                R.string.label_dialog_button_confirm, (dialog1, which) -> {
                    // The player is made once with the application context and reused if finish is
                    // triggered again.
                    if (mediaTools==null){
                        mediaTools = new TakeAwayBoxWarningMediaTools(getApplicationContext());
                    }
                    mediaTools.play();
                    getUiHelper().showTips(R.string.warning_take_away_box_title, R.string.warning_take_away_box_message, R.string.label_dialog_button_confirm
                            , (dialog2, which1) -> {
                                // The sound is stopped before the disconnect event is posted.
                                if (mediaTools != null && mediaTools.isPlaying()) {
                                    mediaTools.stop();
                                }
                                DetectionVehicleHomeEvent.disconnect().post();
                            });
                }, R.string.label_dialog_button_cancel, null);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a warning that is still playing when the screen is destroyed, then drops the
        // player.
        if (mediaTools != null) {
            if (mediaTools.isPlaying()) {
                mediaTools.stop();
            }
            mediaTools = null;
        }
    }
}
