package com.zendador.cloud.platform.strategy.core.business.config;

/**
 * Kind of client this app runs as: the technician at the vehicle or the remote expert.
 */
public enum ClientType {
    Technician,
    Expert
}
