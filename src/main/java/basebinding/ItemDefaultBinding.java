package basebinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the base library's item_default layout, which binds no view of its own.
 */
public class ItemDefaultBinding extends ViewDataBinding {
    public ItemDefaultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
