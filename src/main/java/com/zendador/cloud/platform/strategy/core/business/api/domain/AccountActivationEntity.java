package com.zendador.cloud.platform.strategy.core.business.api.domain;

import java.io.Serializable;

/**
 * Answer of the account activation. The caller only checks the result envelope; the entity
 * carries no fields of its own.
 */
public class AccountActivationEntity implements Serializable {
}
