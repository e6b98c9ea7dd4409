package com.zendador.cloud.platform.syh.app.business.api.domain;

import java.util.List;

/**
 * One page of the station's EOL rewrite applications, as answered by eolorder/stationList.
 */
public class EolRewriteApplyListEntity {

    /**
     * The applications of this page; null when the answer carries none.
     */
    private List<EolRewriteApplyListItemEntity> content;

    public List<EolRewriteApplyListItemEntity> getContent() {
        return content;
    }
}
