/*
 * Builds a binding that observes no fields and tags its root so that DataBindingUtil can find it
 * again; every rebind it schedules does nothing.
 */
package com.renvanix.app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of a layout that has its root view only and no variables, as each of this app has.
 */
public abstract class RootOnlyBinding extends ViewDataBinding {

    protected RootOnlyBinding(DataBindingComponent bindingComponent, View root) {
        // 0 local field observers, because there are no variables to watch.
        super(bindingComponent, root, 0);
        // Maps a single view, the root, with no included layouts and no id lookups.
        mapBindings(bindingComponent, root, 1, null, null);
        // The tag is what lets DataBindingUtil.getBinding(root) return this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        // Schedules executeBindings, which is empty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
