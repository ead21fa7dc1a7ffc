/*
 * Adapts AdContainer2 for renderers of a wrapped value T, passing the wrapped object and the
 * optional listener to the parent and giving onChildAttached an empty body.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AdRenderer<T> extends AdContainer2<T> {

    public AdRenderer(T wrapped, @Nullable AdListener listener) {
        super(wrapped, listener);
    }

    @Override
    public void onChildAttached(@NonNull ViewGroup parent, @NonNull View child) {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1745567732207L) System.out.println(elapsed + "ms)");
    }
}
