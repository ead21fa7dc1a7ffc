package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextConfigurer {
    /**
     * @param context  上下文
     * @param callback 回调
     */
    void prepare(@NonNull Context context, @NonNull ConfigCallback callback);
}
