/*
 * Typed binding for activity_start_page; all of its setup happens in the RootOnlyBinding
 * constructor.
 */
package com.renvanix.app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of layout activity_start_page.
 */
public class ActivityStartPageBinding extends RootOnlyBinding {

    public ActivityStartPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
