/*
 * Contract shared by the per-side recognisers: the state set by init is consumed by doOcr, and
 * isOcrOk reports its outcome.
 */
package com.milavan.tmsx.middleware.component.ocr;

/**
 * One side of a document to recognise: init with the image and the OCR app code, run doOcr (it
 * blocks on the network), then read the result when isOcrOk is true.
 */
public interface Ocr {
    void init(String imagePath, String appCode);

    boolean doOcr();

    boolean isOcrOk();
}
