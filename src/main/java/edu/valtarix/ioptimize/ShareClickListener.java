/*
 * Builds a plain-text ACTION_SEND intent from the tapped view's text and starts it through the
 * system chooser, using the Settings activity given at construction.
 */
package edu.valtarix.ioptimize;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * Shares from Settings: a text ACTION_SEND through the chooser, with the text the tapped row shows.
 */
final class ShareClickListener
    implements android.view.View.OnClickListener
{

    ShareClickListener(Settings settings1)
    {
        settings = settings1;
    }

    //分享的点击监听
    public final void onClick(View view)
    {
        // The cast requires the listener to be set only on TextViews; the same text also serves as
        // the chooser's title.
        CharSequence text = ((TextView)view).getText();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        settings.startActivity(Intent.createChooser(intent, text));
    }

    final Settings settings;
}
