/*
 * Holds the latest three-axis reading, scaled by a fixed conversion multiplier when set. It starts
 * at zeros until the first setData.
 */
package com.jallatec.DataCollector.sensors;

public class SensorListenerWithConversionMultiplier {

    private float conversionMultiplier;
    private ThreeAxisFields<Float> data;

    public SensorListenerWithConversionMultiplier(float conversionMultiplier) {
        this.conversionMultiplier = conversionMultiplier;
        this.data = new ThreeAxisFields<Float>(0f, 0f, 0f);
    }

    public ThreeAxisFields<Float> getData() {
        return data;
    }

    /**
     * Builds a new triple each time, so a reference taken earlier from getData keeps its previous
     * values. A multiplier of 0.5 turns 4, 2, 8 into 2, 1, 4.
     */
    protected void setData(float x, float y, float z) {
        this.data = new ThreeAxisFields<Float>(
                x * conversionMultiplier,
                y * conversionMultiplier,
                z * conversionMultiplier);
    }
}
