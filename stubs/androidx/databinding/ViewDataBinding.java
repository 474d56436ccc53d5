/* Stand-in for the data-binding runtime (not served): holds the root view, the lifecycle owner and
 * the pending bindings, which run on executePendingBindings or on the next frame. */
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;
    private boolean pending;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
        requestRebind();
    }

    protected void requestRebind() {
        if (!pending) {
            pending = true;
            root.post(this::executePendingBindings);
        }
    }

    public void executePendingBindings() {
        pending = false;
        executeBindings();
    }

    protected void executeBindings() {
    }
}
