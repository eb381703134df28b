package com.ralreza.prototype.base;

import javax.inject.Inject;

public class HealthMonitor {
    @Inject
    public HealthMonitor() {
    }
}
