/*
 * Binds ActivityHelper to the item-detail key, which must equal the initializer's entry for
 * RepositoryItemDetailActivity.
 */
package com.evvania.router.knowledgerepository;

import com.evvania.router.ActivityHelper;

public class RepositoryItemDetailActivityHelper extends ActivityHelper {

    public RepositoryItemDetailActivityHelper () {
        super("sihrepository$item_detail");
    }

}
