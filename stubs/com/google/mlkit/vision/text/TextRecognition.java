// Stand-in for ML Kit TextRecognition: the on-device OCR engine is native Android code that cannot run here, so every request fails.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer() {
            private boolean closed;

            @Override
            public Task<Text> process(InputImage image) {
                return Tasks.forException(new IllegalStateException(
                        closed ? "text recognizer is closed" : "no text recognition engine here"));
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }
}
