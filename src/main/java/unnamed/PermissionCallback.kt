package unnamed

/** The answer of a permission prompt. */
interface PermissionCallback<T> {
    fun onResult(result: T)
}
