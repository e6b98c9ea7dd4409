package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.event.DtcInfoEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.tools.ResourcesHelper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcInfoListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * DTC info page: the DTC list, and a custom title view made of the page title and the DTC type
 * shown. With more than one readable type, tapping the title opens the type list; picking a type
 * posts DtcInfoEvent.readDtcInfo with it.
 */
public class DefaultDtcInfoViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_dtc_info;

    private final Context context;
    private final View customTitleView;
    private final TextView titleTextView;
    private final TextView subtitleTextView;
    private final ListView dtcListView;
    private final TextView emptyView;
    private final DefaultDtcInfoListAdapter dtcInfoListAdapter;

    private ListPopupWindow dtcTypesWindow;

    public DefaultDtcInfoViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        customTitleView = LayoutInflater.from(context).inflate(R.layout.mvp2_layout_dtc_info_title, null);
        titleTextView = (TextView) customTitleView.findViewById(R.id.dtc_info_title_text_view);
        subtitleTextView = (TextView) customTitleView.findViewById(R.id.dtc_info_subtitle_text_view);
        subtitleTextView.setVisibility(View.GONE);

        dtcListView = (ListView) itemView.findViewById(R.id.dtc_info_list_view);
        emptyView = (TextView) itemView.findViewById(R.id.dtc_info_empty_view);
        dtcInfoListAdapter = new DefaultDtcInfoListAdapter(context);
        dtcListView.setAdapter(dtcInfoListAdapter);
        dtcListView.setEmptyView(emptyView);
    }

    public View getCustomTitleView() {
        return customTitleView;
    }

    public void setText(@StringRes int resId) {
        titleTextView.setText(resId);
    }

    /**
     * Shows the current DTC type under the page title; null or empty hides the line.
     */
    public void setTitle(String title) {
        subtitleTextView.setText(title);
        subtitleTextView.setVisibility(Check.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * Offers the readable types under the title bar. With one type or none the title is not
     * clickable, as there is nothing to choose.
     */
    public void setDtcTypes(TitleBar titleBar, List<DtcType> dtcTypes) {
        if (dtcTypesWindow != null && dtcTypesWindow.isShowing()) {
            dtcTypesWindow.dismiss();
        }
        dtcTypesWindow = null;
        if (Check.isEmpty(dtcTypes) || dtcTypes.size() < 2) {
            customTitleView.setOnClickListener(null);
            customTitleView.setClickable(false);
            return;
        }
        List<DtcType> types = new ArrayList<>(dtcTypes);
        List<String> names = new ArrayList<>();
        for (DtcType type : types) {
            names.add(ResourcesHelper.getDtcTypeDescription(context, type));
        }
        ListPopupWindow window = new ListPopupWindow(context);
        window.setAnchorView(titleBar);
        window.setModal(true);
        window.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        window.setOnItemClickListener((parent, view, position, id) -> {
            window.dismiss();
            DtcInfoEvent.readDtcInfo().post(types.get(position));
        });
        dtcTypesWindow = window;
        customTitleView.setOnClickListener(v -> {
            if (window.isShowing()) {
                window.dismiss();
            } else {
                window.show();
            }
        });
    }

    /**
     * Replaces the shown DTCs; null or empty shows the empty hint.
     */
    public void setDtcInfos(List<DtcInfoEntity> dtcInfos) {
        dtcInfoListAdapter.setList(dtcInfos);
    }
}
