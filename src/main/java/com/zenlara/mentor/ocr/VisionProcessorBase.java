package com.zenlara.mentor.ocr;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.zenlara.mentor.util.ScopedExecutor;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Abstract base class for ML Kit frame processors. Subclasses need to implement {@link
 * #onSuccess(T)} to define what they want to do with the detection results and {@link
 * #detectInImage(InputImage)} to specify the detector object.
 *
 * @param <T> The type of the detected feature.
 */
public abstract class VisionProcessorBase<T>  {
  private static final Logger logger = Logger.getLogger("VisionProcessorBase");
  private final ActivityManager activityManager;
  private final Timer fpsTimer = new Timer();
  private final ScopedExecutor executor;

  private int numRuns = 0;
  private long totalRunMs = 0;
  private long maxRunMs = 0;
  /**
   * Starts at Long.MAX_VALUE so that the first run always becomes the minimum.
   */
  private long minRunMs = Long.MAX_VALUE;

  /**
   * Incremented by the success listener and reset once a second on the Timer's own thread.
   */
  private int frameProcessedInOneSecondInterval = 0;
  private volatile int framesPerSecond = 0;

  private ByteBuffer latestImage;
  private FrameMetadata latestImageMetaData;
  private ByteBuffer processingImage;
  private FrameMetadata processingMetaData;

  protected VisionProcessorBase(Context context) {
    activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Success and failure listeners are dispatched through this executor, which wraps the main
    // thread executor.
    executor = new ScopedExecutor(TaskExecutors.MAIN_THREAD);
    // Fires immediately and then every 1000 ms, publishing how many frames finished in the last
    // second.
    fpsTimer.scheduleAtFixedRate(
        new TimerTask() {
          @Override
          public void run() {
            synchronized (VisionProcessorBase.this) {
              framesPerSecond = frameProcessedInOneSecondInterval;
              frameProcessedInOneSecondInterval = 0;
            }
          }
        },
        0,
        1000);
  }

  // -----------------Code for processing single still image----------------------------------------
  public void processBitmap(Bitmap bitmap) {
    // Rotation 0 means the bitmap must already be upright.
    detectImage(InputImage.fromBitmap(bitmap, 0));
  }

  private Task<T> detectImage(final InputImage image) {
    final long detectionStartTime = SystemClock.elapsedRealtime();
    return detectInImage(image)
            .addOnSuccessListener(
                    executor,
                    results -> {
                      // elapsedRealtime is monotonic, so wall-clock changes do not skew the
                      // measured latency.
                      long endTime = SystemClock.elapsedRealtime() - detectionStartTime;
                      numRuns++;
                      final boolean firstInInterval;
                      synchronized (VisionProcessorBase.this) {
                        firstInInterval = ++frameProcessedInOneSecondInterval == 1;
                      }
                      totalRunMs += endTime;
                      maxRunMs = Math.max(endTime, maxRunMs);
                      minRunMs = Math.min(endTime, minRunMs);

                      // Only the first result in each one-second window logs, so these lines
                      // appear at most once per second.
                      if (firstInInterval) {
                        // numRuns was just incremented, so this division never divides by zero.
                        logger.info("Num of Runs: " + numRuns + ", Avg latency is: " + (totalRunMs/numRuns));

                        // Log the memory usage for device
                        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                        activityManager.getMemoryInfo(mi);
                        // Converts bytes to MiB using 1048576 = 1024 * 1024, so 2147483648 bytes
                        // logs as 2048.
                        long availableMegs = mi.availMem / 1048576L;
                        logger.info("Memory available in system: " + availableMegs + " MB");
                      }
                      onSuccess(results);
                    })
            .addOnFailureListener(
                    executor,
                    e -> {
                      logger.error("Failed to process. Error: " + e.getLocalizedMessage());
                      VisionProcessorBase.this.onFailure(e);
                    });
  }

  public void stop() {
    executor.shutdown();
    isShutdown = true;
    numRuns = 0;
    totalRunMs = 0;
    // A cancelled Timer cannot be rescheduled, so the frame counter does not restart on this
    // instance.
    fpsTimer.cancel();
  }

  protected abstract Task<T> detectInImage(InputImage image);

  /**
   * Callback that executes with a successful detection result.
   *
   * @param results The detected information e.g. text, face geometry.
   */
  protected abstract void onSuccess(T results);

  /**
   * Callback that executes when the detection fail
   *
   * @param e The exception occurred in the detection process.
   */
  protected abstract void onFailure(Exception e);

  private boolean isShutdown;
}
