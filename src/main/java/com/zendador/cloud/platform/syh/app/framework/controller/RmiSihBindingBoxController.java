/*
 * Controller contract for home page box binding that takes user id, vin and box id strings and
 * returns an observable.
 */
package com.zendador.cloud.platform.syh.app.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihBindingBoxDataModel;

/**
 * 首页智能绑定box
 */

public interface RmiSihBindingBoxController extends RmiController<SihBindingBoxDataModel> {

    String ControllerName = "bindingBoxController";

    /**
     * All three arguments are strings, so they must be passed in user, vin, box order.
     */
    DataModelObservable<SihBindingBoxDataModel> BindingBox(String userId, String vin, String boxId);

}
