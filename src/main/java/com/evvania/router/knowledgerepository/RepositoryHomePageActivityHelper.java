/*
 * Binds ActivityHelper to the repository home-page key, which must equal the initializer's map
 * entry.
 */
package com.evvania.router.knowledgerepository;

import com.evvania.router.ActivityHelper;

public class RepositoryHomePageActivityHelper extends ActivityHelper {

    public RepositoryHomePageActivityHelper () {
        super("sihrepository$home_page");
    }

}
