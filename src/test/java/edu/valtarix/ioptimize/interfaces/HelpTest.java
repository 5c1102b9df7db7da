/*
 * Builds Help with a FROM extra, checks that its ViewPager has three pages, and presses the
 * navigation button to read the result Intent. The result names Settings only for the SETTINGS
 * action and MainConsole for anything else, null included.
 */
package edu.valtarix.ioptimize.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import edu.valtarix.ioptimize.MainConsole;
import edu.valtarix.ioptimize.Settings;
import edu.valtarix.ioptimize.tshua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help, reached by its Intent: its pages, and the button back to whoever the "FROM" extra names. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest
{
	private static Intent returnedBy(String from)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Help.class);
		// A new String, so only equals (not ==) matches the SETTINGS action.
		intent.putExtra("FROM", from == null ? null : new String(from));
		Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
		assertEquals(3, ((ViewPager) help.findViewById(R.id.helpViewPager)).getAdapter().getCount());
		help.findViewById(R.id.helpNavigationButton).performClick();
		assertTrue(help.isFinishing());
		// The result Intent names the activity that Help sends the user back to.
		return shadowOf(help).getResultIntent();
	}

	@Test
	public void returnsToSettingsOrMainConsole()
	{
		assertEquals(Settings.class.getName(), returnedBy("edu.valtarix.ioptimize.SETTINGS").getComponent().getClassName());
		assertEquals(MainConsole.class.getName(), returnedBy("edu.valtarix.ioptimize.MAINCONSOLE").getComponent().getClassName());
		// A missing FROM falls back to MainConsole.
		assertEquals(MainConsole.class.getName(), returnedBy(null).getComponent().getClassName());
	}
}
