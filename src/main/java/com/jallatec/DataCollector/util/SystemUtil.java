package com.jallatec.DataCollector.util;

/**
 * System helpers of the collector. Callers only use the class to name their logger.
 */
public final class SystemUtil {
    private SystemUtil() {
    }
}
