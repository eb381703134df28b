package com.ralreza.prototype.event;

/**
 * Posted when the user granted every permission that the splash asked for.
 */
public class PermissionGrantedEvent {
}
