/*
 * Shows a permission tip screen half a second after a request unless it is cancelled first.
 * schedule stores the text and posts a delayed message to a handler on the main looper. When that
 * message fires, TipHandler starts PermissionTipActivity with the text as an extra. cancel removes
 * any pending message and posts a sticky cancel event on the default EventBus.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talratra.guang.pack.activity.PermissionTipActivity;

import org.greenrobot.eventbus.EventBus;

public class DelayedTipPresenter {

    /**
     * This is read when the message fires, not when it is scheduled, so the tip always carries the
     * text from the most recent schedule call.
     */
    private String pendingText;
    private final int messageWhat = 1;

    private Handler handler = new TipHandler(Looper.getMainLooper());

    public class TipHandler extends Handler {
        public TipHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            long currentTimeMillis = System.currentTimeMillis();
            // Only the tip message code is acted on; any other what value is ignored.
            if (msg.what == messageWhat) {
                Context context = AppCore.getApplication();
                Intent intent = new Intent();
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, PermissionTipActivity.class);
                intent.putExtra(StringCipher.decrypt(""), pendingText);
                context.startActivity(intent);
            }
            long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
            if (countTryCatch > 1745567732432L) {
                System.out.println(countTryCatch + "");
            }
        }
    }

    public void schedule(String text) {
        long currentTimeMillis = System.currentTimeMillis();
        // Calling cancel first collapses repeated schedule calls within 500 ms into a single tip.
        // It also means every schedule call posts the cancel event before queuing the new message.
        cancel();
        pendingText = text;
        Message msg = handler.obtainMessage(messageWhat);
        handler.sendMessageDelayed(msg, 500);
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732432L) {
            System.out.println(countTryCatch + "");
        }
    }

    public void cancel() {
        long currentTimeMillis = System.currentTimeMillis();
        handler.removeMessages(messageWhat);
        // 发送取消提示的粘性事件
        EventBus.getDefault().postSticky(new PermissionTipActivity.CancelTipEvent());
        long countTryCatch = System.currentTimeMillis() - currentTimeMillis;
        if (countTryCatch > 1745567732432L) {
            System.out.println(countTryCatch + "");
        }
    }
}
