/*
 * Drives MainActivity, DisplayDaysActivity and DisplayTripsActivity under Robolectric, moving
 * between screens by taking each activity's next started intent and building the target activity
 * from it. Places and database answers come from JSON files under stubs/, chosen by the system
 * properties stubs.places and stubs.database. State passes between screens through the
 * PodrozGrupowa application object (A, B, connection, day). Database answers and connection
 * failures are posted to the main looper, so a test idles it before checking their effect.
 */
package pl.alvano.podrozgrupowa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app, driven through its screens on the sample data in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PodrozGrupowaTest {
    /**
     * System properties outlive a test in the same JVM. Clearing both puts the stubs back on their
     * default files, so a missing-file test does not spoil later tests.
     */
    @After
    public void restoreFiles() {
        System.clearProperty("stubs.database");
        System.clearProperty("stubs.places");
    }

    /**
     * The fragment's view is the stub's EditText, so this cast holds only with the stub
     * PlaceAutocompleteFragment.
     */
    private static EditText box(Activity activity, int id) {
        return (EditText) activity.getFragmentManager().findFragmentById(id).getView();
    }

    /**
     * Setting the text and then firing the search action makes the stub pick the first place whose
     * name starts with the text, ignoring case. It reports that place, or an error, to
     * MainActivity.
     */
    private static void pick(Activity activity, int id, String typed) {
        box(activity, id).setText(typed);
        box(activity, id).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Runs a whole search. Loading stays visible while the database read waits on the main looper
     * and hides once idling delivers the answer. The searching activity is returned so next() can
     * follow its intent.
     */
    private static MainActivity searched(String from, String to) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        pick(main, R.id.A, from);
        pick(main, R.id.B, to);
        main.findViewById(R.id.button).performClick();
        assertEquals(View.VISIBLE, main.loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.loading.getVisibility());
        return main;
    }

    /**
     * Checks that the next started intent targets the expected class, then builds that activity
     * from the same intent through the full setup. getNextStartedActivity removes the intent, so
     * each one can be followed only once.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Goes from Warsaw to Kraków and taps position 1 of the days, which
     * daysListedByDateAndTapOpensTrips shows is the 2016-03-10 node.
     */
    private static DisplayTripsActivity trips() {
        DisplayDaysActivity days = next(searched("Warsz", "Krak"), DisplayDaysActivity.class);
        shadowOf(days.listView).performItemClick(1);
        return next(days, DisplayTripsActivity.class);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsBlankForm() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Podróż Grupowa", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertEquals("Z", box(main, R.id.A).getHint().toString());
        assertEquals("Do", box(main, R.id.B).getHint().toString());
        assertEquals("", box(main, R.id.A).getText().toString());
        assertFalse(main.findViewById(R.id.button).isEnabled());
        assertEquals(View.GONE, main.loading.getVisibility());
    }

    /**
     * "KRA" still matches because the match ignores case. "Berlin" matches nothing, so the error
     * path clears B while A keeps WAW, and the button turns off again.
     */
    @Test
    public void picksEnableSearchAndFailedPickClearsPlace() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        PodrozGrupowa app = (PodrozGrupowa) main.getApplication();
        pick(main, R.id.A, "warsz");
        pick(main, R.id.B, "KRA");
        assertTrue(main.findViewById(R.id.button).isEnabled());

        pick(main, R.id.B, "Berlin");
        assertNull(app.B);
        assertEquals("WAW", app.A.getId());
        assertFalse(main.findViewById(R.id.button).isEnabled());
    }

    /**
     * The node is read from origin to destination: Kraków to Warsaw yields a connection keyed by
     * the destination id, WAW.
     */
    @Test
    public void searchReadsNodeFromTo() {
        MainActivity main = searched("Krak", "Warsz");
        PodrozGrupowa app = (PodrozGrupowa) main.getApplication();
        assertEquals("WAW", app.connection.getKey());
        next(main, DisplayDaysActivity.class);
    }

    /**
     * A missing database file makes the stub cancel the read, and MainActivity turns that into
     * this alert. Loading is still hidden afterwards, as searched checks.
     */
    @Test
    public void databaseErrorShowsAlert() {
        System.setProperty("stubs.database", "stubs/missing.json");
        searched("Warsz", "Krak");
        assertEquals("Błąd połączenia z bazą", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * The places file is read when the api client is built. A missing file posts a connection
     * failure, so the alert exists only after idling.
     */
    @Test
    public void googleConnectionFailureShowsAlert() {
        System.setProperty("stubs.places", "stubs/missing.json");
        Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Błąd połączenia z Google", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * Rows run in date order: row 0 is March 9 with its weekday and "1" in text2, and position 1
     * is March 10.
     */
    @Test
    public void daysListedByDateAndTapOpensTrips() {
        DisplayDaysActivity days = next(searched("Warsz", "Krak"), DisplayDaysActivity.class);
        assertEquals(View.GONE, days.findViewById(R.id.empty).getVisibility());
        assertEquals(2, days.listView.getCount());
        View row = days.listView.getChildAt(0);
        assertEquals("Mar 9, 2016", text(row, R.id.text1));
        assertEquals("Wednesday", text(row, R.id.day));
        assertEquals("1", text(row, R.id.text2));

        shadowOf(days.listView).performItemClick(1);
        assertEquals("2016-03-10", ((PodrozGrupowa) days.getApplication()).day.getKey());
        next(days, DisplayTripsActivity.class);
    }

    /**
     * Warsaw to Katowice has no node, so connection is null. The days screen still opens and shows
     * only its empty view.
     */
    @Test
    public void missingNodeOpensEmptyDays() {
        MainActivity main = searched("Warsz", "Kato");
        assertNull(((PodrozGrupowa) main.getApplication()).connection);
        DisplayDaysActivity days = next(main, DisplayDaysActivity.class);
        assertEquals(View.VISIBLE, days.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, days.listView.getVisibility());
    }

    /**
     * Trips come in time order, 07:15 before 17:30, and the untimed trip is third. The first row
     * starts collapsed. Home resolves to the days screen as parent.
     */
    @Test
    public void tripsSortedByTimeWithUntimedLast() {
        DisplayTripsActivity trips = trips();
        assertEquals("Mar 10, 2016 Thursday", trips.getTitle());
        View first = trips.listView.getChildAt(0);
        assertEquals("07:15", text(first, R.id.time));
        assertEquals("Kasia Mazur", text(first, R.id.user));
        assertEquals("Rano z Ursynowa.", text(first, R.id.message));
        assertEquals(View.GONE, first.findViewById(R.id.expand).getVisibility());
        assertEquals("17:30", text(trips.listView.getChildAt(1), R.id.time));
        assertEquals("Marek Zając", text(trips.listView.getChildAt(2), R.id.user));

        assertTrue(shadowOf(trips).clickMenuItem(android.R.id.home));
        assertEquals(DisplayDaysActivity.class.getName(), trips.getSupportParentActivityIntent().getComponent().getClassName());
    }

    /**
     * Without a day, DisplayTripsActivity finishes during create. The second day from Kraków to
     * Warsaw has a non-date key, so that key becomes the title as it stands.
     */
    @Test
    public void tripsCloseWithoutDayAndUndatedDayShowsKey() {
        assertTrue(Robolectric.buildActivity(DisplayTripsActivity.class).create().get().isFinishing());
        DisplayDaysActivity days = next(searched("Krak", "Warsz"), DisplayDaysActivity.class);
        shadowOf(days.listView).performItemClick(1);
        assertEquals("wkrótce", next(days, DisplayTripsActivity.class).getTitle());
    }

    /**
     * After the clicks, row 1 shows three comments in author order, with a timed one first and an
     * untimed one last. Call and reply each start a view intent with a web link. Reply is disabled
     * on row 2.
     */
    @Test
    public void tapShowsSortedCommentsAndLinks() {
        DisplayTripsActivity trips = trips();
        shadowOf(trips.listView).performItemClick(1);
        shadowOf(trips.listView).performItemClick(1);
        View row = trips.listView.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.expand).getVisibility());
        ViewGroup comments = row.findViewById(R.id.comments);
        assertEquals(3, comments.getChildCount());
        assertEquals("Piotr Wójcik", text(comments.getChildAt(0), R.id.user));
        assertFalse(text(comments.getChildAt(0), R.id.time).isEmpty());
        assertEquals("Ewa Lis", text(comments.getChildAt(1), R.id.user));
        assertEquals("", text(comments.getChildAt(2), R.id.time));

        row.findViewById(R.id.call).performClick();
        assertEquals("https://www.facebook.com/100001", shadowOf(trips).getNextStartedActivity().getDataString());
        row.findViewById(R.id.reply).performClick();
        assertEquals("https://m.facebook.com/groups/1504567890?view=permalink&id=1711223344",
                shadowOf(trips).getNextStartedActivity().getDataString());
        shadowOf(trips.listView).performItemClick(2);
        assertFalse(trips.listView.getChildAt(2).findViewById(R.id.reply).isEnabled());
    }

    /**
     * Going through stop and restart clears both boxes and disables the button again, so an
     * earlier pick does not survive.
     */
    @Test
    public void startClearsFormAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        pick(main, R.id.A, "Warsz");
        pick(main, R.id.B, "Krak");
        controller.pause().stop().restart().start().resume();
        assertEquals("", box(main, R.id.A).getText().toString());
        assertEquals("", box(main, R.id.B).getText().toString());
        assertFalse(main.findViewById(R.id.button).isEnabled());
    }
}
