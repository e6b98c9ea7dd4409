package com.zendador.cloud.platform.syh.app.business.api.repository.action.client;

import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;

/**
 * @classDescription 技师APP远端配置
 */
@RequestAction("123123123")
public interface TechnicianUrlConfigAction {
}
