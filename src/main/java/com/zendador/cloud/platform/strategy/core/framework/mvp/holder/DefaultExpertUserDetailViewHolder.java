package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;

/**
 * Details of one expert with the remote actions the current user may take on them. Every action
 * button stays hidden until its action is set.
 */
public class DefaultExpertUserDetailViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_expert_user_detail;

    public final TextView displayNameView;
    public final TextView phoneView;
    public final TextView wechatView;
    public final TextView stateView;
    public final Button requestButton;
    public final Button replaceHostButton;
    public final Button transferButton;
    public final Button inviteButton;

    public DefaultExpertUserDetailViewHolder(View itemView) {
        super(itemView);
        displayNameView = (TextView) itemView.findViewById(R.id.display_name_view);
        phoneView = (TextView) itemView.findViewById(R.id.phone_view);
        wechatView = (TextView) itemView.findViewById(R.id.wechat_view);
        stateView = (TextView) itemView.findViewById(R.id.state_view);
        requestButton = (Button) itemView.findViewById(R.id.request_button);
        replaceHostButton = (Button) itemView.findViewById(R.id.replace_host_button);
        transferButton = (Button) itemView.findViewById(R.id.transfer_button);
        inviteButton = (Button) itemView.findViewById(R.id.invite_button);
    }

    /**
     * Shows the expert and hides every action; a null expert clears the fields.
     */
    public void bind(ExpertUserEntity expert) {
        setAction(requestButton, null);
        setAction(replaceHostButton, null);
        setAction(transferButton, null);
        setAction(inviteButton, null);
        if (expert == null) {
            displayNameView.setText(null);
            phoneView.setText(null);
            wechatView.setText(null);
            stateView.setText(null);
            return;
        }
        displayNameView.setText(expert.getDisplayName());
        phoneView.setText(expert.getPhone());
        wechatView.setText(expert.getWechat());
        int state;
        if (!expert.isOnline()) {
            state = R.string.mvp_user_expert_state_offline;
        } else if (expert.isIdle()) {
            state = R.string.mvp_user_expert_state_idle;
        } else {
            state = R.string.mvp_user_expert_state_busy;
        }
        stateView.setText(state);
    }

    public void setRequestAction(View.OnClickListener action) {
        setAction(requestButton, action);
    }

    public void setReplaceHostAction(View.OnClickListener action) {
        setAction(replaceHostButton, action);
    }

    public void setTransferAction(View.OnClickListener action) {
        setAction(transferButton, action);
    }

    public void setInviteAction(View.OnClickListener action) {
        setAction(inviteButton, action);
    }

    /**
     * A button is shown only while it has an action.
     */
    private void setAction(Button button, View.OnClickListener action) {
        button.setOnClickListener(action);
        button.setVisibility(action != null ? View.VISIBLE : View.GONE);
    }
}
