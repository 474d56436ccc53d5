/*
 * Creates the generated binding object for a view inflated from one of this app module's layouts.
 * A layout resource id is first turned into a small type number through layoutIds. getDataBinder
 * then checks the root view's tag against the exact string expected for that layout and constructs
 * the matching binding class. Layouts this table does not hold give null here. collectDependencies
 * names further mappers to consult for those layouts, including the base library mapper that
 * handles item_default. The map is filled once in the static initializer, before any lookup can
 * read it.
 */
package com.ralnorel.syderex;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralnorel.syderex.databinding.ActivityMainBinding;
import com.ralnorel.syderex.databinding.ContentTimerBinding;
import com.ralnorel.syderex.databinding.FragmentCategoryBinding;
import com.ralnorel.syderex.databinding.FragmentDetailBinding;
import com.ralnorel.syderex.databinding.FragmentFavoriteBinding;
import com.ralnorel.syderex.databinding.FragmentHomeBinding;
import com.ralnorel.syderex.databinding.FragmentSplashBinding;
import com.ralnorel.syderex.databinding.ItemAdsBinding;
import com.ralnorel.syderex.databinding.ItemAdsCategoryBinding;
import com.ralnorel.syderex.databinding.ItemCategoryBinding;
import com.ralnorel.syderex.databinding.ItemSoundBinding;
import com.ralnorel.syderex.databinding.FragmentHotBinding;
import com.ralnorel.syderex.databinding.MemeBinding;
import com.ralnorel.syderex.databinding.TrendingBinding;
import com.ralnorel.syderex.databinding.FragmentWatchBinding;
import com.ralnorel.syderex.databinding.ItemMemeBinding;
import com.ralnorel.syderex.databinding.ItemTrendingBinding;
import com.ralnorel.syderex.databinding.FragmentCreateBinding;
import com.ralnorel.syderex.databinding.FragmentSettingBinding;
import com.ralnorel.syderex.databinding.FragmentRecordBinding;
import com.ralnorel.syderex.databinding.FragmentEditSoundBinding;
import com.ralnorel.syderex.databinding.ItemCreateBinding;
import com.ralnorel.syderex.databinding.ItemSettingBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding mapper for this app's twenty-three layouts. Each entry in layoutIds needs a matching case in
 * getDataBinder; a type with no case returns null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    // Maps layout resource ids to the binding type created for them.
    public static final SparseIntArray layoutIds;

    static {
        // The capacity matches the twenty-three entries below. Type numbers must be positive and
        // distinct, since 0 marks an unknown layout.
        SparseIntArray sparseIntArray = new SparseIntArray(23);
        layoutIds = sparseIntArray;
        // Each number here is tied to one case in getDataBinder, so changing a number means
        // changing its case too. Otherwise a layout would build the wrong binding or fall through
        // to null. For example item_sound maps to 11, and case 11 turns that into an
        // ItemSoundBinding.
        sparseIntArray.put(R.layout.activity_main, 1);
        sparseIntArray.put(R.layout.content_timer, 2);
        sparseIntArray.put(R.layout.fragment_category, 3);
        sparseIntArray.put(R.layout.fragment_detail, 4);
        sparseIntArray.put(R.layout.fragment_favorite, 5);
        sparseIntArray.put(R.layout.fragment_home, 6);
        sparseIntArray.put(R.layout.fragment_splash, 7);
        sparseIntArray.put(R.layout.item_ads, 8);
        sparseIntArray.put(R.layout.item_ads_category, 9);
        sparseIntArray.put(R.layout.item_category, 10);
        sparseIntArray.put(R.layout.item_sound, 11);
        sparseIntArray.put(R.layout.fragment_hot, 12);
        sparseIntArray.put(R.layout.meme, 13);
        // fragment_trending maps to type 14. Its case builds TrendingBinding, not a class named
        // after the layout, and checks the tag layout/fragment_trending_0.
        sparseIntArray.put(R.layout.fragment_trending, 14);
        sparseIntArray.put(R.layout.fragment_watch, 15);
        sparseIntArray.put(R.layout.item_meme, 16);
        sparseIntArray.put(R.layout.item_trending, 17);
        sparseIntArray.put(R.layout.fragment_create, 18);
        sparseIntArray.put(R.layout.fragment_setting, 19);
        sparseIntArray.put(R.layout.fragment_record, 20);
        sparseIntArray.put(R.layout.fragment_edit_sound, 21);
        sparseIntArray.put(R.layout.item_create, 22);
        sparseIntArray.put(R.layout.item_setting, 23);
    }

    /**
     * Returns a new two-element list on each call: the mapper from the data binding base adapters
     * library and the mapper from com.syderex.baselibrary. The base library mapper resolves
     * item_default, a layout this class does not know. Nothing in this class calls either of them.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.syderex.baselibrary.DataBinderMapperImpl());
        return arrayList;
    }

    /**
     * Resolves a binding in three steps: map the layout id to a type number, require a non-null
     * view tag, then require the tag to equal that layout's expected string. A known layout with a
     * null tag throws RuntimeException. A known layout with any other tag throws
     * IllegalArgumentException, quoting the tag it received.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an id it does not hold, so an unknown layout fails the
        // check below and returns null. A traced case: R.layout.item_sound gives 11, the tag must
        // equal layout/item_sound_0, and an ItemSoundBinding is returned.
        int bindingType = layoutIds.get(layoutId);
        if (bindingType > 0) {
            // The tag is read only once the layout is known to this table, so views from other
            // layouts never need to carry one.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (bindingType) {
                case 1:
                    // The match uses String.equals on the tag object. A tag of any other type, or
                    // with other text such as layout/activity_main_1, fails and reaches the throw
                    // below.
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case 2:
                    if ("layout/content_timer_0".equals(tag)) {
                        return new ContentTimerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for content_timer is invalid. Received: " + tag);
                case 3:
                    if ("layout/fragment_category_0".equals(tag)) {
                        return new FragmentCategoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_category is invalid. Received: " + tag);
                case 4:
                    if ("layout/fragment_detail_0".equals(tag)) {
                        return new FragmentDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
                case 5:
                    if ("layout/fragment_favorite_0".equals(tag)) {
                        return new FragmentFavoriteBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_favorite is invalid. Received: " + tag);
                case 6:
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                case 7:
                    if ("layout/fragment_splash_0".equals(tag)) {
                        return new FragmentSplashBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
                case 8:
                    if ("layout/item_ads_0".equals(tag)) {
                        return new ItemAdsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ads is invalid. Received: " + tag);
                case 9:
                    if ("layout/item_ads_category_0".equals(tag)) {
                        return new ItemAdsCategoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ads_category is invalid. Received: " + tag);
                case 10:
                    if ("layout/item_category_0".equals(tag)) {
                        return new ItemCategoryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
                case 11:
                    if ("layout/item_sound_0".equals(tag)) {
                        return new ItemSoundBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_sound is invalid. Received: " + tag);
                case 12:
                    if ("layout/fragment_hot_0".equals(tag)) {
                        return new FragmentHotBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_hot is invalid. Received: " + tag);
                case 13:
                    if ("layout/meme_0".equals(tag)) {
                        return new MemeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for meme is invalid. Received: " + tag);
                case 14:
                    if ("layout/fragment_trending_0".equals(tag)) {
                        return new TrendingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_trending is invalid. Received: " + tag);
                case 15:
                    if ("layout/fragment_watch_0".equals(tag)) {
                        return new FragmentWatchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_watch is invalid. Received: " + tag);
                case 16:
                    if ("layout/item_meme_0".equals(tag)) {
                        return new ItemMemeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_meme is invalid. Received: " + tag);
                case 17:
                    if ("layout/item_trending_0".equals(tag)) {
                        return new ItemTrendingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_trending is invalid. Received: " + tag);
                case 18:
                    if ("layout/fragment_create_0".equals(tag)) {
                        return new FragmentCreateBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_create is invalid. Received: " + tag);
                case 19:
                    if ("layout/fragment_setting_0".equals(tag)) {
                        return new FragmentSettingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
                case 20:
                    if ("layout/fragment_record_0".equals(tag)) {
                        return new FragmentRecordBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_record is invalid. Received: " + tag);
                case 21:
                    if ("layout/fragment_edit_sound_0".equals(tag)) {
                        return new FragmentEditSoundBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_edit_sound is invalid. Received: " + tag);
                case 22:
                    if ("layout/item_create_0".equals(tag)) {
                        return new ItemCreateBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_create is invalid. Received: " + tag);
                case 23:
                    if ("layout/item_setting_0".equals(tag)) {
                        return new ItemSettingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_setting is invalid. Received: " + tag);
            }
        }
        // Reached only when the layout id is absent from layoutIds, since every case from 1 to 23
        // either returns or throws.
        return null;
    }

    /**
     * Checks only the first view, and only for layouts in this table; a missing tag there throws
     * RuntimeException. Every other path returns null, including an empty array and a tagged first
     * view, so no binding is built from several root views here.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // views.length is tested first, so views[0] is never read on an empty array.
        if (views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
