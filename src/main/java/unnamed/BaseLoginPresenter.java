package unnamed;

import android.app.Application;

/** Base of the account services: keeps the application they were started with. */
public class BaseLoginPresenter {
    /** The application (the services build their HTTP clients from it). */
    protected Application application;

    public void init(Application application) {
        this.application = application;
    }
}
