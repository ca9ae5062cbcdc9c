package androidx.databinding;

/**
 * The app's binding component, as the data-binding compiler generates it: the layouts use no
 * binding adapters of instance methods, so it has no getters.
 */
public interface DataBindingComponent {
}
