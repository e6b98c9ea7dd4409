/*
 * Drives the page shown while Wi-Fi is off: a static icon, a frame animation and a
 * WifiHandleButton. Pressing the button swaps the icon for the running animation and hands the
 * pressed view to the consumer given at construction. resetUI runs at the end of the constructor
 * and through the WifiDisableView interface; it stops the animation and restores the icon and the
 * button.
 */
package com.zendador.cloud.platform.strategy.technician.framework.mvp.holder;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.function.IDefaultWifiConnectFunctionFunction;
import com.zendador.cloud.platform.strategy.technician.widget.button.WifiHandleButton;

public class DefaultWifiDisableViewHolder extends ViewHolder
        implements IDefaultWifiConnectFunctionFunction.View.WifiDisableView{

    public static final int LAYOUT_ID = R.layout.page_default_wifi_disable;

    // region p#binding UI
    public final ImageView wifiDisabledImage;
    public final View wifiEnableAnimation;
    public final WifiHandleButton wifiHandleButton;
    // endregion

    protected AnimationDrawable wifiEnableAnimationDrawable;

    public DefaultWifiDisableViewHolder(@NonNull View view, final ExecuteConsumer<View> consumer){
        super(view);
        wifiDisabledImage = (ImageView) view.findViewById(R.id.wifi_disabled_image);
        wifiEnableAnimation = view.findViewById(R.id.wifi_enable_animation);
        wifiHandleButton = (WifiHandleButton) view.findViewById(R.id.wifiHandleButton);
        // The background is read once here; the cast needs it to be an AnimationDrawable,
        // otherwise construction fails with ClassCastException.
        wifiEnableAnimationDrawable = (AnimationDrawable)wifiEnableAnimation.getBackground();

        wifiHandleButton.setWifiHandleListener(theCurrentView -> {
            wifiDisabledImage.setVisibility(View.INVISIBLE);
            wifiEnableAnimation.setVisibility(View.VISIBLE);
            wifiEnableAnimationDrawable.start();
            // Exceptions from the consumer are printed and the page is returned to its idle
            // state. A null consumer throws NullPointerException inside the try and is caught
            // the same way.
            try {
                consumer.accept(theCurrentView);
            } catch (Exception e) {
                e.printStackTrace();
                resetUI();
            }
        });

        this.resetUI();
    }

    @Override
    public void resetUI(){
        // Stopping an animation that never started has no effect, so this also serves as the
        // initial state set by the constructor.
        wifiEnableAnimationDrawable.stop();
        wifiDisabledImage.setVisibility(View.VISIBLE);
        wifiEnableAnimation.setVisibility(View.INVISIBLE);
        wifiHandleButton.reset();
    }

}
