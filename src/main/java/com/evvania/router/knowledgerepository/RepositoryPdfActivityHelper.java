/*
 * Binds ActivityHelper to the key mapped to RepositoryPdfActivity, adding no extras.
 */
package com.evvania.router.knowledgerepository;

import com.evvania.router.ActivityHelper;

public class RepositoryPdfActivityHelper extends ActivityHelper {

    public RepositoryPdfActivityHelper () {
        super("sihrepository$pdf");
    }

}
