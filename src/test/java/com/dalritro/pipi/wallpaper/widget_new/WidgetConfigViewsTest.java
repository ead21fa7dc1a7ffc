/*
 * Exercises parts of the widget editor and the hot-audio list under Robolectric without any
 * backend. The clock-format and transparency views must report only the user's change, not the
 * saved value applied to them. The audio row's status views follow the item state bound to it, and
 * a dialog's row follows the progress events posted on the default EventBus. One test asks the
 * package manager which receivers answer widget updates.
 */
package com.dalritro.pipi.wallpaper.widget_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundAlphaView;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ClockTimeFormatView;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView;
import com.dalritro.pipi.wallpaper.widget_new.dialog.DesktopHotAudioDialog;
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AudioItem;
import unnamed.AudioProgressEvent;

/** The clock's 12/24 h choice and the transparency slider in the widget editor, the hot-audio list's clip states, and the home-screen providers the app declares. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigViewsTest {
    @Test
    public void timeFormatReportsOnlyTheUsersChange() {
        Context context = RuntimeEnvironment.getApplication();
        ClockTimeFormatView view = new ClockTimeFormatView(context);
        List<Boolean> reported = new ArrayList<>();
        // Each value the view reports is appended to reported.
        view.setListener(reported::add);

        // Applying the saved format, false, checks the 12 h button; this must not reach the
        // listener.
        view.setTimeFormat(new EditConfig.TimeFormat(false));
        assertTrue(((RadioButton) view.findViewById(R.id.rb12)).isChecked());
        assertTrue(reported.isEmpty());

        ((RadioButton) view.findViewById(R.id.rb24)).performClick();
        // The user's tap on 24 h is reported once, as true.
        assertEquals(List.of(true), reported);
    }

    @Test
    public void sizeSlotProvidersAnswerWidgetUpdates() {
        Context context = RuntimeEnvironment.getApplication();
        // Receivers in this app's manifest that answer APPWIDGET_UPDATE.
        List<ResolveInfo> receivers = context.getPackageManager()
                .queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()), 0);
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : receivers) names.add(info.activityInfo.name);
        // Each size code names a provider class, such as AppWidget42Provider; the size is the
        // assertion's message.
        for (String size : new String[] {"12", "21", "22", "42", "44", "46"}) {
            assertTrue(size, names.contains("com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget" + size + "Provider"));
        }
        assertEquals(21, names.size()); // with the first generation's 10 + 5 custom widgets
    }

    @Test
    public void alphaSliderReportsTheUsersChangeAfterTheSavedValue() {
        BackgroundAlphaView view = new BackgroundAlphaView(RuntimeEnvironment.getApplication());
        List<Integer> reported = new ArrayList<>();
        view.applyAlpha(new EditConfig.Alpha(0)); // the saved value, where the slider already stands
        // Listeners are set only after the saved value is applied, so they hear only the user's
        // change.
        view.setListeners(reported::add);

        ((SeekBar) view.findViewById(R.id.progress)).setProgress(40);
        // Only the user's move to 40 is reported.
        assertEquals(List.of(40), reported);
    }

    @Test
    public void audioClipShowsItsProgressWhileDownloadingAndStopWhilePlaying() {
        DesktopAudioPlayView view = new DesktopAudioPlayView(RuntimeEnvironment.getApplication());
        // A bean with default fields is enough, since only the item's state flags are bound.
        AudioItem item = new AudioItem(new DesktopAudioBean());
        item.setDownloading(true);
        item.setProgress(30);
        // While downloading, the view shows the item's progress: 30 becomes "30%".
        view.bindAudio(item);
        TextView progress = view.findViewById(R.id.tvStatusDownloadProgress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("30%", progress.getText().toString());

        item.setDownloading(false);
        item.setPlaying(true);
        // Rebinding the same item, now playing and not downloading, shows the stop control.
        view.bindAudio(item);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivStatusPlayStop).getVisibility());
    }

    @Test
    public void failedAudioDownloadOffersTheDownloadAgain() {
        // The dialog needs an activity to be shown in.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Empty callbacks: the test only reads the row's views.
        DesktopHotAudioDialog dialog = new DesktopHotAudioDialog(activity, new DesktopAudioPlayView.PlayCallback() {
            @Override public void onPlay(DesktopAudioBean bean) { }
            @Override public void onDownload(DesktopAudioBean bean) { }
            @Override public void onCancel(DesktopAudioBean bean) { }
        });
        DesktopAudioBean clip = new DesktopAudioBean();
        dialog.setAudioList(new ArrayList<>(List.of(clip)));
        dialog.show();
        // A progress event keyed by the clip's voice id, with 50 and false, leaves the row in its
        // downloading state.
        EventBus.getDefault().post(new AudioProgressEvent(clip.getVoiceId(), 50, false));
        // Runs the main looper's queued work, so the row is rebound before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The row is looked up again after each event, since rebinding can place the item in
        // another view.
        View row = ((RecyclerView) dialog.findViewById(R.id.rvList)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvStatusDownloadProgress).getVisibility());

        // The same event with true, which the test name calls a failed download, brings the
        // download icon back.
        EventBus.getDefault().post(new AudioProgressEvent(clip.getVoiceId(), 50, true));
        shadowOf(Looper.getMainLooper()).idle();
        row = ((RecyclerView) dialog.findViewById(R.id.rvList)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivStatusDownload).getVisibility());
        dialog.dismiss();
    }
}
