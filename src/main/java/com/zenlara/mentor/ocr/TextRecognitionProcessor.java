/*
 * Runs on-device ML Kit Latin text recognition on images passed in through the base processor, and
 * reduces the recognised text to one candidate string for an OcrCallback. Each text block is
 * flattened into a string with no spaces. Blocks whose length falls inside a fixed window are kept
 * as candidates, and the candidate whose block has the tallest line box wins. Results and failures
 * arrive through the base class's onSuccess and onFailure hooks, and each hook answers the
 * callback once per detection.
 */
package com.zenlara.mentor.ocr;

import android.content.Context;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TextRecognitionProcessor extends VisionProcessorBase<Text> {
    /**
     * These bounds are exclusive, so a block string is kept only when it is 4 to 11 characters
     * long.
     */
    private static final int MINIMUM_LICENCE_SIZE = 3;
    private static final int MAXIMUM_LICENCE_SIZE = 12;
    private static final Logger logger = Logger.getLogger("TextRecognitionProcessor");

    private final TextRecognizer textRecognizer;
    private OcrCallback callback;

    public TextRecognitionProcessor(Context context, OcrCallback callback) {
        super(context);
        // This processor owns the recognizer client and releases it in stop, after the base class
        // has shut down its executor and timer.
        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        this.callback = callback;
    }

    @Override
    public void stop() {
        super.stop();
        textRecognizer.close();
    }

    @Override
    protected Task<Text> detectInImage(InputImage image) {
        return textRecognizer.process(image);
    }

    @Override
    protected void onSuccess(Text results) {
        logger.info("On-device Text detection successful");
        logExtrasForTesting(results);
    }

    /**
     * Builds the candidate list and delivers the chosen string to the callback. A null Text gives
     * no candidates, so an empty string is reported.
     */
    private void logExtrasForTesting(Text text) {
        ArrayList<OcrResultModel> resultModels = new ArrayList<>();
        if (text != null) {
            for (int k = 0; k < text.getTextBlocks().size(); k++) {
                List<Text.Line> lines = text.getTextBlocks().get(k).getLines();
                StringBuilder builder = new StringBuilder();
                // h ends as the height of the last line in the block that has a bounding box, or 0
                // if no line has one; for example, lines of heights 40 and 25 give 25.
                int h = 0;
                for (int i = 0; i < lines.size(); ++i) {
                    Rect bounding = lines.get(i).getBoundingBox();
                    if (bounding != null) {
                        h = bounding.bottom - bounding.top;
                        h = Math.abs(h);
                    }
                    List<Text.Element> e = lines.get(i).getElements();
                    for (int e1 = 0; e1 < e.size(); ++e1) {
                        // Spaces inside each element are removed and elements are joined with no
                        // separator, so elements "AB 12" and "CD" become "AB12CD".
                        builder.append(e.get(e1).getText().replaceAll(" ", ""));
                    }
                }
                String str = builder.toString();
                if (str.length() > MINIMUM_LICENCE_SIZE && str.length() < MAXIMUM_LICENCE_SIZE) {
                    //this is a possible match
                    logger.info("Possible match:" + str + " , size:" + h);
                    // The block index k is stored as lineNumber.
                    resultModels.add(new OcrResultModel(k, str, h));
                } else {
                    logger.info("ignored :" + str + " , with size:" + h);
                }
            }
        }

        // Return the possible match with largest height
        logger.info("Number of Possible match:" + resultModels.size());
        if (resultModels.isEmpty()) {
            logger.info("I found no possible match");
            callback.onSuccess("");
        } else if (resultModels.size() == 1) {
            logger.info("I found just one Possible match");
            callback.onSuccess(resultModels.get(0).data);
        } else {
            logger.info("I found multiple Possible match");
            // The strict greater-than keeps the earliest block on ties; for example, heights 30,
            // 45 and 45 select the second candidate.
            OcrResultModel highestSize = resultModels.get(0);
            for (OcrResultModel res : resultModels) {
                if (res.boxHeight > highestSize.boxHeight) {
                    highestSize = res;
                }
            }
            callback.onSuccess(highestSize.data);
        }
    }

    @Override
    protected void onFailure(Exception e) {
        logger.error("Text detection failed.", e);
        // Only the exception message is forwarded, and Throwable.getMessage may return null.
        callback.onFailure(e.getMessage());
    }

    public interface OcrCallback {
        void onSuccess(String value);

        void onFailure(String error);
    }
}
