// Stand-in for the data-binding runtime (androidx.databinding, not served). In place of the
// generated mapper, a layout's binding class is found by name, as the generator names it:
// fragment_tool_main -> <module package>.databinding.FragmentToolMainBindingImpl (or ...Binding).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    /** The app's modules, whose databinding packages hold the binding classes. */
    private static final String[] MODULES = {"com.garrilix.walk", "com.garrilix.common",
            "com.garrilix.answer", "com.garrilix.ad.msdk", "com.garrilix.jskc", "com.common.ct",
            "com.common.withdraw", "com.ralrolio.common_business"};

    private static DataBindingComponent sDefaultComponent;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    public static void setDefaultComponent(DataBindingComponent component) {
        sDefaultComponent = component;
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent component) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            // Only the first view the inflater added is bound, unlike the library, which binds
            // every root that a merge layout adds.
            view = parent.getChildAt(startChildren);
        }
        return bind(view, layoutId, component);
    }

    /** Binds the root of a layout inflated without binding; its tag is "layout/<name>_0". */
    public static <T extends ViewDataBinding> T bind(View root) {
        T existing = getBinding(root);
        if (existing != null) {
            return existing;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String name = ((String) tag).substring("layout/".length()).replaceAll("_\\d+$", "");
        return create(name, root, sDefaultComponent);
    }

    public static <T extends ViewDataBinding> T getBinding(View view) {
        @SuppressWarnings("unchecked")
        T binding = (T) ViewDataBinding.BINDINGS.get(view);
        return binding;
    }

    static <T extends ViewDataBinding> T bind(View root, int layoutId, DataBindingComponent component) {
        T existing = getBinding(root);
        if (existing != null) {
            return existing;
        }
        return create(root.getResources().getResourceEntryName(layoutId), root, component);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T create(String layoutName, View root,
            DataBindingComponent component) {
        StringBuilder className = new StringBuilder();
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                className.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        className.append("Binding");
        for (String suffix : new String[] {"Impl", ""}) {
            for (String module : MODULES) {
                try {
                    Class<?> type = Class.forName(module + ".databinding." + className + suffix);
                    if (java.lang.reflect.Modifier.isAbstract(type.getModifiers())) {
                        continue;
                    }
                    return (T) type.getConstructor(DataBindingComponent.class, View.class)
                            .newInstance(component, root);
                } catch (ClassNotFoundException | NoSuchMethodException e) {
                    // not this module's
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot bind " + layoutName, e);
                }
            }
        }
        // A layout with no binding class throws here, where the library's inflate gives null.
        throw new IllegalArgumentException("No binding class for layout " + layoutName);
    }
}
