// Stand-in for the data-binding runtime (androidx.databinding, not served): the component
// interface that generated bindings pass around. The app's bindings declare no adapters on it.
package androidx.databinding;

public interface DataBindingComponent {
}
