/*
 * Gives empty bodies for eleven RefreshEventListener callbacks, covering header movement, footer
 * movement, release, finish, animation, state changes, refreshing and loading.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Because the class is concrete, it can be registered as a listener that ignores every event, or
 * extended so a subclass overrides only the callbacks it handles.
 */
public class EmptyRefreshListener implements RefreshEventListener {
    @Override
    public void onHeaderMoving(RefreshHeader header, int index, int refreshProgress) {
    }

    @Override
    public void onHeaderReleased(RefreshHeader header, boolean mHasTranslate) {
    }

    /**
     * Receives both the old and the new state, so an override can react to a particular transition
     * rather than only to the state entered.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean mIsHeader, float maxProgress, int pullOffset, int loadMoreProgress, int bottomOffset) {
    }

    @Override
    public void onHeaderFinish(RefreshHeader header, int bottomOffset, int refreshIndex) {
    }

    @Override
    public void onFooterReleased(RefreshFooter footer, boolean mIsHeader) {
    }

    @Override
    public void onRefreshing(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoading(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onHeaderMoved(RefreshHeader header, boolean isDragging, float percent, int somePercent, int refreshProgress, int heightValue) {
    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int heightValue, int somePercent) {
    }

    @Override
    public void onFooterFinish(RefreshFooter footer, int bottomOffset, int refreshIndex) {
    }
}
