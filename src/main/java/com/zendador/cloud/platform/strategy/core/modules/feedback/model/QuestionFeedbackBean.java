package com.zendador.cloud.platform.strategy.core.modules.feedback.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question feedback report as filled in by the user: who reports, when, what happened, and the
 * pictures to attach (file paths).
 */
public class QuestionFeedbackBean implements Serializable {

    private String station;
    private String contact;
    private String phone;
    private String date;
    private String des;
    private List<ProblemPhenomenonBean> phenomenonList = new ArrayList<>();
    private List<String> pictureList = new ArrayList<>();

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public List<ProblemPhenomenonBean> getPhenomenonList() {
        return phenomenonList;
    }

    public void setPhenomenonList(List<ProblemPhenomenonBean> phenomenonList) {
        this.phenomenonList = phenomenonList;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }
}
