// Stand-in for ML Kit Text: recognized text as blocks of lines of elements.
package com.google.mlkit.vision.text;

import android.graphics.Rect;
import java.util.List;

public class Text {
    private final List<TextBlock> textBlocks;

    /**
     * Unlike ML Kit, neither Text nor Line here has getText(), so text is read only from elements.
     */
    public Text(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
    }

    public List<TextBlock> getTextBlocks() {
        return textBlocks;
    }

    public static class TextBlock {
        private final List<Line> lines;

        public TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line {
        private final Rect boundingBox;
        private final List<Element> elements;

        public Line(Rect boundingBox, List<Element> elements) {
            this.boundingBox = boundingBox;
            this.elements = elements;
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element {
        private final String text;

        public Element(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
