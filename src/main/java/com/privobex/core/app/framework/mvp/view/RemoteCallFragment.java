/*
 * Extends the remote call screen so that, in each of the four expert states (handling, calling,
 * transfer, replace host), the parent's display runs first and then two centred white text lines
 * are appended. These show an ECU style and an ECU configuration, read from a stored
 * RemoteEcuSytleEntity. The lines are added to the layout that holds the username label.
 */
package com.privobex.core.app.framework.mvp.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.domain.RemoteEcuSytleEntity;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultRemoteCallFragment;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.privobex.core.R;

public class RemoteCallFragment extends DefaultRemoteCallFragment {


    /**
     * Only delegates to the parent and adds no behaviour of its own.
     */
    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
    }

    @Override
    protected void onDisplayExpertHandling() {
        super.onDisplayExpertHandling();
        // Runs after super so that mView and the username label already exist when the extra lines
        // are attached.
        addEcuInfoView();

    }

    @Override
    protected void onDisplayExpertCalling() {
        super.onDisplayExpertCalling();
        addEcuInfoView();
    }

    @Override
    protected void onDisplayExpertTransfer() {
        super.onDisplayExpertTransfer();
        addEcuInfoView();
    }

    @Override
    protected void onDisplayExpertReplaceHost() {
        super.onDisplayExpertReplaceHost();
        addEcuInfoView();
    }

    /**
     * Each call appends two new TextViews and removes none, so entering expert states more than
     * once adds a further pair each time.
     */
    private void addEcuInfoView(){
        TextView usernameLabel = (TextView) mView.findViewById(R.id.username_textView);
        TextView ecuStyleTextView = new TextView(getContext());
        // Full width with weight 1.0, so inside a vertical LinearLayout the new line shares any
        // spare height with other weighted children.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        ecuStyleTextView.setLayoutParams(params);
        ecuStyleTextView.setGravity(Gravity.CENTER);
        ecuStyleTextView.setTextColor(Color.WHITE);
        // setTextSize with a single argument uses sp, while the top padding of 20 below is in
        // pixels.
        ecuStyleTextView.setTextSize(15);
        ecuStyleTextView.setPadding(0,20,0,0);

        TextView ecuConfigTextView = new TextView(getContext());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        ecuConfigTextView.setLayoutParams(params2);
        ecuConfigTextView.setGravity(Gravity.CENTER);
        ecuConfigTextView.setTextColor(Color.WHITE);
        ecuConfigTextView.setTextSize(15);
        ecuConfigTextView.setPadding(0,20,0,0);

        // Requires the username label's parent to be a LinearLayout. Otherwise this cast throws a
        // ClassCastException.
        LinearLayout parentView = (LinearLayout) usernameLabel.getParent();
        RemoteEcuSytleEntity ecuStyleEntity = PreferenceSettings.getInstance().obtainTargetInfo(RemoteEcuSytleEntity.class);
        // If the stored entity is null or a field is empty, that TextView keeps no text but is
        // still added below, taking up only its padding.
        if (ecuStyleEntity != null && !Utils.isTextEmpty(ecuStyleEntity.getEcuStyle())) {
            ecuStyleTextView.setText(getContext().getResources().getString(R.string.remote_ecu_style_title) + ecuStyleEntity.getEcuStyle());
        }
        if (ecuStyleEntity != null && !Utils.isTextEmpty(ecuStyleEntity.getEcuConfig())) {
            ecuConfigTextView.setText(getContext().getResources().getString(R.string.remote_ecu_config_title) + ecuStyleEntity.getEcuConfig());
        }
        // Style is added before config, so it appears first, after any existing children of the
        // parent.
        parentView.addView(ecuStyleTextView);
        parentView.addView(ecuConfigTextView);
    }



}
