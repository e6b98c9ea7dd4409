/*
 * Stores DTC collect records together with their item rows. Item rows go through a lazily created
 * DtcInfoItemCollectDao, which links each item to its parent by the parent's id in the current_id
 * column.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.DtcCollectEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.DtcItemCollectEntity;

import java.util.ArrayList;
import java.util.List;

public class DtcInfoCollectDao extends BusinessTableDao<DtcCollectEntity> {

    DtcInfoItemCollectDao dao;

    public void saveEntity(DtcCollectEntity entity) {
        List<DtcItemCollectEntity> infoList = entity.getInfo();
        getDtcInfoItemCollectDao().save(infoList);
        save(entity);
    }

    public ArrayList<DtcCollectEntity> queryAllEntity() {
        ArrayList<DtcCollectEntity> allList = query();
        for (DtcCollectEntity info : allList) {
            long id = info.getId();
            // Fills each parent's item list with its own query, so N parents cost N extra queries.
            info.setInfo(getDtcInfoItemCollectDao().queryListByID(id));
        }
        return allList;
    }

    public void deleteItems(ArrayList<DtcCollectEntity> list) {
        for (DtcCollectEntity entity : list) {
            long id = entity.getId();
            // Removes each parent's item rows by its id before the parents themselves are deleted.
            getDtcInfoItemCollectDao().deleteByid(id);
        }
        delete(list);
    }

    DtcInfoItemCollectDao getDtcInfoItemCollectDao() {
        if (dao == null) {
            dao = new DtcInfoItemCollectDao();
        }
        return dao;
    }

}
