/*
 * Holds one OCR candidate: the index of its text block, its text, and the height of its line box.
 */
package com.zenlara.mentor.ocr;

class OcrResultModel {

    int lineNumber;
    String data;
    int boxHeight;

    public OcrResultModel(int lineNumber, String data, int height) {
        this.lineNumber = lineNumber;
        this.data = data;
        this.boxHeight = height;
    }
}
