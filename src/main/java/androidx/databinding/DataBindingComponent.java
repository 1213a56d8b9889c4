package androidx.databinding;

/**
 * The app's binding component type, which the runtime's ViewDataBinding and DataBindingUtil take.
 * It lists instance binding adapters; every adapter of this app is static, so it has no members.
 */
public interface DataBindingComponent {
}
