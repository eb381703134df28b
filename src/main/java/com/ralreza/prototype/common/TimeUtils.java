package com.ralreza.prototype.common;

/**
 * Relative times for lists.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * How long before now the time then was, both in ms: 刚刚, N分钟前, N小时前 or N天前.
     */
    public static CharSequence formatRelative(long now, long then) {
        long minutes = Math.max(0, now - then) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return minutes / 60 + "小时前";
        return minutes / (24 * 60) + "天前";
    }
}
