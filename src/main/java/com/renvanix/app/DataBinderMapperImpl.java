package com.renvanix.app;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

import com.renvanix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binding data binder mapper implementation.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

	/**
	 * Capacity 2 matches the two layouts registered below, each under its own index.
	 */
	private static final SparseIntArray layoutIds = new SparseIntArray(2);

	static {
		layoutIds.put(R.layout.activity_image, 1);
		layoutIds.put(R.layout.activity_start_page, 2);
	}

	@Override
	public List<DataBinderMapper> collectDependencies() {
		final ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
		// The base adapters mapper is the only dependency returned.
		result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}

}
