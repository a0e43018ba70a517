/*
 * Host callback interface that gives a name and a raw, untyped map of extra values for reports.
 */
package com.milavan.wireless.divine.sdk;

import java.util.Map;

/** Host data added to every report, read each time a report is made. */
public interface ICollectionInfo {

    Map collectAction();

    String actionName();
}
