/*
 * Binds ActivityHelper to the key mapped to RepositoryImageActivity; both spellings must match
 * exactly.
 */
package com.evvania.router.knowledgerepository;

import com.evvania.router.ActivityHelper;

public class RepositoryImageActivityHelper extends ActivityHelper {

    public RepositoryImageActivityHelper () {
        super("sihrepository$iamge");
    }

}
