/*
 * Pairs a signal type with its sampling frequency, but equality and hashing look at the type
 * alone, so two entries for one type with different frequencies count as the same key in any
 * hash-based collection.
 */
package com.jallatec.DataCollector.configuration;

import com.zenlara.telematics.api.upload.v4.model.SignalType;

/**
 * Signal configuration
 * This includes sensor type and sampling frequency
 */
public class SignalConfiguration {
    private SignalType signalType;
    private Integer samplingFrequency;

    public SignalConfiguration(SignalType signalType, Integer samplingFrequency) {
        this.signalType = signalType;
        this.samplingFrequency = samplingFrequency;
    }

    /**
     * @return signalType
     */
    public SignalType getSignalType() {
        return signalType;
    }

    /**
     * @return samplingFrequency
     */
    public Integer getSamplingFrequency() {
        return samplingFrequency;
    }

    @Override
    public int hashCode() {
        // Hashes only the type, so it agrees with equals and equal objects always share a hash.
        return signalType.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof SignalConfiguration)) {
            return false;
        }

        SignalConfiguration signalConfiguration = (SignalConfiguration) obj;
        // Frequency is ignored here, and the types are compared by reference.
        return (this.signalType == signalConfiguration.signalType);
    }
}
