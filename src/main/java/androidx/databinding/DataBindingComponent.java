package androidx.databinding;

/**
 * The app's data binding component. No layout of the app uses instance binding adapters, so it
 * carries no getters.
 */
public interface DataBindingComponent {
}
