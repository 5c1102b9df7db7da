/*
 * Opens the Feedback screen from the settings activity, asking for a result with request code 108.
 * It then applies the finishSimple transition to the settings activity.
 */
package edu.valtarix.ioptimize;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.interfaces.Feedback;

final class FeedbackClickListener
    implements android.view.View.OnClickListener
{

    FeedbackClickListener(Settings settings1)
    {
        settings = settings1;
    }

    //反馈的点击监听
    //启动反馈程序 Feedback.class
    public final void onClick(View view)
    {
        Intent intent = new Intent(settings, Feedback.class);
        settings.startActivityForResult(intent, 108);
        ActivityTransition.create(settings).finishSimple();
    }

    final Settings settings;
}
