/*
 * Adds two technician calls on top of TechnicianActionImpl, both sent as form posts rather than
 * JSON bodies. activate packs userName, password and wifiName into a JSON object and sends its
 * text as the single form parameter "param", reading the reply as AccountActivationEntity; get
 * sends userName as a plain parameter and reads a SihTechnicianUserEntity.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl;

import android.support.annotation.NonNull;

import com.zendador.cloud.platform.sdk.service.api.repository.ParameterBuilder;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.AccountActivationEntity;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TechnicianActionImpl;
import com.zendador.cloud.platform.syh.app.business.api.domain.SihTechnicianUserEntity;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SihTechnicianActionImpl extends TechnicianActionImpl {

    public Observable<ResponseResult<AccountActivationEntity>> activate(final String userName, final String password, final String wifiName) {
        return build(new RequestBuilder(){

            @Override
            public Observable<ResponseBody> build() {
                JSONObject jsonObject = new JSONObject();
                // A null argument removes that key instead of storing JSON null, so the server
                // sees the field as missing.
                try {
                    jsonObject.put("username", userName);
                    jsonObject.put("password", password);
                    jsonObject.put("wifiName", wifiName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The server gets the JSON as text inside "param", e.g.
                // param={"username":"u","password":"p","wifiName":"w"}, not as a JSON request
                // body.
                return service.post(getActionPath("activate"),
                        ParameterBuilder.create()
                                .addParam("param", jsonObject.toString())
                                .build());
            }

        }, AccountActivationEntity.class);
    }

    public Observable<ResponseResult<SihTechnicianUserEntity>> get(@NonNull final String userName) {
        return build(new RequestBuilder() {

            @Override
            public Observable<ResponseBody> build() {
                return service.post(getActionPath("get"),
                        ParameterBuilder.create()
                                .addParam("userName", userName)
                                .build());
            }

        }, SihTechnicianUserEntity.class);
    }

}
