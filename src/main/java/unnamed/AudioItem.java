/*
 * Wraps one hot-audio clip with the changing state its list row shows: the bean is fixed at
 * construction, while downloading, playing and progress change only through the setters.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean;

/** One row of the hot-audio list: the clip and its state (downloading with a progress 0–100, or playing). */
public class AudioItem {
    private final DesktopAudioBean bean;
    /**
     * Both flags start false and progress 0, so a new row shows neither downloading nor playing.
     */
    private boolean downloading;
    private boolean playing;
    private int progress;

    public AudioItem(DesktopAudioBean bean) {
        this.bean = bean;
    }

    public DesktopAudioBean getBean() {
        return bean;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
