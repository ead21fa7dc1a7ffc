package unnamed;

/** A message from a web page, posted on EventBus (WebViewUtils.postEvent): its kind and its data. */
public class WebMessageEvent {
    public final int eventType;
    public final String data;

    public WebMessageEvent(int eventType, String data) {
        this.eventType = eventType;
        this.data = data;
    }
}
