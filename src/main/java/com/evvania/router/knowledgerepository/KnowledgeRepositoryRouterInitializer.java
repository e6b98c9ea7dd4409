/*
 * Registers the knowledge-repository pages. Loading this class hands a new instance to
 * Router.register. Its init fills the supplied map with the four keys that the repository helpers
 * pass to ActivityHelper, pairing each key with its activity class.
 */
package com.evvania.router.knowledgerepository;

import android.app.Activity;

import com.evvania.router.Router;
import com.evvania.router.RouterInitializer;
import com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryHomePageActivity;
import com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryImageActivity;
import com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryItemDetailActivity;
import com.example.knowledgerepository.modules.repository.ui.actvities.RepositoryPdfActivity;

import java.util.Map;

public class KnowledgeRepositoryRouterInitializer implements RouterInitializer {

    static {
        // Runs once, when the JVM initializes this class, so registration happens only after
        // something loads or references it.
        Router.register(new KnowledgeRepositoryRouterInitializer());
    }

    @Override
    public void init(Map<String, Class<? extends Activity>> pageClasses) {
        pageClasses.put("sihrepository$home_page", RepositoryHomePageActivity.class);
        pageClasses.put("sihrepository$iamge", RepositoryImageActivity.class);
        pageClasses.put("sihrepository$item_detail", RepositoryItemDetailActivity.class);
        pageClasses.put("sihrepository$pdf", RepositoryPdfActivity.class);

    }
}
