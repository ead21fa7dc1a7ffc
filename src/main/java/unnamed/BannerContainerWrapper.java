/*
 * Wraps another AdView so its ad container sits inside a new NativeAdContainer, which takes the
 * original's place and layout params in the parent. Every AdView method except getAdContainer
 * forwards straight to the delegate. getAdContainer returns the wrapping container, so callers add
 * views to or read from the wrapper rather than the bare original. Each method times its own body
 * in wall-clock milliseconds and prints the elapsed time only when it exceeds a fixed constant.
 * The constructor reparents views, so it expects to run on the thread that owns the view
 * hierarchy.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class BannerContainerWrapper implements AdView {

    /**
     * Receives every call except getAdContainer. Its getAdContainer result is read once, in the
     * constructor.
     */
    public final AdView delegate;

    /**
     * Holds the delegate's original container as a child. It is what getAdContainer hands out for
     * the wrapper's lifetime.
     */
    public final NativeAdContainer adContainer;

    /**
     * Requires delegate.getAdContainer() to be non-null, since its context and parent are read at
     * once. If the original has no parent, it is still moved into the wrapper, but the wrapper is
     * left unattached for the caller to place.
     */
    public BannerContainerWrapper(AdView delegate) {
        this.delegate = delegate;

        ViewGroup orignContainer = delegate.getAdContainer();

        // 用 NativeAdContainer 包裹原容器，并替换其在父布局中的位置
        adContainer = new NativeAdContainer(orignContainer.getContext());
        if (orignContainer.getParent() != null ) {
            ViewGroup parent = (ViewGroup) orignContainer.getParent();
            // Index and params are captured before removal so the wrapper lands in exactly the
            // same slot with the same size rules.
            int index = parent.indexOfChild(orignContainer);
            ViewGroup.LayoutParams params = orignContainer.getLayoutParams();
            // The original must leave its parent first. Android throws IllegalStateException when
            // a view that already has a parent is added to another.
            parent.removeView(orignContainer);
            parent.addView(adContainer, index, params);
            // 原容器在包裹层内铺满，位置和尺寸由包裹层沿用
            orignContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Runs in both branches. When there was a parent, this follows the swap, so the original
        // fills the wrapper that now owns its old position.
        adContainer.addView(orignContainer);
    }

    @Override
    public ViewGroup getBannerContainer() {
        // Same timing pattern as every method here: the start time is taken, the delegate is
        // called, and the difference is computed. The print only fires above the constant and
        // never changes the returned value.
        long start = System.currentTimeMillis();
        ViewGroup value = delegate.getBannerContainer();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public Context getContext() {
        long start = System.currentTimeMillis();
        Context value = delegate.getContext();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public void setNativeDate(AdContainer2<?> nativeDate) {
        long start = System.currentTimeMillis();
        delegate.setNativeDate(nativeDate);
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        long start = System.currentTimeMillis();
        delegate.setRefreshEnabled(enable);
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
    }

    @Override
    public <VIEW extends ViewGroup> VIEW getAdContainer() {
        long start = System.currentTimeMillis();
        // Unchecked cast with no delegate call. If a caller binds VIEW to a type that
        // NativeAdContainer is not, the ClassCastException appears at the caller's assignment, not
        // here.
        VIEW value = (VIEW) adContainer;
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public int getAdIndex() {
        long start = System.currentTimeMillis();
        int value = delegate.getAdIndex();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public View getCloseButton() {
        long start = System.currentTimeMillis();
        View value = delegate.getCloseButton();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public ImageView getLogoView() {
        long start = System.currentTimeMillis();
        ImageView value = delegate.getLogoView();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public ImageView getAdIconView() {
        long start = System.currentTimeMillis();
        ImageView value = delegate.getAdIconView();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public TextView getTitleView() {
        long start = System.currentTimeMillis();
        TextView value = delegate.getTitleView();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public ImageView getImageView() {
        long start = System.currentTimeMillis();
        ImageView value = delegate.getImageView();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @NonNull
    @Override
    public View getBannerView() {
        long start = System.currentTimeMillis();
        View value = delegate.getBannerView();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public void setMuted(boolean muted) {
        long start = System.currentTimeMillis();
        // Muting and sound-enabled are forwarded as two separate calls. The wrapper keeps no audio
        // state of its own.
        delegate.setMuted(muted);
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
    }

    @Override
    public TextView getDescView() {
        long start = System.currentTimeMillis();
        TextView value = delegate.getDescView();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public TextView getCtaView() {
        long start = System.currentTimeMillis();
        TextView value = delegate.getCtaView();
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
        return value;
    }

    @Override
    public void setSoundEnabled(boolean soundEnabled) {
        long start = System.currentTimeMillis();
        delegate.setSoundEnabled(soundEnabled);
        long end = System.currentTimeMillis() - start;
        if (end > 1745567731499L) {
            System.out.println(end + "ms)");
        }
    }
}
