/*
 * Replaces the DTC list adapter's bindView with its own row binding: it reuses or inflates the row
 * view, hides the fault icon, shows the entry's content text and makes a tap open the detail route
 * for that entry's id. Because proceed is never called, the adapter's own bindView body does not
 * run. The aspect instance is created once in the static initializer and handed out through
 * aspectOf.
 */
package com.privobex.core.aop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcInfoListAdapter;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class DtcInfoAspect extends BaseAspect {

    @Pointcut("execution( * com.zendador.cloud.platform.strategy.core.ui.adapters.DefaultDtcInfoListAdapter.bindView(..))")
    public void bindView() {

    }

    @Around("bindView()")
    public View adviceBindView(final ProceedingJoinPoint joinPoint) {
        Object[] parameters = joinPoint.getArgs();
        // Arguments follow bindView's order: position, recycled row view, parent.
        int position = super.obtainParameter(parameters, 0);
        View convertView = super.obtainParameter(parameters, 1);
        ViewGroup parent = super.obtainParameter(parameters, 2);

        // A null convertView means there is no row to recycle, so a new one is inflated with no
        // parent attached.
        if (convertView == null) {
            convertView = ((DefaultDtcInfoListAdapter) joinPoint.getTarget()).getInflater().inflate(R.layout.adapter_dtc_info, null);
        }

        final DtcInfoEntity entity = ((DefaultDtcInfoListAdapter) joinPoint.getTarget()).getItem(position);
        View icon = convertView.findViewById(com.privobex.core.R.id.dtc_item_icon_fault);
        TextView name = (TextView) convertView.findViewById(com.privobex.core.R.id.dtc_item_name);

        icon.setVisibility(View.GONE);
        name.setText(entity.content);
        // The listener is set on each bind, so a recycled row's old listener is replaced and
        // refers to the entity at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterWrapper.newBuilder(getContext()).setRouterName("detection$diagnosis$dtc_item").setParams(RouterWrapper.ParameterBuilder.create().addParam("id", entity.id).build()).build().start();
            }
        });
        return convertView;
    }

    public static DtcInfoAspect aspectOf() {
        // A null instance means the static initializer failed; the stored cause is passed on in
        // the exception.
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.privobex.core.aop.DtcInfoAspect", initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    private static Throwable initFailureCause;

    public static DtcInfoAspect ajc$perSingletonInstance = null;

    static {
        try {
            postClinit();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    private static void postClinit() {
        ajc$perSingletonInstance = new DtcInfoAspect();

    }


}
