package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * Remote call page: the other user's details above an action area. Each display... call puts the
 * action layout of one call state into that area and returns its holder.
 */
public class DefaultRemoteCallViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_remote_call;

    public final TextView usernameTextView;
    public final TextView phoneTextView;
    public final TextView wechatTextView;
    public final FrameLayout actionLayout;

    public DefaultRemoteCallViewHolder(View itemView) {
        super(itemView);
        usernameTextView = (TextView) itemView.findViewById(R.id.username_textView);
        phoneTextView = (TextView) itemView.findViewById(R.id.phone_text_view);
        wechatTextView = (TextView) itemView.findViewById(R.id.wechat_text_view);
        actionLayout = (FrameLayout) itemView.findViewById(R.id.action_layout);
    }

    /**
     * Technician waiting for the expert to answer.
     */
    public DefaultTechnicianRemoteCallingViewHolder displayTechnicianCalling() {
        return new DefaultTechnicianRemoteCallingViewHolder(inflateAction(R.layout.layout_default_remote_technician_calling));
    }

    /**
     * Technician during the remote session.
     */
    public DefaultTechnicianRemoteHandlingViewHolder displayTechnicianHandling() {
        return new DefaultTechnicianRemoteHandlingViewHolder(inflateAction(R.layout.layout_default_remote_technician_handling));
    }

    /**
     * Expert being called (also for transfer, invite and host replacement).
     */
    public DefaultExpertRemoteCallingViewHolder displayExpertCalling() {
        return new DefaultExpertRemoteCallingViewHolder(inflateAction(R.layout.layout_default_remote_expert_calling));
    }

    /**
     * Expert during the remote session.
     */
    public DefaultExpertRemoteHandlingViewHolder displayExpertHandling() {
        return new DefaultExpertRemoteHandlingViewHolder(inflateAction(R.layout.layout_default_remote_expert_handling));
    }

    /**
     * Expert taking part in a meeting.
     */
    public DefaultExpertRemoteMeetingViewHolder displayExpertMeeting() {
        return new DefaultExpertRemoteMeetingViewHolder(inflateAction(R.layout.layout_default_remote_expert_meeting));
    }

    private View inflateAction(int layoutId) {
        actionLayout.removeAllViews();
        return LayoutInflater.from($context()).inflate(layoutId, actionLayout, true);
    }

    public static class DefaultTechnicianRemoteCallingViewHolder extends ViewHolder {

        public final Button hangupRemoteButton;

        public DefaultTechnicianRemoteCallingViewHolder(View itemView) {
            super(itemView);
            hangupRemoteButton = (Button) itemView.findViewById(R.id.hangup_remote_button);
        }
    }

    public static class DefaultTechnicianRemoteHandlingViewHolder extends ViewHolder {

        public final Button cancelTaskButton;

        public DefaultTechnicianRemoteHandlingViewHolder(View itemView) {
            super(itemView);
            cancelTaskButton = (Button) itemView.findViewById(R.id.cancel_task_button);
        }
    }

    public static class DefaultExpertRemoteCallingViewHolder extends ViewHolder {

        public final Button acceptRemoteButton;
        public final Button transferRemoteButton;
        public final Button refuseRemoteButton;

        public DefaultExpertRemoteCallingViewHolder(View itemView) {
            super(itemView);
            acceptRemoteButton = (Button) itemView.findViewById(R.id.accept_remote_button);
            transferRemoteButton = (Button) itemView.findViewById(R.id.transfer_remote_button);
            refuseRemoteButton = (Button) itemView.findViewById(R.id.refuse_remote_button);
        }
    }

    public static class DefaultExpertRemoteHandlingViewHolder extends ViewHolder {

        public final Button finishTaskButton;
        public final Button transferTaskButton;
        public final Button cancelTaskButton;

        public DefaultExpertRemoteHandlingViewHolder(View itemView) {
            super(itemView);
            finishTaskButton = (Button) itemView.findViewById(R.id.finish_task_button);
            transferTaskButton = (Button) itemView.findViewById(R.id.transfer_task_button);
            cancelTaskButton = (Button) itemView.findViewById(R.id.cancel_task_button);
        }
    }

    public static class DefaultExpertRemoteMeetingViewHolder extends ViewHolder {

        public final Button exitMeetingButton;

        public DefaultExpertRemoteMeetingViewHolder(View itemView) {
            super(itemView);
            exitMeetingButton = (Button) itemView.findViewById(R.id.exit_meeting_button);
        }
    }
}
