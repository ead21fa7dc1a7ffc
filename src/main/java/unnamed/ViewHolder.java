package unnamed;

import android.widget.TextView;

/** A native ad view with one more text (a countdown or level badge) whose level the loader sets. */
public interface ViewHolder extends AdView {
    TextView getView();

    void setLevel(int level);
}
