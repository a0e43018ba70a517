/*
 * Bundles a list of solution codes, a list of ActionConfig entries and a flag for a reorder
 * button, with plain accessors that store and return the references given.
 */
package com.milavan.tmsx.app.android.config.bean;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

import java.io.Serializable;
import java.util.List;

public class BizConfig implements NoProguard, Serializable {

    private static final long serialVersionUID = -2713229168688436262L;

    private List<String> solutionCodes;
    private List<ActionConfig> actionConfigs;
    /**
     * Boxed so it can be null when unset, which is distinct from false; unboxing the getter's
     * result into a boolean throws NullPointerException in that case.
     */
    private Boolean showReorderButton;

    public List<String> getSolutionCodes() {
        return solutionCodes;
    }

    public void setSolutionCodes(List<String> solutionCodes) {
        this.solutionCodes = solutionCodes;
    }

    public List<ActionConfig> getActionConfigs() {
        return actionConfigs;
    }

    public void setActionConfigs(List<ActionConfig> actionConfigs) {
        this.actionConfigs = actionConfigs;
    }

    public Boolean getShowReorderButton() {
        return showReorderButton;
    }

    public void setShowReorderButton(Boolean showReorderButton) {
        this.showReorderButton = showReorderButton;
    }
}
