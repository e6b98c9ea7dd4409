/*
 * Shows one row per diagnostic trouble code and opens that code's detail page when the row is
 * tapped. bindView does not build the row itself. It packs its arguments into a join point and a
 * DefaultDtcInfoListAdapter$AjcClosure1, then hands the closure to DtcInfoAspect.adviceBindView.
 * The static bindView_aroundBody0 holds the row logic that the closure carries: reuse or inflate
 * the row view, hide the fault icon, show the code and content text and attach the router click.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.privobex.core.aop.DtcInfoAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class DefaultDtcInfoListAdapter extends BaseListAdapter<DtcInfoEntity> {
    /**
     * Static description of the bindView execution join point; the static initializer sets it once
     * through ajc$preClinit, before any bindView call reads it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    // join point of bindView, advised by DtcInfoAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("DefaultDtcInfoListAdapter.java", DefaultDtcInfoListAdapter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "bindView",
                        "com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcInfoListAdapter",
                        "int:android.view.View:android.view.ViewGroup", "position:convertView:parent", "",
                        "android.view.View"), 20);
    }

    public DefaultDtcInfoListAdapter(Context context) {
        super(context);
    }

    /**
     * The row runs through DtcInfoAspect's around advice, which builds it in place of the body.
     */
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // position is boxed because join point arguments travel as an Object array.
        Object[] args = {Conversions.intObject(position), convertView, parent};
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, args);
        // Order must match what AjcClosure1.run reads: adapter, position, view, parent, join point.
        Object[] state = {this, Conversions.intObject(position), convertView, parent, joinPoint};
        return DtcInfoAspect.aspectOf().adviceBindView(new DefaultDtcInfoListAdapter$AjcClosure1(state)
                .linkClosureAndJoinPoint(69648));
    }

    static final View bindView_aroundBody0(DefaultDtcInfoListAdapter adapter, int position, View convertView,
            ViewGroup parent, JoinPoint joinPoint) {
        // A recycled row is reused as is; only a missing one is inflated from adapter_dtc_info,
        // with no parent attached.
        convertView = convertView == null ? adapter.getInflater().inflate(R.layout.adapter_dtc_info, null) : convertView;
        DtcInfoEntity entity = adapter.getItem(position);
        // 图标
        View iconView = adapter.parseView(convertView, R.id.dtc_item_icon_fault);
        TextView nameView = (TextView) adapter.parseView(convertView, R.id.dtc_item_name);

        iconView.setVisibility(View.GONE);

        String code = entity.code;
        String content = entity.content;
        // An empty code shows the content alone; otherwise code "P0300" with content "Misfire"
        // shows "P0300:Misfire".
        if (Check.isEmpty(code)) nameView.setText(content);
        else nameView.setText(code + ":" + content);

        // The listener captures this position's entity and is replaced when a recycled row is
        // rebound, so a tap opens the detail route for the entity on screen, passing its id and
        // is_show_ll02 set to false.
        convertView.setOnClickListener(v -> {
            RouterWrapper.newBuilder(adapter.getContext())
                    .setRouterName("detection$diagnosis$dtc_item")
                    .setParams(RouterWrapper.ParameterBuilder.create()
                            .addParam("id", entity.id)
                            .addParam("is_show_ll02", false)
                            .build())
                    .build()
                    .start();
        });
        return convertView;
    }
}
