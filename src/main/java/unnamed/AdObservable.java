package unnamed;

import java.util.Observable;

/**
 * The observable of an ad chain: its observers hear each {@link AdSettings} the chain publishes (ready, failed, price).
 * Every notification is a change, so it always reaches the observers.
 */
public class AdObservable extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
