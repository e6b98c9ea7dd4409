package com.zendador.cloud.platform.strategy.core.dao;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.sdk.update.UpdateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The CAN message DAO storing its entity, and the upgrade DAO.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CanMessageTableDaoTest {

    @Before
    public void setUp() {
        ZendaDorSDK.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void framesKeepTheirSendOrderAndMove() {
        CanMessageTableDao dao = new CanMessageTableDao();
        dao.save(frame("00000001", "0102030405060708"));
        dao.save(frame("00000002", "1112131415161718"));

        CanSendDataInfoEntity second = dao.find(frame("00000002", "1112131415161718"));
        assertEquals(Long.valueOf(2), second.getOrder());

        assertEquals(2, dao.moveUp(second));
        List<CanSendDataInfoEntity> list = dao.query();
        assertEquals("00000002", list.get(0).getCanId());
        assertEquals("00000001", list.get(1).getCanId());
    }

    @Test
    public void latestUpgradeOfATypeIsFound() {
        UpgradeInfoTableDao dao = UpgradeInfoTableDao.getInstance();
        assertNull(dao.queryLatestUpgradeInfo(UpdateType.CarBoxFirmware));
        dao.save(upgrade("/old.zip", 1000L));
        dao.save(upgrade("/new.zip", 2000L));

        assertEquals("/new.zip", dao.queryLatestUpgradeInfo(UpdateType.CarBoxFirmware).getFilePath());
    }

    private static CanSendDataInfoEntity frame(String canId, String data) {
        CanSendDataInfoEntity entity = new CanSendDataInfoEntity();
        entity.setCanId(canId);
        entity.setCanData(data);
        return entity;
    }

    private static UpgradeInfoEntity upgrade(String path, long time) {
        UpgradeInfoEntity entity = new UpgradeInfoEntity();
        entity.setOptionKey(UpdateType.CarBoxFirmware.name());
        entity.setFilePath(path);
        entity.setUpdateTime(time);
        return entity;
    }
}
