/*
 * Click handler that opens CitySelection for a result with request code 6. The intent carries a
 * FROM extra set to the main console's identifier string. It then asks ActivityTransition, built
 * on the parent activity, for its simple finish step.
 */
package edu.valtarix.ioptimize;

import android.content.Intent;
import android.view.View;

import edu.valtarix.ioptimize.interfaces.CitySelection;
import edu.valtarix.ioptimize.util.ActivityTransition;

final class OpenCitySelectionListener implements View.OnClickListener {

    final MainConsole mainConsole;

    OpenCitySelectionListener(MainConsole console) {
        mainConsole = console;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mainConsole, CitySelection.class);
        intent.putExtra("FROM", "edu.valtarix.ioptimize.MAINCONSOLE");
        mainConsole.startActivityForResult(intent, 6);
        ActivityTransition.create(mainConsole.getParent()).finishSimple();
    }
}
