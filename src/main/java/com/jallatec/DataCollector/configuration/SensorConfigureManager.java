package com.jallatec.DataCollector.configuration;

import com.zenlara.telematics.api.upload.v4.model.SignalType;
import com.jallatec.DataCollector.dataCollector.DataCollectorConfig;

import org.apache.log4j.Logger;

/**
 * Process-wide holder of the sensor sampling setup. getInstance returns null until createInstance
 * has run, and returns null again after releaseInstance.
 */
public class SensorConfigureManager {

    private static Logger LOG = Logger.getLogger("SensorConfigureManager");
    private static SensorConfigureManager instance = null;

    private ProtocolConfiguration protocolConfiguration;

    /**
     * Get instance of this class
     *
     * @return instance of this class
     */
    public static SensorConfigureManager getInstance() {
        return instance;
    }

    /**
     * Create a new instance
     * This method should be invoked after instance is released
     */
    public static void createInstance() {
        // Does nothing while an instance exists, so a second call keeps the first instance and its
        // configuration.
        if (instance == null) {
            instance = new SensorConfigureManager();
        }
    }

    /**
     * Release an instance
     * After invoke this method, call method createInstance to create a new instance
     */
    public static void releaseInstance() {
        instance = null;
    }

    private SensorConfigureManager() {
    }

    /**
     * Builds a new ProtocolConfiguration on every call instead of merging into the old one.
     * Callers that already hold the previous object keep seeing the old values.
     */
    public void updateConfigs(DataCollectorConfig config) {
        protocolConfiguration = new ProtocolConfiguration();
        protocolConfiguration.setConfigVersion("v2.0");

        protocolConfiguration.addSignalConfiguration(new SignalConfiguration(SignalType.LINEAR_ACCELERATION, config.getLinearAccelerometerFequency()));
        protocolConfiguration.addSignalConfiguration(new SignalConfiguration(SignalType.GYROSCOPE, config.getGyroFrequency()));
        protocolConfiguration.addSignalConfiguration(new SignalConfiguration(SignalType.GRAVITY, config.getGravityFrequency()));
    }

    /**
     * Get the version of the configuration
     *
     * @return The version of the configuration
     */
    public String getConfigureVersion() {
        // protocolConfiguration is null until updateConfigs runs, so this getter and the frequency
        // lookups below throw NullPointerException before then.
        return protocolConfiguration.getConfigVersion();
    }


    public ProtocolConfiguration getProtocolConfiguration() {
        return protocolConfiguration;
    }

    /**
     * Get the sampling frequency information for specified sensor
     *
     * @param type Specify sensor type
     * @return sampling frequency of specified sensor
     */
    public int getSamplingFrequency(SignalType type) {
        // Returns the frequency of the first entry with a matching type. A type with no entry
        // yields 0.
        if (protocolConfiguration.getSignalConfigurations().size() != 0) {
            for (SignalConfiguration signalConfiguration : protocolConfiguration.getSignalConfigurations()) {
                if (signalConfiguration.getSignalType() == type) {
                    return signalConfiguration.getSamplingFrequency();
                }
            }
        }

        return 0;
    }

    /**
     * Get highest sample frequency among all sensors
     *
     * @return highest sample frequency
     */
    public int getHighestSamplingFrequency() {
        // Starting from 0 means an empty list gives 0. For example, frequencies 50, 100 and 25
        // give 100.
        int maxFreq = 0;
        if (protocolConfiguration.getSignalConfigurations().size() != 0) {
            for (SignalConfiguration signalConfiguration : protocolConfiguration.getSignalConfigurations()) {
                int currentFreq = signalConfiguration.getSamplingFrequency();
                if (currentFreq > maxFreq) {
                    maxFreq = currentFreq;
                }
            }
        }

        return maxFreq;
    }
}
