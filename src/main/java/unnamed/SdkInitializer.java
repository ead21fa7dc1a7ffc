/*
 * A single-method contract that receives the Android Application object to initialize with.
 */
package unnamed;

import android.app.Application;

public interface SdkInitializer {
    void initialize(Application application);
}
