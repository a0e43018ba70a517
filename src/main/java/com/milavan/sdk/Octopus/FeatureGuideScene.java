/*
 * Plain bean with one property; its getter and setter let JSON serialisation read and write
 * triggerAction.
 */
package com.milavan.sdk.Octopus;

/**
 * A feature-guide scene, sent to the JS runner as JSON: the action that shows the guide.
 */
public class FeatureGuideScene {

    private String triggerAction;

    public String getTriggerAction() {
        return triggerAction;
    }

    public void setTriggerAction(String triggerAction) {
        this.triggerAction = triggerAction;
    }
}
