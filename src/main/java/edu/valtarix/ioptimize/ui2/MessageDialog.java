package edu.valtarix.ioptimize.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MessageDialog {
    private Context context;
    //标题
    private String title;
    //内容
    private String message;

    public MessageDialog(Context context,String title,String message) {
        this.context=context;
        this.title=title;
        this.message=message;
    }
    public final void show() {
        // A dialog can only be shown on the UI thread; the offline data loader calls from its own.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return;
        }
        // A new dialog is built on every call, so repeated calls show separate dialogs stacked on
        // screen.
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.show();
    }
}
