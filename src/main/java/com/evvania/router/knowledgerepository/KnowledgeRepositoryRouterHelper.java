/*
 * Static factory for the four knowledge-repository page helpers. Each call builds a new helper, so
 * extras set on one instance never carry into another. Each helper's key matches one entry in
 * KnowledgeRepositoryRouterInitializer.
 */
package com.evvania.router.knowledgerepository;

public class KnowledgeRepositoryRouterHelper {
    public static RepositoryHomePageActivityHelper getRepositoryHomePageActivityHelper() {
        return new RepositoryHomePageActivityHelper();
    }

    public static RepositoryImageActivityHelper getRepositoryImageActivityHelper() {
        return new RepositoryImageActivityHelper();
    }

    public static RepositoryItemDetailActivityHelper getRepositoryItemDetailActivityHelper() {
        return new RepositoryItemDetailActivityHelper();
    }

    public static RepositoryPdfActivityHelper getRepositoryPdfActivityHelper() {
        return new RepositoryPdfActivityHelper();
    }

}
