/*
 * Opens the About screen from the settings activity when the attached view is clicked, then
 * applies the finishSimple transition built on that same settings activity.
 */
package edu.valtarix.ioptimize;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.util.ActivityTransition;
import edu.valtarix.ioptimize.interfaces.About;

final class AboutClickListener
    implements android.view.View.OnClickListener
{

    AboutClickListener(Settings settings1)
    {
        settings = settings1;
    }

    //关于的点击监听
    //启动关于程序 About.class
    public final void onClick(View view)
    {
        Intent intent = new Intent(settings, About.class);
        settings.startActivity(intent);
        // This runs after startActivity, so the transition is applied to the settings activity
        // once the About launch has been asked for.
        ActivityTransition.create(settings).finishSimple();
    }

    final Settings settings;
}
