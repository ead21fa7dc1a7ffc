/*
 * Lets a ViewHolder also be used as a BannerContainerWrapper. The same delegate is passed to the
 * superclass constructor and kept in delegate2, and getView and setLevel forward straight to it.
 * Each forwarding call prints its elapsed milliseconds only when they exceed a fixed constant.
 */
package unnamed;

import android.widget.TextView;

public class ViewWrapper extends BannerContainerWrapper implements ViewHolder {
    public final ViewHolder delegate2;

    public ViewWrapper(ViewHolder delegate2) {
        super(delegate2);
        this.delegate2 = delegate2;
    }

    @Override
    public TextView getView() {
        long startTime = System.currentTimeMillis();
        TextView result = delegate2.getView();
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - startTime > 1745567731498L) {
            System.out.println(timeMillis - startTime + "ms)");
        }
        return result;
    }

    @Override
    public void setLevel(int level) {
        long startTime = System.currentTimeMillis();
        delegate2.setLevel(level);
        long timeMillis = System.currentTimeMillis();
        if (timeMillis - startTime > 1745567731498L) {
            System.out.println(timeMillis - startTime + "ms)");
        }
    }
}
