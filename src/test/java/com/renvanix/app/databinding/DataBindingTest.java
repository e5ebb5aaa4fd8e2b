/*
 * Checks that DataBindingUtil, going through the generated mappers, turns each of the two layouts
 * into its own binding class and can find a binding again from its views.
 */
package com.renvanix.app.databinding;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;

import com.renvanix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void eachLayoutInflatesIntoItsBindingAndItsViewBindsByTag() {
        // A null parent with false means the root is not attached anywhere.
        ViewDataBinding image = DataBindingUtil.inflate(inflater, R.layout.activity_image, null, false);
        ViewDataBinding startPage = DataBindingUtil.inflate(inflater, R.layout.activity_start_page, null, false);

        assertTrue(image instanceof ActivityImageBinding);
        assertTrue(startPage instanceof ActivityStartPageBinding);
        // getBinding reads the tag RootOnlyBinding sets on the root, so it returns the very same
        // object.
        assertSame(image, DataBindingUtil.getBinding(image.getRoot()));

        // Inflated without data binding, so this view has no binding yet.
        View view = inflater.inflate(R.layout.activity_start_page, null);
        // bind has to recognise the layout from the view alone and build the start page binding
        // for it.
        assertTrue(DataBindingUtil.bind(view) instanceof ActivityStartPageBinding);
    }
}
