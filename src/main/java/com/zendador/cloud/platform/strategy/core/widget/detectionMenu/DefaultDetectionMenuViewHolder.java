package com.zendador.cloud.platform.strategy.core.widget.detectionMenu;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;

/**
 * Row of the detection menu (R.layout.item_default_detection_menu): icon, name and the button that
 * takes the click. Any of the three may be missing from a layout; setters then skip it.
 */
public class DefaultDetectionMenuViewHolder extends RecyclerView.ViewHolder {

    private final ImageView iconView;
    private final TextView nameView;
    private final Button button;

    public DefaultDetectionMenuViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.item_menu_icon);
        nameView = (TextView) itemView.findViewById(R.id.item_menu_name);
        button = (Button) itemView.findViewById(R.id.item_menu_button);
    }

    /**
     * A resource id of 0 clears the icon.
     */
    public void setIcon(int iconResId) {
        if (iconView != null) {
            iconView.setImageResource(iconResId);
        }
    }

    /**
     * A resource id of 0 clears the name.
     */
    public void setName(int nameResId) {
        if (nameView != null) {
            if (nameResId == 0) {
                nameView.setText(null);
            } else {
                nameView.setText(nameResId);
            }
        }
    }

    /**
     * A disabled entry is dimmed and takes no clicks.
     */
    public void setEnabled(boolean enabled) {
        itemView.setEnabled(enabled);
        itemView.setAlpha(enabled ? 1.0F : 0.4F);
        if (iconView != null) iconView.setEnabled(enabled);
        if (nameView != null) nameView.setEnabled(enabled);
        if (button != null) button.setEnabled(enabled);
    }

    public Button getButton() {
        return button;
    }
}
