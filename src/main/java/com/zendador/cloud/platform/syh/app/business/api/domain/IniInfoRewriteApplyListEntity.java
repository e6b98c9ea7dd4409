package com.zendador.cloud.platform.syh.app.business.api.domain;

import java.util.List;

/**
 * One page of the station's info rewrite applications, as answered by vehicle/stationList.
 */
public class IniInfoRewriteApplyListEntity {

    /**
     * The applications of this page; null when the answer carries none.
     */
    private List<IniInfoRewriteApplyItemEntity> content;

    public List<IniInfoRewriteApplyItemEntity> getContent() {
        return content;
    }
}
