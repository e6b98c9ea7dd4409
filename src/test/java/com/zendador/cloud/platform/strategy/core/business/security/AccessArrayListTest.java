package com.zendador.cloud.platform.strategy.core.business.security;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.security.filter.DefaultSecurityItemFilterImpl;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccessArrayListTest {

    private static IniInfoEntity item(int sid, int securityLevel) {
        IniInfoEntity entity = new IniInfoEntity();
        entity.sid = sid;
        entity.securityLevel = securityLevel;
        return entity;
    }

    @Test
    public void iniItemsAboveTheReadLevelAreHidden() {
        IniInfoDataModel model = new IniInfoDataModel();
        model.setInfos(Arrays.asList(item(1, 0), item(2, 2), item(3, 3)));

        // without role security every item is shown
        assertEquals(3, model.getInfos().size());

        model.setHasSecurityPermission(true);
        model.setReadSecurityLevel(2);
        model.setInfos(Arrays.asList(item(1, 0), item(2, 2), item(3, 3)));
        assertEquals(2, model.getInfos().size());
        assertEquals(2, model.getInfos().get(1).sid);

        // read level 0 means no read permission at all
        model.setReadSecurityLevel(0);
        model.setInfos(Arrays.asList(item(1, 0)));
        assertTrue(model.getInfos().isEmpty());
    }

    @Test
    public void filterKeepsOrderAndLeavesTheListAlone() {
        AccessList<String> list = new AccessArrayList<>();
        list.addAll(Arrays.asList("a", "bb", null, "ccc"));

        assertEquals(Arrays.asList("a", "bb", "ccc"), list.filter(new DefaultSecurityItemFilterImpl<>(), 1));
        assertEquals(Arrays.asList("a", "ccc"), list.filter((item, level) -> item != null && item.length() != 2, 1));
        assertEquals(4, list.size());
    }
}
