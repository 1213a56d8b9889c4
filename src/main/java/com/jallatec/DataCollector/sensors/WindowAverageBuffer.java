/*
 * Keeps a moving average over the last windowSize values, using a list as a ring buffer and a
 * running sum, so each add and each average takes constant time. The default window is 20.
 */
package com.jallatec.DataCollector.sensors;

import java.util.ArrayList;

public class WindowAverageBuffer {

    ArrayList<Float> buffer;
    int currentIndex = 0;
    int windowSize = 0;

    float windowSum = 0;

    public WindowAverageBuffer(){
        windowSize = 20;
        currentIndex = 0;
        windowSum = 0;
        buffer = new ArrayList<>(windowSize);
    }

    public WindowAverageBuffer(int windowSize){
        this.windowSize = windowSize;
        currentIndex = 0;
        windowSum = 0;
        buffer = new ArrayList<>(windowSize);
    }

    /**
     * Until the window fills, values are appended; after that the oldest slot is overwritten and
     * its value subtracted from the sum. With a window of 3, adding 1, 2, 3 gives sum 6, and
     * adding 4 replaces 1 for sum 9.
     */
    public void addData(float data){

        if(currentIndex < buffer.size()){
            windowSum -= buffer.get(currentIndex);
            buffer.set(currentIndex, data);
        }else{
            buffer.add(data);
        }

        windowSum += data;

        currentIndex++;

        if(currentIndex >= windowSize){
            currentIndex = 0;
        }

    }

    /**
     * Divides by the number of stored values rather than windowSize, so a partly filled window
     * averages only what it holds. An empty buffer returns 0.
     */
    public float getAverage(){
        if(this.buffer != null && this.buffer.size() > 0) {
            return windowSum / buffer.size();
        } else {
            return 0;
        }
    }

}
