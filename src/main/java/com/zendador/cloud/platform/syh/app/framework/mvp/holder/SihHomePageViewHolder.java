/*
 * Binds the home page: vehicle spinner, connect-box view, scan and AP-info buttons, VIN field,
 * guide link and connect-tips button. The constructor stores the Activity, finds the views in
 * initView and then attaches the guide handler in setEvent. That order matters because setEvent
 * uses showGuideTextView and the highlighted views. A tap on the guide link runs a three-page
 * highlight tour over the spinner, the AP-info button and the connect-box view. setGuideVisibility
 * decides whether the guide group shows, and setVehicleSeriesList fills the spinner and reveals
 * the VIN field once a series past position 0 is chosen.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.technician.helper.PhoneDeviceInfoHelper;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.tools.ConnectGuideTools;
import com.zendador.cloud.platform.syh.app.widget.SihVehicleModelCompatSpinner;

import java.util.List;

public class SihHomePageViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_syh_home_page;

    public SihVehicleModelCompatSpinner vehicleSpinner;
    public View connectBoxView;
    public TextView btn_scan,showGuideTextView;
    public RelativeLayout btn_set_ap_info;
    public EditText et_vin_van;
    private LinearLayout btn_show_connect_tips;

    private Activity activity;
    private LinearLayout guide_group;

    public SihHomePageViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        initView(itemView);
        setEvent();
    }

    /**
     * The tour is built anew on each tap. Each page places its guide layout below the highlighted
     * view with an offset of 25, and the last page draws a circle with padding 5. alwaysShow(true)
     * asks the guide library to show the tour on every tap.
     */
    private void setEvent(){
        showGuideTextView.setOnClickListener(view -> NewbieGuide.with(activity)
                .setLabel("guide")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(vehicleSpinner, new RelativeGuide(R.layout.view_guide_simple1, Gravity.BOTTOM, 25))
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(btn_set_ap_info, new RelativeGuide(R.layout.view_guide_simple2, Gravity.BOTTOM, 25))
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(connectBoxView, HighLight.Shape.CIRCLE,5 ,new RelativeGuide(R.layout.view_guide_simple4, Gravity.BOTTOM,25))
                )
                .alwaysShow(true)
                .show());
    }

    public void setGuideVisibility(boolean needVisibility) {
            // The group can show only on Android O (API 26) and newer, or on older devices when
            // the helper says a manual connect is needed. Anywhere else it stays GONE whatever
            // needVisibility is. For example, API 24 with isNeedManualConnect false gives GONE
            // even when called with true.
            if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) || PhoneDeviceInfoHelper.getInstance().isNeedManualConnect()) {
            if (needVisibility) {
                guide_group.setVisibility(View.VISIBLE);
            } else {
                guide_group.setVisibility(View.GONE);
            }
        } else {
            guide_group.setVisibility(View.GONE);
        }
    }

    private void initView(View rootView) {
        vehicleSpinner = (SihVehicleModelCompatSpinner) rootView.findViewById(R.id.vehicle_spinner);
        connectBoxView = rootView.findViewById(R.id.connect_box_view);
        btn_scan = rootView.findViewById(R.id.btn_scan);
        btn_set_ap_info = rootView.findViewById(R.id.btn_set_ap_info);
        showGuideTextView = rootView.findViewById(R.id.btn_show_guide);
        guide_group = rootView.findViewById(R.id.guide_group);
        et_vin_van = rootView.findViewById(R.id.et_vin_van);
        btn_show_connect_tips = rootView.findViewById(R.id.btn_show_connect_tips);

        // The guide link's string resource holds HTML markup, which is rendered here rather than
        // shown as raw tags.
        showGuideTextView.setText(Html.fromHtml($context().getResources().getString(R.string.sih_home_page_connect_guide)));

        // This runs with true while binding, so the SDK and manual-connect check alone sets the
        // first state.
        setGuideVisibility(true);

        btn_show_connect_tips.setOnClickListener(v -> {
            // Each tap builds a new ConnectGuideTools with an empty callback and only shows the
            // connect-box tips.
            ConnectGuideTools connectGuideTools = new ConnectGuideTools($context(),() -> {

            });
            connectGuideTools.showConnectBoxTips();
        });
    }

    public void setVehicleSeriesList(List<String> list) {
        // Each item is shown as its own string through the identity mapper, and the scan prompt
        // string is passed along with the list.
        vehicleSpinner.initializeSimpleContent($context().getString(R.string.connectbox_online_scan), list, item -> {
            return item;
        });
        vehicleSpinner.setSpinnerEventsListener(new SihVehicleModelCompatSpinner.OnSpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {

            }

            @Override
            public void onSpinnerClosed() {
                // Only positions 1 and above show the VIN field, so position 0 or no selection
                // leaves it unchanged. Nothing here hides the field again once it is visible.
                if (vehicleSpinner.getSelectedItemPosition() >= 1) {

                    et_vin_van.setVisibility(View.VISIBLE);
                }

            }
        });

    }
}
