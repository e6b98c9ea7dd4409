package com.example.knowledgerepository.modules.repository.api.domain.konwledge;

import com.example.knowledgerepository.modules.repository.api.domain.category.category.Category;

import java.io.Serializable;

/**
 * One knowledge entry of a list answer. spn and dtType hold comma-separated fault codes and
 * phenomena; the entry's document is stored on the data server as sysFileName and shown as
 * fileName.
 */
public class KnowledgeEntity implements Serializable {

    private int id;
    private String title;
    private String spn;
    private String dtType;
    private String assemblyType;
    private String ecuModel;
    private String fileName;
    private String sysFileName;
    private String tranImg;
    private Category cyclopediaType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSpn() {
        return spn;
    }

    public String getDtType() {
        return dtType;
    }

    public String getAssemblyType() {
        return assemblyType;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSysFileName() {
        return sysFileName;
    }

    /**
     * Address of the entry's preview image, if it has one.
     */
    public String getTranImg() {
        return tranImg;
    }

    /**
     * The category of the entry; never null, an unknown category has id 0 and no parent.
     */
    public Category getCyclopediaType() {
        if (cyclopediaType == null) {
            cyclopediaType = new Category();
        }
        return cyclopediaType;
    }
}
