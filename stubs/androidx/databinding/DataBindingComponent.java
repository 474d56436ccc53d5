/* Stand-in for the data-binding runtime (not served): the component interface bindings receive. */
package androidx.databinding;

public interface DataBindingComponent {
}
