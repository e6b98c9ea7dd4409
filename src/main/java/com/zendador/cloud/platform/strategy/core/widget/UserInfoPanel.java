/*
 * Panel that shows a user's profile fields in one of two layouts, chosen by the ClientType stored
 * in PreferenceSettings. Each constructor reads the client type and inflates the expert or
 * technician layout. setUserInfo reads it again and casts the entity to the matching type before
 * filling SimpleItemView rows. The two reads must agree, because each setter looks up rows in the
 * field inflated for its type, and that field stays null otherwise. When the type cannot be read
 * or matches neither value, the panel stays empty and setUserInfo does nothing.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ServiceStationEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.form.SimpleItemView;

public class UserInfoPanel extends BaseFrameLayout {

    /**
     * Root of the inflated layout; initLayout sets at most one of these two fields.
     */
    View widget_user_info_expert;
    View widget_user_info_technician;

    public UserInfoPanel(Context context) {
        super(context);
        initLayout();
    }

    public UserInfoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public UserInfoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout(){
        // Clears any existing children so the panel holds at most one inflated layout.
        this.removeAllViews();

        ClientType clientType = null;

        // A failed read is printed and leaves clientType null, which matches neither branch below.
        try {
            clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (clientType == ClientType.Expert){
            setupExpertUserLayout();
        }
        else if (clientType == ClientType.Technician){
            setupTechnicianUserLayout();
        }
    }

    private void setupExpertUserLayout(){
        // Inflating with a null root ignores the layout's own root layout attributes; addView then
        // gives it the parent's default params.
        widget_user_info_expert = LayoutInflater.from(getContext()).inflate(R.layout.widget_user_info_expert, null);
        this.addView(widget_user_info_expert);
    }

    private void setupTechnicianUserLayout(){
        widget_user_info_technician = LayoutInflater.from(getContext()).inflate(R.layout.widget_user_info_technician, null);
        this.addView(widget_user_info_technician);
    }


    /**
     * Reads the client type again rather than checking which layout field was inflated.
     */
    public void setUserInfo(IUserInfoEntity userInfoEntity){
        ClientType clientType = null;

        try {
            clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (clientType == ClientType.Expert){
            ExpertUserEntity expertUserEntity = null;
            // A failed cast is caught and printed, leaving the entity null so setExpertUserInfo
            // returns without changes; a null argument ends the same way.
            try {
                expertUserEntity = (ExpertUserEntity) userInfoEntity;
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.setExpertUserInfo(expertUserEntity);
        }
        else if (clientType == ClientType.Technician){
            TechnicianUserEntity technicianUserEntity = null;
            try {
                technicianUserEntity = (TechnicianUserEntity) userInfoEntity;
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.setTechnicianUserInfo(technicianUserEntity);
        }
    }

    /**
     * Writes name, WeChat, phone and email into rows found by id in the expert layout, which must
     * have been inflated because the field is null otherwise. A null entity leaves the rows as
     * they were.
     */
    public void setExpertUserInfo(ExpertUserEntity userEntity){
        if (userEntity == null) return;
        SimpleItemView real_name_itemView = widget_user_info_expert.findViewById(R.id.user_real_name_itemView);
        SimpleItemView wechat_itemView = widget_user_info_expert.findViewById(R.id.user_wechat_itemView);
        SimpleItemView phone_itemView = widget_user_info_expert.findViewById(R.id.user_phone_itemView);
        SimpleItemView email_itemView = widget_user_info_expert.findViewById(R.id.user_email_itemView);

        real_name_itemView.setItemValue(userEntity.getRealName());
        wechat_itemView.setItemValue(userEntity.getWechat());
        phone_itemView.setItemValue(userEntity.getPhone());
        email_itemView.setItemValue(userEntity.getEmail());
    }

    /**
     * Fills the five personal rows in the technician layout, then the three service station rows.
     */
    public void setTechnicianUserInfo(TechnicianUserEntity userEntity){
        if (userEntity == null) return;
        SimpleItemView real_name_itemView = widget_user_info_technician.findViewById(R.id.user_real_name_itemView);
        SimpleItemView wechat_itemView = widget_user_info_technician.findViewById(R.id.user_wechat_itemView);
        SimpleItemView phone_itemView = widget_user_info_technician.findViewById(R.id.user_phone_itemView);
        SimpleItemView email_itemView = widget_user_info_technician.findViewById(R.id.user_email_itemView);
        SimpleItemView addr_itemView = widget_user_info_technician.findViewById(R.id.user_addr_itemView);

        real_name_itemView.setItemValue(userEntity.getRealName());
        wechat_itemView.setItemValue(userEntity.getWechat());
        phone_itemView.setItemValue(userEntity.getPhone());
        email_itemView.setItemValue(userEntity.getEmail());
        addr_itemView.setItemValue(userEntity.getAddress());

        ServiceStationEntity stationEntity = userEntity.getServiceStation();
        // Without a station, the station rows keep the values they already had, while the personal
        // rows above are already updated.
        if (stationEntity == null) return;
        SimpleItemView static_code_itemView = widget_user_info_technician.findViewById(R.id.user_static_code_itemView);
        SimpleItemView static_name_itemView = widget_user_info_technician.findViewById(R.id.user_static_name_itemView);
        SimpleItemView static_address_itemView = widget_user_info_technician.findViewById(R.id.user_static_address_itemView);

        static_code_itemView.setItemValue(stationEntity.getCode());
        static_name_itemView.setItemValue(stationEntity.getName());
        static_address_itemView.setItemValue(stationEntity.getAddress());
    }
}
