package unnamed;

/** An event handed to an {@link EventListener} (its handleEvent). */
public class ListenerEvent {
}
