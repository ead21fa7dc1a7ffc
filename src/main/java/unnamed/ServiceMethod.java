/*
 * Builds the object that serves one reflected service interface method: RequestFactory.create
 * parses the method first, then the generic return type is checked, and HttpServiceMethod.create
 * builds the implementation whose invoke runs each call.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Utils;

public abstract class ServiceMethod<T> {
    public static <T> ServiceMethod<T> parseAnnotations(Retrofit retrofit, Method method) {
        RequestFactory issues = RequestFactory.create(retrofit, method);

        // 校验返回类型
        Type issueType2 = method.getGenericReturnType();
        // Return types with type variables or wildcards, such as List<T> or List<?>, are rejected
        // here, and void below, each through methodError naming the method.
        if (Utils.hasUnresolvableType(issueType2)) {
            throw Utils.methodError(method, "Method return type must not include a type variable or wildcard: %s", issueType2);
        }
        if (issueType2 == void.class) {
            throw Utils.methodError(method, "Service methods cannot return void.");
        }
        return HttpServiceMethod.create(retrofit, method, issues);
    }

    @Nullable
    public abstract T invoke(Object[] args);
}
