/*
 * Has no members of its own: TechnicianUrlConfigAction is satisfied entirely by what
 * BaseClientApiAction supplies.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.TechnicianUrlConfigAction;

public  class TechnicianUrlConfig extends BaseClientApiAction implements TechnicianUrlConfigAction {
}
