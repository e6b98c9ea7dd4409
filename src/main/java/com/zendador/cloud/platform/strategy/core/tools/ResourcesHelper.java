/*
 * Maps a DtcType to its label from the app's string resources. Without a Context it falls back to
 * the description held by DtcType.NONE. A null type, and any constant without its own case, gets
 * the "none" label.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.strategy.core.R;

public final class ResourcesHelper {

    /**
     * A null Context returns NONE's description whatever dtcType is, so the text can differ from
     * the resource label given for the same type when a Context is present.
     */
    public static String getDtcTypeDescription(Context context, DtcType dtcType) {
        if (context == null) {
            return DtcType.NONE.getDescription();
        }
        if (dtcType != null) {
            switch (dtcType) {
                case NONE:
                    return context.getResources().getString(R.string.label_dtc_type_none);
                case A:
                    return context.getResources().getString(R.string.label_dtc_type_a);
                case B:
                    return context.getResources().getString(R.string.label_dtc_type_b);
                case C:
                    return context.getResources().getString(R.string.label_dtc_type_c);
                case D:
                    return context.getResources().getString(R.string.label_dtc_type_d);
                case E:
                    return context.getResources().getString(R.string.label_dtc_type_e);
                case F:
                    return context.getResources().getString(R.string.label_dtc_type_f);
                case G:
                    return context.getResources().getString(R.string.label_dtc_type_g);
                case H:
                    return context.getResources().getString(R.string.label_dtc_type_h);
                case I:
                    return context.getResources().getString(R.string.label_dtc_type_i);
                case J:
                    return context.getResources().getString(R.string.label_dtc_type_j);
                case K:
                    return context.getResources().getString(R.string.label_dtc_type_K);
                case L:
                    return context.getResources().getString(R.string.label_dtc_type_l);
                case M:
                    return context.getResources().getString(R.string.label_dtc_type_m);
                case N:
                    return context.getResources().getString(R.string.label_dtc_type_n);
                case O:
                    return context.getResources().getString(R.string.label_dtc_type_o);
                case P:
                    return context.getResources().getString(R.string.label_dtc_type_p);
                case Q:
                    return context.getResources().getString(R.string.label_dtc_type_q);
                // Covers any DtcType constant not listed above.
                default:
                    return context.getResources().getString(R.string.label_dtc_type_none);
            }
        }
        // Reached only for a null dtcType.
        return context.getResources().getString(R.string.label_dtc_type_none);
    }

}
