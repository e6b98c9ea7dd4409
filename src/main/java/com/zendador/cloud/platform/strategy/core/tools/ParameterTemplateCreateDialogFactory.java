/*
 * Builds a non-cancelable dialog that asks for a template name. Builder.create inflates the layout
 * and binds its three views. setOnTemplateCreateListener hooks the save button. build hooks the
 * close button and wraps the dialog so callers can show and dismiss it. Saving passes the trimmed
 * name to the listener and clears the field, but does not close the dialog.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class ParameterTemplateCreateDialogFactory {

    private AlertDialogPlus alertDialogPlus;

    private ParameterTemplateCreateDialogFactory(AlertDialogPlus alertDialogPlus) {
        this.alertDialogPlus = alertDialogPlus;
        // Marks the dialog not cancelable, so closing is left to the close button and dismiss().
        this.alertDialogPlus.setCancelable(false);
    }

    public void show() {
        alertDialogPlus.show();
    }

    public void dismiss() {
        alertDialogPlus.getDialog().dismiss();
    }

    public interface OnTemplateCreateListener {
        void createTemplate(String templateName);
    }

    private static class ViewHolder {

        private ImageButton dialogAddTemplateClose;
        private EditText dialogAddTemplateName;
        private FancyButton dialogAddTemplateSave;

        public ViewHolder(View view) {
            dialogAddTemplateClose = (ImageButton) view.findViewById(R.id.dialog_add_template_close);
            dialogAddTemplateName = (EditText) view.findViewById(R.id.dialog_add_template_name);
            dialogAddTemplateSave = (FancyButton) view.findViewById(R.id.dialog_add_template_save);
        }
    }

    public static class Builder {

        private AlertDialogPlus dialogPlus;
        private ViewHolder viewHolder;

        private Builder(Context context) {
            dialogPlus = AlertDialogPlus.create(context);
            View addTemplateView = LayoutInflater.from(context).inflate(R.layout.dialog_create_parameter_template, null);
            viewHolder = new ViewHolder(addTemplateView);
            dialogPlus.setView(addTemplateView);
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder setOnTemplateCreateListener(OnTemplateCreateListener listener) {
            // The trimmed name may be empty and is passed on without checks; the field is cleared
            // even when no listener is set.
            viewHolder.dialogAddTemplateSave.setOnClickListener(view -> {
                String templateName = viewHolder.dialogAddTemplateName.getText().toString().trim();
                if (listener != null) {
                    listener.createTemplate(templateName);
                }
                viewHolder.dialogAddTemplateName.setText("");
            });
            return this;
        }

        /**
         * Each call to build returns a new wrapper around the same dialog and re-binds the close
         * button.
         */
        public ParameterTemplateCreateDialogFactory build() {
            viewHolder.dialogAddTemplateClose.setOnClickListener(view -> {
                dialogPlus.getDialog().dismiss();
            });

            return new ParameterTemplateCreateDialogFactory(dialogPlus);
        }

    }


}
