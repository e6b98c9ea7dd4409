/*
 * Maps one row of the "search_history" table through the @Table and @Column annotations, extending
 * BaseTableEntity. The Columns interface holds the column names that the annotations refer to. The
 * rest of the class is plain getters and setters for the keyword, time, id, type and user name.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("search_history")
public class SearchHistoryEntiy extends BaseTableEntity{

    /**
     * Integer constants 1 and 2. The class never assigns them to searchType itself.
     */
    public static final int DT_PHONEMEON = 1;
    public static final int OTHER = 2;

    public interface Columns {
        String SEARCHID = "searchid_";
        String HIS_KEYWORD = "his_keyword_";
        String CTIME = "ctime_";
        String SEARCHTYPE = "search_type_";
        String USERNAME = "username_";
    }
    
    @Column(Columns.HIS_KEYWORD)
    String his_keyword;
    
    @Column(Columns.CTIME)
    long cTime;
    
    /**
     * Stored as a mapped column like the other fields. This class puts no uniqueness rule on it.
     */
    @Column(Columns.SEARCHID)
    int searchId;
    
    @Column(Columns.SEARCHTYPE)
    int searchType;
    
    @Column(Columns.USERNAME)
    String userName;
    
    /**
     * Keeps a no-argument constructor next to the setters, so a row object can be built empty and
     * filled field by field.
     */
    public SearchHistoryEntiy(){}

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHis_keyword() {
        return his_keyword;
    }

    public void setHis_keyword(String his_keyword) {
        this.his_keyword = his_keyword;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public int getSearchId() {
        return searchId;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }
    
    
}
