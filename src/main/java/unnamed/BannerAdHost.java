package unnamed;

/** Where a loader draws its ad (a splash in the caller's container); released when the loader is. */
public interface BannerAdHost {
    void release();
}
