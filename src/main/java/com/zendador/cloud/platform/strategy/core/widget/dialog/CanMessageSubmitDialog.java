package com.zendador.cloud.platform.strategy.core.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;

import java.util.Locale;

/**
 * Enters or edits a CAN frame to send: extended or standard id, data or remote frame, the id in
 * hex and the 8 data bytes in hex, spaces allowed between bytes ("01 02 ..."). Confirming hands
 * the frame to the listener; the dialog stays open until the caller closes it after a save.
 */
public class CanMessageSubmitDialog extends BaseAppCompatDialog {

    /**
     * Hex digits of a CAN id.
     */
    public static final int CAN_ID_LENGTH = 8;

    /**
     * Characters of the data as typed: 8 bytes of two hex digits with a space between them.
     */
    public static final int CAN_DATA_LENGTH = 23;

    private CheckBox extendedFrameCheckBox;
    private CheckBox remoteFrameCheckBox;
    private EditText canIdEditText;
    private EditText canDataEditText;
    private OnCanMessageSubmitListener onCanMessageSubmitListener;

    public CanMessageSubmitDialog(Context context) {
        super(context);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.misc_dialog_can_message_submit;
    }

    @Override
    protected void onViewCreated(View contentView) {
        extendedFrameCheckBox = contentView.findViewById(R.id.misc_can_message_extended_frame);
        remoteFrameCheckBox = contentView.findViewById(R.id.misc_can_message_remote_frame);
        canIdEditText = contentView.findViewById(R.id.misc_can_message_id);
        canDataEditText = contentView.findViewById(R.id.misc_can_message_data);
        canIdEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CAN_ID_LENGTH)});
        canDataEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CAN_DATA_LENGTH)});
        Button confirmButton = contentView.findViewById(R.id.misc_can_message_confirm);
        Button cancelButton = contentView.findViewById(R.id.misc_can_message_cancel);
        confirmButton.setOnClickListener(v -> {
            if (onCanMessageSubmitListener != null) {
                onCanMessageSubmitListener.onSubmit(buildEntity());
            }
        });
        cancelButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Shows the dialog filled with the frame to edit.
     */
    public void show(CanSendDataInfoEntity entity) {
        if (entity != null) {
            extendedFrameCheckBox.setChecked(entity.getFrameFormat() == 1);
            remoteFrameCheckBox.setChecked(entity.getFrameType() == 1);
            canIdEditText.setText(entity.getCanId());
            canDataEditText.setText(formatData(entity.getCanData()));
        }
        show();
    }

    private CanSendDataInfoEntity buildEntity() {
        CanSendDataInfoEntity entity = new CanSendDataInfoEntity();
        entity.setFrameFormat(extendedFrameCheckBox.isChecked() ? 1 : 0);
        entity.setFrameType(remoteFrameCheckBox.isChecked() ? 1 : 0);
        entity.setCanId(canIdEditText.getText().toString().trim().toUpperCase(Locale.US));
        entity.setCanData(parseData(canDataEditText.getText().toString()));
        return entity;
    }

    /**
     * The data as stored: hex digits only, upper case ("01 0a" gives "010A").
     */
    static String parseData(String typed) {
        return typed == null ? "" : typed.replaceAll("\\s", "").toUpperCase(Locale.US);
    }

    /**
     * The stored data as typed: bytes separated by spaces ("010A" gives "01 0A").
     */
    static String formatData(String data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length(); i += 2) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(data, i, Math.min(i + 2, data.length()));
        }
        return builder.toString();
    }

    public interface OnCanMessageSubmitListener {
        void onSubmit(CanSendDataInfoEntity entity);
    }

    public static class Builder {

        private final Context context;
        private OnCanMessageSubmitListener onCanMessageSubmitListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnCanMessageSubmitListener(OnCanMessageSubmitListener listener) {
            this.onCanMessageSubmitListener = listener;
            return this;
        }

        public CanMessageSubmitDialog build() {
            CanMessageSubmitDialog dialog = new CanMessageSubmitDialog(context);
            dialog.onCanMessageSubmitListener = onCanMessageSubmitListener;
            return dialog;
        }
    }
}
