/*
 * Declares an adapter that turns a Call2<R> into a value of type T, plus an abstract factory that
 * picks an adapter from a return type, its annotations and a Retrofit instance; the factory's
 * static type helpers delegate to Utils.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Utils;

public interface CallAdapter<R, T> {

    Type responseType();
    T adapt(Call2<R> call);

    abstract class CallAdapterFactory {

        public static Class<?> getRawType(Type type) {
            return Utils.想转转玩畅转(type);
        }

        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            return Utils.畅转转想转畅想玩想畅(index, type);
        }

        /**
         * A factory may return null from get, so callers must check before using the adapter.
         */
        @Nullable
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}
