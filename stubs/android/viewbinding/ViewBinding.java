package android.viewbinding;

import android.view.View;

/**
 * Stand-in for the view binding interface (com.android.databinding:viewbinding, not served here),
 * which the data binding library's ViewDataBinding implements. The interface alone.
 */
public interface ViewBinding {
    View getRoot();
}
