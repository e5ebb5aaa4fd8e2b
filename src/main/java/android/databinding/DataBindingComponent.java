package android.databinding;

/**
 * What the data binding compiler generates for an app whose layouts use no binding adapters of
 * their own: an empty component interface that DataBindingUtil passes to each binding.
 */
public interface DataBindingComponent {
}
