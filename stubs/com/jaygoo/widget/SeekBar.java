// Stand-in for jaygoo RangeSeekBar SeekBar: one thumb of the range bar with its value and indicator text.
package com.jaygoo.widget;

public class SeekBar {
    private float progress;
    private String indicatorText;

    public float getProgress() {
        return progress;
    }

    void setProgress(float progress) {
        this.progress = progress;
    }

    public String getIndicatorText() {
        return indicatorText;
    }

    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
    }
}
