/*
 * Holds route keys for the knowledge repository pages, grouped in the nested Repository interface:
 * home page, PDF view, image view and item detail.
 */
package com.example.knowledgerepository.modules.repository.config;

public interface RoutingTable {

    interface Repository {
        /**知识库主页*/
        String HOME_PAGE_SIH = "sihrepository$home_page";
        /**知识库主页详情-PDF*/
        String PDF_SIH = "sihrepository$pdf";
        /**知识库主页详情-IMAGE*/
        String IMAGE_SIH = "sihrepository$iamge";
        /**知识库详情界面*/
        String ITEM_DETAIL_SIH = "sihrepository$item_detail";
    }
}
