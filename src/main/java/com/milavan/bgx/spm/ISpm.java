/*
 * One-method contract that gives callers a screen's page name.
 */
package com.milavan.bgx.spm;

/**
 * A screen that names its page for tracking and page-bound pop-ups.
 */
public interface ISpm {
    String getPageName();
}
