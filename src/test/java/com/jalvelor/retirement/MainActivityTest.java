/*
 * Robolectric tests that start the main screen from the package's launch intent, set its date
 * picker and age field, and then click its buttons. They check the output text and toasts, that
 * inputs carry over to a new start, that two back presses exit, and the world and about screens
 * that the buttons open. The start helper checks that each intent opened by a click targets the
 * expected screen class.
 */
package com.jalvelor.retirement;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import java.security.Permission;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Fails early if a click opened a screen other than the one the test expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static MainActivity main() {
		return start(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.jalvelor.retirement"));
	}

	// Main screen children: 2 calculate, 3 world, 4 about.
	private static Intent click(Activity activity, int index) {
		((ViewGroup) activity.findViewById(R.id.birthday).getParent()).getChildAt(index).performClick();
		// This is null when the click started nothing, and the start helper would then fail on it.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static View content(Activity activity) {
		// The first child of the content frame is the root of the inflated layout.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String calculate(int year, int month, int day, String age) {
		MainActivity activity = main();
		((DatePicker) activity.findViewById(R.id.birthday)).updateDate(year, month, day);
		((TextView) activity.findViewById(R.id.retiredage)).setText(age);
		click(activity, 2);
		return text(activity.findViewById(R.id.outputdescribe));
	}

	@Test
	public void startShowsDefaultAge() {
		assertEquals("65", text(main().findViewById(R.id.retiredage)));
	}

	@Test
	public void calculateShowsDaysAndWorkingDaysLeft() {
		// Fixes the default time zone so that today's date used in the expected value is stable.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// The clock moves on after the start: the last whole day is not reached.
		long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2050, 1, 15)) - 1;
		// Month 0 is January, so the 1990-01-15 birthday plus 60 gives 2050-01-15; working days
		// use integer division, so 3650 days give 2500.
		assertEquals("Days left: " + days + " days\nWorking days left: " + days * 250 / 365 + " days",
				calculate(1990, 0, 15, "60"));
	}

	@Test
	public void emptyAgeOnlyShowsToast() {
		// An empty age leaves the output blank.
		assertEquals("", calculate(1990, 0, 15, ""));
		assertEquals("Please enter the retirement age", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nextStartShowsSavedInputs() {
		calculate(1980, 6, 4, "62");
		// A fresh start must restore the inputs of the previous run; DatePicker month 6 is July.
		MainActivity activity = main();
		DatePicker birthday = activity.findViewById(R.id.birthday);
		assertEquals("62 1980 6 4", text(activity.findViewById(R.id.retiredage)) + " " + birthday.getYear() + " "
				+ birthday.getMonth() + " " + birthday.getDayOfMonth());
	}

	@Test
	public void secondBackPressExits() {
		MainActivity activity = main();
		activity.onBackPressed();
		assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// Turns System.exit into an exception so the test process survives, while still allowing
		// every other permission check.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException();
			}
		});
		try {
			activity.onBackPressed();
			fail();
		} catch (SecurityException exit) {
			assertTrue(activity.isFinishing());
		} finally {
			// Restores the default so that later tests can exit normally.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void worldButtonShowsAgesAndBackCloses() {
		WorldRetiredActivity world = start(WorldRetiredActivity.class, click(main(), 3));
		// Item 1 is the second row of the list.
		assertEquals("Japan: 65", ((ListView) content(world)).getAdapter().getItem(1));
		world.onBackPressed();
		assertTrue(world.isFinishing());
	}

	@Test
	public void aboutButtonShowsNameAndPurpose() {
		ViewGroup about = (ViewGroup) content(start(AboutActivity.class, click(main(), 4)));
		assertEquals("Retirement: Counts the days left until retirement.",
				text(about.getChildAt(0)) + ": " + text(about.getChildAt(1)));
	}
}
