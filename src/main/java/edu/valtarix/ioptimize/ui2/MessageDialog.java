package edu.valtarix.ioptimize.ui2;

import android.app.AlertDialog;
import android.content.Context;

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
        
        // A new dialog is built on every call, so repeated calls show separate dialogs stacked on
        // screen.
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.show();
    }
}
