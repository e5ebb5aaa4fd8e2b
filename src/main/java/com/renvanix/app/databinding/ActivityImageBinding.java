/*
 * Typed binding for activity_image; all of its setup happens in the RootOnlyBinding constructor.
 */
package com.renvanix.app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout activity_image.
 */
public class ActivityImageBinding extends RootOnlyBinding {

    public ActivityImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
