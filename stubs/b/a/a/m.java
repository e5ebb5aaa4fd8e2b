package b.a.a;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a progress dialog library (not served): a small working dialog on the framework's
 * ProgressDialog, with a title, a text and a bar with its max and progress. Its builder is a_2.
 * Updates may come from any thread (ImageDownloader calls from OkHttp's), so each is handed to
 * the main thread.
 */
public class m {
    private final ProgressDialog dialog;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    m(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    public void a(String text) {
        mainHandler.post(() -> dialog.setMessage(text));
    }

    public void a(int max) {
        mainHandler.post(() -> dialog.setMax(max));
    }

    public void b(int progress) {
        mainHandler.post(() -> dialog.setProgress(progress));
    }

    public void dismiss() {
        mainHandler.post(dialog::dismiss);
    }

    public static class a_2 {
        private final ProgressDialog dialog;

        public a_2(Context context) {
            dialog = new ProgressDialog(context);
        }

        public a_2 d(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public a_2 a(CharSequence text) {
            dialog.setMessage(text);
            return this;
        }

        public a_2 a(boolean indeterminate, int max, boolean showMinMax) {
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(indeterminate);
            dialog.setMax(max);
            if (!showMinMax) {
                dialog.setProgressNumberFormat(null);
            }
            return this;
        }

        public a_2 a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public a_2 b(boolean cancelOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            return this;
        }

        /** Builds the dialog and shows it. */
        public m c() {
            dialog.show();
            return new m(dialog);
        }
    }
}
