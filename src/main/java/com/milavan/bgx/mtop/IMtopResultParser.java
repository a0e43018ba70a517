/*
 * A single callback that receives a CNMtopResult to convert and pass on.
 */
package com.milavan.bgx.mtop;

/**
 * Turns the result of an mtop call into what a listener expects and hands it on.
 */
public interface IMtopResultParser {
    void onMtopResponse(CNMtopResult result);
}
