/*
 * Maps the app's two data-binding layouts to their binding classes. getDataBinder looks the layout
 * id up in layoutIds, checks that the root view's tag names the same layout through getLayoutId,
 * and builds the matching binding, returning null for layouts it does not know. Dependencies come
 * from the base-adapters mapper listed by collectDependencies.
 */
package com.renvanix.app;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.renvanix.app.R;
import com.renvanix.app.databinding.ActivityImageBinding;
import com.renvanix.app.databinding.ActivityStartPageBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding data binder mapper implementation.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

	/**
	 * Values 1 and 2 select the binding class; SparseIntArray returns 0 for a missing key, which
	 * getDataBinder reads as an unknown layout.
	 */
	private static final SparseIntArray layoutIds = new SparseIntArray(2);

	static {
		layoutIds.put(R.layout.activity_image, 1);
		layoutIds.put(R.layout.activity_start_page, 2);
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		int index = layoutIds.get(layoutId);
		if (index == 0) {
			return null;
		}
		Object tag = view.getTag();
		if (tag == null) {
			throw new RuntimeException("view must have a tag");
		}
		// Example: a root view inflated from activity_image must carry the tag
		// layout/activity_image_0; any other string resolves to another id or 0 and is rejected.
		if (!(tag instanceof String) || getLayoutId((String) tag) != layoutId) {
			throw new IllegalArgumentException("The tag for this layout is invalid. Received: " + tag);
		}
		// Only indices 1 and 2 reach here, so anything other than 1 is the start-page binding.
		return index == 1 ? new ActivityImageBinding(component, view) : new ActivityStartPageBinding(component, view);
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		// Neither layout has a merge root, so none binds several root views.
		return null;
	}

	@Override
	public int getLayoutId(String tag) {
		if ("layout/activity_image_0".equals(tag)) {
			return R.layout.activity_image;
		}
		if ("layout/activity_start_page_0".equals(tag)) {
			return R.layout.activity_start_page;
		}
		// 0 signals an unrecognised tag, which never equals a real layout id in the check above.
		return 0;
	}

	@Override
	public String convertBrIdToString(int id) {
		// The layouts declare no variables, so there are no BR ids of this module to name.
		return null;
	}

	@Override
	public List<DataBinderMapper> collectDependencies() {
		// The list holds only the base-adapters mapper, sized for that one entry.
		final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
		result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}

}
