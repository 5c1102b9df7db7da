/*
 * Closes the settings activity it was built with when the attached view is clicked.
 */
package edu.valtarix.ioptimize;

import android.view.View;

final class FinishClickListener
    implements android.view.View.OnClickListener
{

    FinishClickListener(Settings settings1)
    {
        settings = settings1;
    }

    //关闭设置界面的点击监听
    public final void onClick(View view)
    {
        settings.finish();
    }

    final Settings settings;
}
