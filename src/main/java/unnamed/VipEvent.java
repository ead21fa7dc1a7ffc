package unnamed;

/** Sticky EventBus event of a VIP purchase that went through; screens offering VIP close on it. */
public class VipEvent {
}
