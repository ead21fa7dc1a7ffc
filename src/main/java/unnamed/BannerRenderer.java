package unnamed;

/** Draws a native ad's banner (its own view, or its first image) into the container the renderer was made for. */
public abstract class BannerRenderer {

    public abstract void bindImage(AdContainer2<?> adContainer);
}
