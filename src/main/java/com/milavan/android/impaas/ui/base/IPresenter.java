/*
 * Base presenter that keeps the view it was constructed with.
 */
package com.milavan.android.impaas.ui.base;

public abstract class IPresenter<V extends IView> {

    protected V mView;

    public IPresenter(V view){
        this.mView = view;
    }
}
