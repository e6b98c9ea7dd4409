/*
 * Targets the key mapped to ExpertUserDetailActivity; withClientId stores the client id under
 * "clientId" and returns this so calls can be chained.
 */
package com.evvania.router.technician;

import com.evvania.router.ActivityHelper;

/**
 *
 * 专家信息界面
 */
public class ExpertUserDetailActivityHelper extends ActivityHelper{
    public ExpertUserDetailActivityHelper() {
        super("user$expert_detail");
    }

    public ExpertUserDetailActivityHelper withClientId(String clientId){
        put("clientId", clientId);
        return this;
    }


}
