package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Closure through which the aspect's around advice runs the body of bindView.
 */
public class DefaultDtcInfoListAdapter$AjcClosure1 extends AroundClosure {
    public DefaultDtcInfoListAdapter$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        // State order is adapter, position, view, parent, join point.
        Object[] state = this.state;
        return DefaultDtcInfoListAdapter.bindView_aroundBody0((DefaultDtcInfoListAdapter) state[0],
                Conversions.intValue(state[1]), (View) state[2], (ViewGroup) state[3], (JoinPoint) state[4]);
    }
}
