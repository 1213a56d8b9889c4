/*
 * A mutable holder for a config version string and the signal configurations in the order added;
 * duplicates and nulls are accepted without checks.
 */
package com.jallatec.DataCollector.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Versioned list of sensor signal configurations, in the order they were added.
 */
public class ProtocolConfiguration {
    private String configVersion;
    private final List<SignalConfiguration> signalConfigurations = new ArrayList<>();

    public String getConfigVersion() {
        return configVersion;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public void addSignalConfiguration(SignalConfiguration signalConfiguration) {
        signalConfigurations.add(signalConfiguration);
    }

    public List<SignalConfiguration> getSignalConfigurations() {
        // Returns the live list, so changes made by callers change this configuration.
        return signalConfigurations;
    }
}
