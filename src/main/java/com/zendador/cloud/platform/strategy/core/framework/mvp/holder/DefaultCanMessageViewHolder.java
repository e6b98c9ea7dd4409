package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CanMessageDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.CanMessageEvent;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * CAN message page: the stored messages with a check box each, the edit buttons (add, edit,
 * delete, move up, move down) and the send settings (rounds, delay between rounds and between
 * frames) with Send and Stop. Every button only posts the matching CanMessageEvent; the page
 * reacts to those events.
 * <p>
 * While sending, totalCount counts the frames still to send and messageCount is the number of
 * frames in one round; the send times left are shown beside the settings.
 */
public class DefaultCanMessageViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_can_message;

    /**
     * Used when a send setting is left blank.
     */
    public static final int DEFAULT_SEND_TIMES = 1;
    public static final int DEFAULT_TIME_INTERVAL = 100;
    public static final int DEFAULT_FRAME_TIME_INTERVAL = 10;

    public final RecyclerView messageRecyclerView;
    public final Button addButton;
    public final Button editButton;
    public final Button deleteButton;
    public final Button moveUpButton;
    public final Button moveDownButton;
    public final EditText sendTimesEditText;
    public final EditText timeIntervalEditText;
    public final EditText frameTimeIntervalEditText;
    public final TextView remainingTimesTextView;
    public final Button sendButton;
    public final Button stopButton;

    /**
     * Frames still to send in the current run.
     */
    public int totalCount;
    /**
     * Frames of one round of the current run.
     */
    public int messageCount;

    private int sendTimes;
    private final CanMessageListAdapter adapter = new CanMessageListAdapter();

    public DefaultCanMessageViewHolder(View itemView) {
        super(itemView);
        messageRecyclerView = (RecyclerView) itemView.findViewById(R.id.can_message_recycler_view);
        addButton = (Button) itemView.findViewById(R.id.can_message_add_button);
        editButton = (Button) itemView.findViewById(R.id.can_message_edit_button);
        deleteButton = (Button) itemView.findViewById(R.id.can_message_delete_button);
        moveUpButton = (Button) itemView.findViewById(R.id.can_message_move_up_button);
        moveDownButton = (Button) itemView.findViewById(R.id.can_message_move_down_button);
        sendTimesEditText = (EditText) itemView.findViewById(R.id.can_message_send_times_edit_text);
        timeIntervalEditText = (EditText) itemView.findViewById(R.id.can_message_time_interval_edit_text);
        frameTimeIntervalEditText = (EditText) itemView.findViewById(R.id.can_message_frame_time_interval_edit_text);
        remainingTimesTextView = (TextView) itemView.findViewById(R.id.can_message_remaining_times_text_view);
        sendButton = (Button) itemView.findViewById(R.id.can_message_send_button);
        stopButton = (Button) itemView.findViewById(R.id.can_message_stop_button);

        messageRecyclerView.setLayoutManager(new LinearLayoutManager($context()));
        messageRecyclerView.setAdapter(adapter);

        // Moving needs exactly one selected message; the SELECTED event enables the buttons.
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);
        stopButton.setEnabled(false);
        setSendTimes(0);

        initClickListener();
    }

    protected void initClickListener() {
        addButton.setOnClickListener(v -> CanMessageEvent.insert().post());
        editButton.setOnClickListener(v -> {
            List<CanSendDataInfoEntity> selected = adapter.getSelectedItems();
            if (selected.size() != 1) {
                toast(R.string.mvp2_can_message_select_one_tip);
                return;
            }
            CanMessageEvent.update().post(selected.get(0));
        });
        deleteButton.setOnClickListener(v -> {
            List<CanSendDataInfoEntity> selected = adapter.getSelectedItems();
            if (selected.isEmpty()) {
                toast(R.string.mvp2_can_message_select_tip);
                return;
            }
            CanMessageEvent.delete().post(selected);
        });
        moveUpButton.setOnClickListener(v -> {
            List<CanSendDataInfoEntity> selected = adapter.getSelectedItems();
            if (selected.size() == 1) {
                CanMessageEvent.moveUp().post(selected.get(0));
            }
        });
        moveDownButton.setOnClickListener(v -> {
            List<CanSendDataInfoEntity> selected = adapter.getSelectedItems();
            if (selected.size() == 1) {
                CanMessageEvent.moveDown().post(selected.get(0));
            }
        });
        sendButton.setOnClickListener(v -> {
            CanMessageDataModel model = createSendModel();
            if (model == null) {
                toast(R.string.mvp2_can_message_select_tip);
                return;
            }
            CanMessageEvent.startSend().post(model);
        });
        stopButton.setOnClickListener(v -> CanMessageEvent.stopSend().post(true));
    }

    /**
     * Builds the send settings from the selected messages and the input fields, and resets the
     * counters for the run: with 3 selected messages and 2 send times, messageCount is 3 and
     * totalCount 6. Returns null when no message is selected.
     */
    public CanMessageDataModel createSendModel() {
        List<CanSendDataInfoEntity> selected = adapter.getSelectedItems();
        if (selected.isEmpty()) {
            return null;
        }
        int times = Math.max(1, parseInt(sendTimesEditText, DEFAULT_SEND_TIMES));
        List<CanSendDataInfoEntity> sendData = new ArrayList<>();
        int size = selected.size();
        for (int index = 0; index < size; index++) {
            CanSendDataInfoEntity entity = selected.get(index);
            // The presenter sends larger orders first, so the list order becomes the send order.
            entity.setOrder((long) (size - index));
            sendData.add(entity);
        }
        CanMessageDataModel model = new CanMessageDataModel();
        model.setSendData(sendData);
        model.setSendTimes(times);
        model.setTimeInterval(Math.max(0, parseInt(timeIntervalEditText, DEFAULT_TIME_INTERVAL)));
        model.setFrameTimeInterval(Math.max(0, parseInt(frameTimeIntervalEditText, DEFAULT_FRAME_TIME_INTERVAL)));

        messageCount = size;
        totalCount = size * times;
        setSendTimes(times);
        return model;
    }

    /**
     * The send times left in the current run.
     */
    public int getSendTimes() {
        return sendTimes;
    }

    /**
     * Values below 0 are shown and kept as 0.
     */
    public void setSendTimes(int sendTimes) {
        this.sendTimes = Math.max(0, sendTimes);
        remainingTimesTextView.setText(String.valueOf(this.sendTimes));
    }

    public CanMessageListAdapter getAdapter() {
        return adapter;
    }

    private void toast(int resId) {
        Toaster.info($context(), $context().getString(resId)).show();
    }

    /**
     * The field's number, or the fallback when it is blank or not a number.
     */
    private static int parseInt(EditText editText, int fallback) {
        String text = editText.getText() == null ? null : editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return fallback;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * The stored CAN messages, each with a check box. Every change of the selection posts
     * CanMessageEvent.selected with the selected messages in list order.
     */
    public static class CanMessageListAdapter extends RecyclerView.Adapter<CanMessageListAdapter.ItemHolder> {

        private List<CanSendDataInfoEntity> items = new ArrayList<>();

        /**
         * Replaces the messages with a copy of the list; null empties it. The selection is taken
         * from each message's active flag.
         */
        public void set(List<CanSendDataInfoEntity> entities) {
            items = entities == null ? new ArrayList<>() : new ArrayList<>(entities);
            notifyDataSetChanged();
        }

        /**
         * Unselects every message and posts the empty selection.
         */
        public void resetSelectedArray() {
            for (CanSendDataInfoEntity item : items) {
                item.setActive(Boolean.FALSE);
            }
            notifyDataSetChanged();
            CanMessageEvent.selected().post(getSelectedItems());
        }

        /**
         * The selected messages in list order; never null.
         */
        public List<CanSendDataInfoEntity> getSelectedItems() {
            List<CanSendDataInfoEntity> selected = new ArrayList<>();
            for (CanSendDataInfoEntity item : items) {
                if (Boolean.TRUE.equals(item.getActive())) {
                    selected.add(item);
                }
            }
            return selected;
        }

        public List<CanSendDataInfoEntity> getItems() {
            return items;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mvp2_item_can_message, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            CanSendDataInfoEntity item = items.get(position);
            holder.indexView.setText(String.valueOf(position + 1));
            holder.canIdView.setText(item.getCanId());
            holder.canDataView.setText(item.getCanData());
            holder.frameView.setText(item.getFrameFormat() == 1
                    ? R.string.mvp2_can_frame_format_extended : R.string.mvp2_can_frame_format_standard);
            // A click listener rather than a change listener, so setChecked during bind is not
            // taken as a selection.
            holder.checkBox.setChecked(Boolean.TRUE.equals(item.getActive()));
            holder.checkBox.setOnClickListener(v -> toggle(item, holder.checkBox.isChecked()));
            holder.itemView.setOnClickListener(v -> {
                boolean checked = !Boolean.TRUE.equals(item.getActive());
                holder.checkBox.setChecked(checked);
                toggle(item, checked);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void toggle(CanSendDataInfoEntity item, boolean checked) {
            item.setActive(checked);
            CanMessageEvent.selected().post(getSelectedItems());
        }

        static class ItemHolder extends RecyclerView.ViewHolder {

            final CheckBox checkBox;
            final TextView indexView;
            final TextView canIdView;
            final TextView canDataView;
            final TextView frameView;

            ItemHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(R.id.can_message_check_box);
                indexView = (TextView) itemView.findViewById(R.id.can_message_index_view);
                canIdView = (TextView) itemView.findViewById(R.id.can_message_id_view);
                canDataView = (TextView) itemView.findViewById(R.id.can_message_data_view);
                frameView = (TextView) itemView.findViewById(R.id.can_message_frame_view);
            }
        }
    }
}
