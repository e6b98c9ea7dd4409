/*
 * Maps one row of the search_history table to an entity holding a user name, a keyword, a search
 * id and a creation time. Each field is bound to a column through the constants in the nested
 * Columns interface. The getters and setters only copy values and apply no checks, so unset fields
 * keep Java's defaults of null strings and zero numbers.
 */
package com.example.knowledgerepository.modules.repository.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("search_history")
public class SearchHistoryEntiy extends BaseTableEntity
{

    @Column(Columns.USERNAME)
    String userName;
    @Column(Columns.HIS_KEYWORD)
    String his_keyword;
    @Column(Columns.SEARCHID)
    int searchId;
    @Column(Columns.CTIME)
    long cTime;

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getHis_keyword()
    {
        return his_keyword;
    }

    public void setHis_keyword(String his_keyword)
    {
        this.his_keyword = his_keyword;
    }

    public long getcTime()
    {
        return cTime;
    }

    public void setcTime(long cTime)
    {
        this.cTime = cTime;
    }



    public int getSearchId()
{
    return searchId;
}

    public void setSearchId(int searchId)
{
    this.searchId = searchId;
}


    public interface Columns
    {

        String USERNAME = "username_";
        String HIS_KEYWORD = "his_keyword_";
        String SEARCHID = "searchid_";
        String CTIME = "ctime_";
    }
}
