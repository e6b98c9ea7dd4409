/*
 * Binds the box-binding form: a Wi-Fi select button, a QR code area, username and password fields
 * and a bind button. Click handling goes to listeners set through the three setters, and the
 * caller reads the form back through the getters. The Wi-Fi select button also stores the serial
 * number: setSn writes it into the button's label and getSn reads the label back.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.holder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.syh.R;

public class SihBindingViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_binding_box;

    private Button mBtnWifiSelect;
    private FrameLayout mBtnQrCode;
    private EditText mEtextUsername;
    private EditText mEtextPassword;
    private Button mBtnBinding;



    public SihBindingViewHolder(View itemView) {
        super(itemView);

        mBtnWifiSelect = itemView.findViewById(R.id.btn_wifi_select);
        mBtnQrCode = itemView.findViewById(R.id.btn_qr_code);
        mEtextUsername = itemView.findViewById(R.id.etext_username);
        mEtextPassword = itemView.findViewById(R.id.etext_password);
        mBtnBinding = itemView.findViewById(R.id.btn_binding);


    }


    public void setWifiSelectClickListener(View.OnClickListener listener){
        mBtnWifiSelect.setOnClickListener(listener);
    }


    public void setQrCodeClickListener(View.OnClickListener listener){
        mBtnQrCode.setOnClickListener(listener);
    }

    public void setBindingClickListener(View.OnClickListener listener){
        mBtnBinding.setOnClickListener(listener);
    }

    /**
     * The text is returned as typed, untrimmed, so leading or trailing spaces reach the caller.
     */
    public String getUserName(){
        return mEtextUsername.getText().toString();
    }

    public String getPassWord(){
        return mEtextPassword.getText().toString();

    }

    /**
     * The serial number is read back from the Wi-Fi select button's label. This is whatever setSn
     * last wrote, or empty if it never ran (the prompt is the button's hint).
     */
    public String getSn(){

        return mBtnWifiSelect.getText().toString();

    }



    /**
     * The button label is the only place the serial number is kept, so getSn returns exactly the
     * text written here.
     */
    public void setSn(String sn){
        mBtnWifiSelect.setText(sn);

    }





}
