// Stand-in for the mtop SDK's per-instance filter lists (read by the app's debug code).
package mtopsdk.framework.manager.impl;

import java.util.LinkedList;
import java.util.List;

import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

public abstract class AbstractFilterManager {

    private final List<IBeforeFilter> beforeFilters = new LinkedList<>();
    private final List<IAfterFilter> afterFilters = new LinkedList<>();
}
