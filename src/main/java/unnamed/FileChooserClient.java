/*
 * Hands WebView file-picking requests to a FileChooserHandler. The multi-file callback from
 * onShowFileChooser goes to chooseFiles, and both openFileChooser overloads go to chooseFile with
 * the accept type, dropping the capture argument.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import wendu.dsbridge.DWebView;

public class FileChooserClient extends WebChromeClient implements DWebView.FileChooser {

    private FileChooserHandler chooser;

    public FileChooserClient(FileChooserHandler chooser) {
        super();
        this.chooser = chooser;
    }


    /**
     * Returning true tells WebView that the handler owns the callback and will deliver a result
     * through it.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.chooser.chooseFiles(valueCallback);
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        this.chooser.chooseFile(uploadMsg, acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        this.chooser.chooseFile(valueCallback, acceptType);
    }

    public interface FileChooserHandler {
        void chooseFile(ValueCallback<Uri> uploadMsg, String acceptType);
        void chooseFiles(ValueCallback<Uri[]> valueCallback);
    }

}
