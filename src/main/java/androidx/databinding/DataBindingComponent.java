package androidx.databinding;

/**
 * What the data-binding compiler generates: the component interface, empty as no
 * BindingAdapter here is an instance method.
 */
public interface DataBindingComponent {
}
