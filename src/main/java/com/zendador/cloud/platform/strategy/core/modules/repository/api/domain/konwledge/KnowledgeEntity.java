package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.konwledge;

import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.category.category.Category;

import java.io.Serializable;
import java.util.List;

/**
 * One knowledge entry of a list answer. pcode and dtType hold comma-separated fault codes and
 * phenomena.
 */
public class KnowledgeEntity implements Serializable {

    private int id;
    private String title;
    private String content;
    private String pcode;
    private String dtType;
    private String ctime;
    private String author;
    private String ecuSeries;
    private String ecuModel;
    private String vehicleSeries;
    private String vehicleModel;
    private List<String> images;
    private Category cyclopediaType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPcode() {
        return pcode;
    }

    public String getDtType() {
        return dtType;
    }

    public String getCtime() {
        return ctime;
    }

    public String getAuthor() {
        return author;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * The category of the entry; never null, an unknown category has id 0.
     */
    public Category getCyclopediaType() {
        if (cyclopediaType == null) {
            cyclopediaType = new Category();
        }
        return cyclopediaType;
    }
}
