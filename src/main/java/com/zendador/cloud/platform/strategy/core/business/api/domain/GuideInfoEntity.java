package com.zendador.cloud.platform.strategy.core.business.api.domain;

/**
 * Paths of the guide images configured for the connection guides. A path that is not set is
 * returned as "", which names no existing file, so the guides fall back to their bundled images.
 */
public class GuideInfoEntity {

    private String wifiGuidanceImg;
    private String hotspotGuidanceImg;
    private String locationGuidanceImg;

    public String getWifiGuidanceImg() {
        return wifiGuidanceImg == null ? "" : wifiGuidanceImg;
    }

    public String getHotspotGuidanceImg() {
        return hotspotGuidanceImg == null ? "" : hotspotGuidanceImg;
    }

    public String getLocationGuidanceImg() {
        return locationGuidanceImg == null ? "" : locationGuidanceImg;
    }
}
