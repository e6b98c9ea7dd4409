package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class EolRewriteCacheEntityTest {

    /**
     * The details are stored as JSON and each read parses them again, so a changed count only
     * shows after setData, as the cache details screen does after a write.
     */
    @Test
    public void cacheEntityIsParsedFromTheStoredDetails() {
        EolRewriteApplyListItemEntity details = new EolRewriteApplyListItemEntity();
        details.setVanNumber("VAN0000001");
        details.setApprovalRewriteTimes(3);
        EolRewriteCacheEntity cache = new EolRewriteCacheEntity();
        cache.setData(new Gson().toJson(details));

        EolRewriteApplyListItemEntity read = cache.getCacheEntity();
        assertEquals("VAN0000001", read.getVanNumber());
        read.setApprovalRewriteTimes(2);
        assertEquals(3, cache.getCacheEntity().getApprovalRewriteTimes());
        cache.setData(new Gson().toJson(read));
        assertEquals(2, cache.getCacheEntity().getApprovalRewriteTimes());

        cache.setData(null);
        assertNull(cache.getCacheEntity());
    }
}
