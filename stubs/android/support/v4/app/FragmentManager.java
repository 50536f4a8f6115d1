package android.support.v4.app;

/** Stand-in for the support library's FragmentManager: wraps the framework one. */
public class FragmentManager {
    /**
     * Offers none of the library's transaction methods.
     */
    final android.app.FragmentManager framework;

    FragmentManager(android.app.FragmentManager framework) {
        this.framework = framework;
    }
}
