/*
 * Maps the base library's single layout, item_default, to its generated binding, using the same
 * type-number table and tag check as the app module's mapper. Both getDataBinder methods return
 * null for any other layout id. collectDependencies adds only the base adapters mapper.
 */
package com.syderex.baselibrary;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import basebinding.ItemDefaultBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the binding type created for them.
    public static final SparseIntArray layoutIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(1);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.item_default, 1);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id outside the table yields 0, so it falls through to null without reading the tag.
        int bindingType = layoutIds.get(layoutId);
        if (bindingType > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else if (bindingType == 1) {
                // Only the exact tag layout/item_default_0 builds an ItemDefaultBinding. Any other
                // non-null tag throws IllegalArgumentException.
                if ("layout/item_default_0".equals(tag)) {
                    return new ItemDefaultBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_default is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first view's tag is checked; when this does not throw, the method returns null.
        if (views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
