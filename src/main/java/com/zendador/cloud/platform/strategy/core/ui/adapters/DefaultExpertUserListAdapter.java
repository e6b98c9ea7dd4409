/*
 * Lists expert users with an avatar that reflects online state, a display name, phone, WeChat,
 * device id, a busy marker and a remote marker. One view holder type maps ExpertUserEntity items
 * to the layout and creates DefaultHolder instances that share the click consumer. bind sets or
 * resets each view it fills on every call, because holders are reused across rows.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleEmptyListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

public class DefaultExpertUserListAdapter extends SimpleEmptyListAdapter<ExpertUserEntity> {

    public DefaultExpertUserListAdapter(ExecuteConsumer<ExpertUserEntity> consumer) {
        super(new ViewHolderType[]{
                new DefaultType(consumer)
        });
    }

    public static class DefaultType extends ClassViewHolderType<ExpertUserEntity> {
        public DefaultType(ExecuteConsumer<ExpertUserEntity> consumer) {
            super(ExpertUserEntity.class, DefaultHolder.LAYOUT_ID, (view) -> new DefaultHolder(view, consumer));
        }
    }

    public static class DefaultHolder extends BaseViewHolder<ExpertUserEntity> {

        public static final int LAYOUT_ID = R.layout.item_expert_user_info;

        public final ImageView avatarImageView;
        public final TextView realNameTextView;
        public final TextView phoneTextView;
        public final TextView wechatTextView;
        public final ImageView statusImageView;
        public final TextView deviceIdTextView;
        public final ImageView  defaultProfessorImage;
        protected ExecuteConsumer<ExpertUserEntity> consumer;

        public DefaultHolder(View itemView, ExecuteConsumer<ExpertUserEntity> consumer) {
            super(itemView);
            this.consumer = consumer;

            this.avatarImageView = (ImageView) itemView.findViewById(R.id.avatar_imageView);
            this.realNameTextView = (TextView) itemView.findViewById(R.id.realName_textView);
            this.phoneTextView = (TextView) itemView.findViewById(R.id.phone_textView);
            this.wechatTextView = (TextView) itemView.findViewById(R.id.wechat_textView);
            this.statusImageView = (ImageView) itemView.findViewById(R.id.status_imageView);
            this.deviceIdTextView = (TextView) itemView.findViewById(R.id.device_id_textView);
            this.defaultProfessorImage = (ImageView) itemView.findViewById(R.id.default_professor);
        }


        @Override
        public void bind(ExpertUserEntity entity) {

            // Exceptions thrown by the consumer are printed and swallowed so they do not leave the
            // click handler.
            itemView.setOnClickListener((View v) -> {
                try {
                    consumer.accept(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });


            // The busy marker starts hidden with no image, and only the online-with-queue branch
            // below shows it, so a reused row never keeps an earlier busy marker.
            statusImageView.setVisibility(View.INVISIBLE);
            statusImageView.setImageResource(0);

            // A null entity clears all text and shows the offline avatar.
            if (entity == null) {
                avatarImageView.setImageResource(R.drawable.ic_avatar_expert_offline);
                realNameTextView.setText(null);
                phoneTextView.setText(null);
                wechatTextView.setText(null);
                deviceIdTextView.setText(null);
            } else {
                boolean isOnline = entity.isOnline();
                if (isOnline) {
                    avatarImageView.setImageResource(R.drawable.ic_avatar_expert_online);
                } else {
                    avatarImageView.setImageResource(R.drawable.ic_avatar_expert_offline);
                }

                // Falls back to the user name when the real name is empty, blank or the literal
                // text "null"; for example a real name of "  " shows getUserName() instead.
                String realName = obtainValue(entity.getRealName()) == null ? entity.getUserName() : entity.getRealName();

                realNameTextView.setText(realName);
                phoneTextView.setText(obtainValue(entity.getPhone()));
                wechatTextView.setText(obtainValue(entity.getWechat()));
                // The device id is set as given, without the obtainValue filtering used for phone
                // and WeChat.
                deviceIdTextView.setText(entity.getDeviceId());

                // Busy means online with a queue number of at least 1, and a null queue number
                // counts as not busy; for example online with queue 0 stays hidden while online
                // with queue 2 shows the busy image.
                if (isOnline && entity.getQueueNum() != null && entity.getQueueNum() >= 1) {
                    statusImageView.setVisibility(View.VISIBLE);
                    statusImageView.setImageResource(R.drawable.ic_status_busy);
                }
            }
            // Visibility is set in both branches so a recycled row never keeps a stale remote
            // marker; a null entity hides it.
            if (entity != null && entity.isRemote()) {
                defaultProfessorImage.setVisibility(View.VISIBLE);

            } else {
            defaultProfessorImage.setVisibility(View.GONE);

            }
        }

        /**
         * Maps null, empty, whitespace-only text and the string "null" to null; any other text
         * comes back unchanged and untrimmed.
         */
        protected String obtainValue(String text) {
            return TextUtils.isEmpty(text) || "null".equals(text) || text.trim().equals("") ? null : text;
        }
    }

}
