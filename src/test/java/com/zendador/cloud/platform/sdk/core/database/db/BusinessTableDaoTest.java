package com.zendador.cloud.platform.sdk.core.database.db;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.db.entity.DataFileEntity;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.strategy.core.modules.repository.dao.RepositorySearchHistoryDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.DtcCollectEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.DtcItemCollectEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.HistoricalVehicleModelEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.dao.DtcInfoCollectDao;
import com.zendador.cloud.platform.syh.app.dao.DtcInfoItemCollectDao;
import com.zendador.cloud.platform.syh.app.dao.HistoricalVehicleModelTableDao;
import com.zendador.cloud.platform.syh.app.dao.IniInfoRewriteCacheTableDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessTableDaoTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ZendaDorSDK.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static HistoricalVehicleModelEntity model(long userId, String vehicleModel, String data) {
        HistoricalVehicleModelEntity entity = new HistoricalVehicleModelEntity();
        entity.setUserId(userId);
        entity.setVehicleModel(vehicleModel);
        entity.setData(data);
        return entity;
    }

    @Test
    public void historicalModelDaoSavesReplacesAndQueriesByUser() {
        HistoricalVehicleModelTableDao dao = new HistoricalVehicleModelTableDao();
        for (int i = 1; i <= 7; i++) {
            assertTrue(dao.save(model(1, "m" + i, "old")) > 0);
        }
        dao.save(model(2, "other", "old"));
        HistoricalVehicleModelEntity again = model(1, "m3", "new");
        long id = dao.save(again);

        assertEquals(id, again.getEntityId());
        assertEquals(8, dao.queryCount());
        assertEquals("new", dao.queryByVehicleModel("m3").getData());
        assertEquals("m3", dao.queryByEntityId(id).getVehicleModel());
        List<String> latest = new ArrayList<>();
        for (HistoricalVehicleModelEntity entity : dao.queryByUserId(1L)) {
            latest.add(entity.getVehicleModel());
        }
        assertEquals(Arrays.asList("m3", "m7", "m6", "m5", "m4"), latest);
        assertNull(dao.queryByUserId(99L));
    }

    @Test
    public void searchHistoryDaoBindsValuesAndOrdersNewestFirst() {
        RepositorySearchHistoryDao dao = new RepositorySearchHistoryDao();
        String user = "a' OR '1'='1";
        dao.save(history(user, 1, 100));
        dao.save(history(user, 1, 300));
        dao.save(history(user, 2, 200));
        dao.save(history("x", 1, 400));

        List<SearchHistoryEntiy> found = dao.queryByUserNameAndType(user, 1);
        assertEquals(2, found.size());
        assertEquals(300, found.get(0).getcTime());
        assertEquals(100, found.get(1).getcTime());
        assertTrue(dao.queryByUserNameAndType("a", 1).isEmpty());
    }

    private static SearchHistoryEntiy history(String user, int type, long time) {
        SearchHistoryEntiy entity = new SearchHistoryEntiy();
        entity.setUserName(user);
        entity.setSearchType(type);
        entity.setcTime(time);
        return entity;
    }

    @Test
    public void dtcDaosSaveItemsByParentAndDeleteBoth() {
        DtcInfoCollectDao dao = new DtcInfoCollectDao();
        DtcCollectEntity record = new DtcCollectEntity();
        record.setId(42);
        record.setCarVin("VIN1");
        record.setInfo(Arrays.asList(item(42, "P0001"), item(42, "P0002")));
        dao.saveEntity(record);
        new DtcInfoItemCollectDao().save(Arrays.asList(item(7, "P0100")));

        ArrayList<DtcCollectEntity> all = dao.queryAllEntity();
        assertEquals(1, all.size());
        assertEquals("VIN1", all.get(0).getCarVin());
        assertEquals(2, all.get(0).getInfo().size());
        assertEquals("P0002", all.get(0).getInfo().get(1).getPcode());

        dao.deleteItems(all);
        assertEquals(0, dao.queryCount());
        assertEquals(1, new DtcInfoItemCollectDao().queryCount());
    }

    private static DtcItemCollectEntity item(long parentId, String pcode) {
        DtcItemCollectEntity entity = new DtcItemCollectEntity();
        entity.setCurrent_id(parentId);
        entity.setPcode(pcode);
        return entity;
    }

    @Test
    public void updateInsertAndDeleteFollowTheKey() {
        IniInfoRewriteCacheTableDao dao = new IniInfoRewriteCacheTableDao();
        IniInfoRewriteApplyItemEntity first = new IniInfoRewriteApplyItemEntity();
        first.setId(1);
        IniInfoRewriteApplyItemEntity second = new IniInfoRewriteApplyItemEntity();
        second.setId(2);
        dao.save(first);
        dao.save(second);

        first.setStatus(5);
        assertEquals(1, dao.update(first));
        assertEquals(5, dao.queryByEntityId(first.getEntityId()).getStatus());
        assertEquals(2, dao.queryAllData().get(0).getId());

        IniInfoRewriteApplyItemEntity unsaved = new IniInfoRewriteApplyItemEntity();
        assertEquals(0, dao.update(unsaved));
        assertEquals(0, dao.delete(unsaved));
        IniInfoRewriteApplyItemEntity duplicate = new IniInfoRewriteApplyItemEntity();
        duplicate.setEntityId(first.getEntityId());
        assertEquals(-1, dao.insert(duplicate));

        assertEquals(1, dao.delete(second));
        assertEquals(1, dao.queryCount());
    }

    @Test
    public void whereBuildersCombineConditions() {
        HistoricalVehicleModelTableDao dao = new HistoricalVehicleModelTableDao();
        dao.save(model(7, "a", null));
        dao.save(model(0, "b", "x"));
        dao.save(model(3, "c", null));

        List<HistoricalVehicleModelEntity> own = dao.query(QueryBuilder.create(HistoricalVehicleModelEntity.class)
                .where("userId = ?", 7).whereOr("userId = ?", 0).appendOrderDescBy("vehicleModel"));
        assertEquals("b", own.get(0).getVehicleModel());
        assertEquals("a", own.get(1).getVehicleModel());
        assertEquals(2, own.size());

        WhereBuilder noData = WhereBuilder.create(HistoricalVehicleModelEntity.class)
                .andEquals("data", null).greaterThan("userId", 5);
        assertEquals(1, dao.queryCount(QueryBuilder.create(HistoricalVehicleModelEntity.class).where(noData)));
        assertEquals(1, dao.delete(noData));
        assertEquals(2, dao.queryCount());
        try {
            dao.query(QueryBuilder.create(HistoricalVehicleModelEntity.class).where("data = ?", (Object) null));
            fail("null cannot be bound");
        } catch (IllegalArgumentException expected) {
            // compare with IS NULL instead
        }
    }

    /**
     * A table made before the entity gained uploaded_ gets the column with its @Default.
     */
    @Test
    public void defaultFillsColumnAddedToExistingTable() {
        SQLiteDatabase db = context.openOrCreateDatabase("business.db", Context.MODE_PRIVATE, null);
        db.execSQL("DROP TABLE IF EXISTS data_file_");
        db.execSQL("CREATE TABLE data_file_ (entity_id_ INTEGER PRIMARY KEY AUTOINCREMENT, file_path_ TEXT)");
        db.execSQL("INSERT INTO data_file_ (file_path_) VALUES ('/old')");
        db.close();

        DataFileDao dao = new DataFileDao();
        DataFileEntity old = dao.query().get(0);
        assertEquals("/old", old.getFilePath());
        assertEquals(Boolean.FALSE, old.getUploaded());

        DataFileEntity unknown = new DataFileEntity();
        unknown.setUploaded(null);
        dao.save(unknown);
        assertNull(dao.queryById(unknown.getEntityId()).getUploaded());
    }

    static class DataFileDao extends BusinessTableDao<DataFileEntity> {
    }

    enum State { ON, OFF }

    @Table("probe_")
    static class ProbeEntity extends BaseTableEntity {
        static String shared = "not a column";
        @Column("name_")
        String name;
        @Column("path_")
        transient String path;
        @Ignore
        String note;
        boolean flag;
        Double ratio;
        char grade;
        State state;
        List<String> tags;
    }

    static class ProbeDao extends BusinessTableDao<ProbeEntity> {
    }

    @Test
    public void entityFieldsMapToTypedColumns() {
        ProbeEntity entity = new ProbeEntity();
        entity.name = "n";
        entity.path = "/p";
        entity.note = "dropped";
        entity.flag = true;
        entity.ratio = 1.5;
        entity.grade = 'B';
        entity.state = State.OFF;
        entity.tags = Arrays.asList("t1", "t2");
        ProbeDao dao = new ProbeDao();
        dao.save(entity);

        ProbeEntity read = dao.query(QueryBuilder.create(ProbeEntity.class).whereEquals("flag", true)).get(0);
        assertEquals("n", read.name);
        assertEquals("/p", read.path);
        assertNull(read.note);
        assertEquals(Double.valueOf(1.5), read.ratio);
        assertEquals('B', read.grade);
        assertEquals(State.OFF, read.state);
        assertEquals(Arrays.asList("t1", "t2"), read.tags);

        Set<String> columns = new HashSet<>();
        SQLiteDatabase db = context.openOrCreateDatabase("business.db", Context.MODE_PRIVATE, null);
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(probe_)", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndexOrThrow("name"))
                        + " " + cursor.getString(cursor.getColumnIndexOrThrow("type")));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("entity_id_ INTEGER", "name_ TEXT", "path_ TEXT",
                "flag INTEGER", "ratio REAL", "grade TEXT", "state TEXT", "tags TEXT")), columns);
        assertTrue(dao.query(QueryBuilder.create(ProbeEntity.class).whereEquals("state", State.ON)).isEmpty());
    }
}
