package unnamed

/** The app's name for PictureSelector's result listener. */
typealias MediaSelectCallback<T> = com.luck.picture.lib.interfaces.OnResultCallbackListener<T>
