/*
 * Drives the report screens under Robolectric against a stub HTTP server. Each test first creates
 * linked rows through post, so the server holds known quantities and costs dated today, then opens
 * activities from MainActivity's drawer and reads what their lists, charts, dialogs and intents
 * show. column renders each adapter row to read one text view; drawerItem, listOf and
 * pickStartDate reach the drawer menu, a fragment's list and a tab's date picker. The tests change
 * BaseActivity.startDateProcessPackaging and the default locale, and restoreDatesAndLocale resets
 * both after every test. Row names carry System.nanoTime() so each test's rows can be told apart
 * from any others the server holds.
 */
package com.evmeza;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeza.Adapter.ProgressAdapter;
import com.evmeza.Adapter.ViewPagerAdapter;
import com.evmeza.Fragment.ProcessCleanFragment;
import com.evmeza.Fragment.ProcessDryFragment;
import com.evmeza.Fragment.ProcessMaterialFragment;
import com.evmeza.Fragment.ProcessPackageFragment;
import com.evmeza.Fragment.ProcessShapeFragment;
import com.evmeza.Fragment.RawMaterialPurchaseFragment;
import com.evmeza.Fragment.RawMaterialSeperateFragment;
import com.evmeza.Utils.BaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import lecho.lib.hellocharts.view.PieChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report screens (progress, work records, the report menu) and signing out. */
public class ReportsTest extends AppTestCase {
    /**
     * Formatted once, when the class loads, with the default locale; post sends it as both date
     * and import_date so every posted row falls on today.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private static final Locale LOCALE = Locale.getDefault();

    @After
    public void restoreDatesAndLocale() {
        // pickStartDate moves the packaging start date to tomorrow and back; resetting it here
        // keeps a later test from inheriting whatever date the last pick left.
        BaseActivity.startDateProcessPackaging = BaseActivity.getStartMonthDate();
        Locale.setDefault(LOCALE);
    }

    @Test
    public void progressListsRawMaterialsAndShowsTheStagesOfOne() throws Exception {
        String name = "Wool" + System.nanoTime();
        // Each call returns the new row's id, which links the next row: purchase "-a" (1000) feeds
        // separation "-a1" (333), which feeds "-pm" (240.4), and the cleaning and packaging rows
        // both hang off that pm id.
        int rm = post("rmp", "rm_id", "rm_name", name + "-a", "qty", "1000", "grade_id", "1", "staff_id", "1");
        int rp = post("rms", "rp_id", "rp_name", name + "-a1", "rm_id", "" + rm, "qty", "333", "grade_id", "1", "staff_id", "1");
        int pm = post("pmr", "pm_id", "pm_name", name + "-pm", "rp_id", "" + rp, "qty", "240.4", "staff_id", "1");
        post("pc", "cp_id", "cp_name", name + "-pc", "pm_id", "" + pm, "qty", "230.6", "grade_id", "1", "staff_id", "1");
        post("pp", "pp_id", "pp_name", name + "-pp", "pm_id", "" + pm, "qty", "200.5", "grade_id", "1", "staff_id", "1");
        // A second purchase with nothing separated from it, so its share must come out as zero.
        post("rmp", "rm_id", "rm_name", name + "-b", "qty", "500", "grade_id", "2", "staff_id", "1");

        // Staff other than 1 only hear the in_eligible sound.
        signOn(2, "Dara Chan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Kept so the assertion below can prove the tap created a new player rather than reusing
        // the old one.
        MediaPlayer before = BaseActivity.mediaPlayer;
        main.onNavigationItemSelected(drawerItem(main, R.id.progress));
        // A null next activity means staff 2's tap opened no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotSame(before, BaseActivity.mediaPlayer);
        assertEquals(R.raw.in_eligible, shadowOf(BaseActivity.mediaPlayer).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(BaseActivity.mediaPlayer).getState());

        signOn(1, "Admin Boss");
        main.onNavigationItemSelected(drawerItem(main, R.id.progress));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ProgressActivity.class.getName(), open.getComponent().getClassName());

        // A locale that writes a decimal comma still shows the share with a point.
        Locale.setDefault(Locale.GERMANY);
        // The locale is switched before the activity is built, so any locale-aware formatting of
        // the percent would already use a decimal comma.
        ProgressActivity progress = Robolectric.buildActivity(ProgressActivity.class, open).setup().get();
        ListView list = progress.findViewById(R.id.listView);
        // The list fills after the activity is set up; "-b" is the last row posted, so once it
        // appears the earlier rows are loaded too.
        idleUntil("the progress list", () -> column(list, R.id.rm_name).contains(name + "-b"));
        List<String> names = column(list, R.id.rm_name);
        ProgressAdapter rows = (ProgressAdapter) list.getAdapter();
        // A strict > on every adjacent pair means ids fall from the first row to the last, with no
        // id repeated.
        for (int i = 1; i < rows.getCount(); i++) {
            assertTrue("reverse server order", rows.getItem(i - 1).getRm_id() > rows.getItem(i).getRm_id());
        }
        // "-a" has 333 separated out of 1000 purchased, 333 / 1000 = 33.3%; "-b" has 0 of 500, so
        // 0.0%.
        assertEquals("33.3%", column(list, R.id.percent).get(names.indexOf(name + "-a")));
        assertEquals("0.0%", column(list, R.id.percent).get(names.indexOf(name + "-b")));

        // Search filters by name, ignoring case; Enter clears it and brings every row back.
        progress.findViewById(R.id.imgSearch).performClick();
        View searchRow = progress.findViewById(R.id.linearLayout);
        assertEquals(View.VISIBLE, searchRow.getVisibility());
        EditText search = progress.findViewById(R.id.search);
        // The query is upper case while the row names are lower case, so this single-row result
        // only holds if matching ignores case; the nanoTime in the name keeps any other row from
        // matching.
        search.setText(name.toUpperCase() + "-B");
        assertEquals(Collections.singletonList(name + "-b"), column(list, R.id.rm_name));
        // True means the field handled Enter instead of passing it on.
        assertTrue(search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, searchRow.getVisibility());
        // names was read before searching, so this also checks that the rows come back in their
        // original order.
        assertEquals(names, column(list, R.id.rm_name));

        // The swipe reloads the list from the server.
        post("rmp", "rm_id", "rm_name", name + "-c", "qty", "100", "grade_id", "1", "staff_id", "1");
        progress.onRefresh();
        idleUntil("the reloaded list", () -> column(list, R.id.rm_name).contains(name + "-c"));

        // Looked up again because the newly loaded "-c" row can shift "-a" to another position.
        int row = column(list, R.id.rm_name).indexOf(name + "-a");
        // getView builds the row view the click needs; the row index serves as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent detail = shadowOf(progress).getNextStartedActivity();
        assertEquals(ProgressDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(rm, detail.getIntExtra("rm_id", 0));
        assertEquals(name + "-a", detail.getStringExtra("rm_name"));

        // Receiving, cleaning and packaging have data (rounded to whole grams); shaping and drying not.
        ProgressDetailActivity stages = Robolectric.buildActivity(ProgressDetailActivity.class, detail).setup().get();
        // salaryLayout turns visible only when the stage results arrive, so it marks the end of
        // loading.
        idleUntil("the stages", () -> stages.findViewById(R.id.salaryLayout).getVisibility() == View.VISIBLE);
        // 240.4 shows as 240, 230.6 as 231, and 200.5 as 201, so a half rounds up.
        assertTrue(text(stages, R.id.pm).endsWith(" 240 g"));
        assertTrue(text(stages, R.id.pc).endsWith(" 231 g"));
        assertTrue(text(stages, R.id.pp).endsWith(" 201 g"));
        // One slice for each stage that has data: receiving, cleaning and packaging.
        assertEquals(3, ((PieChartView) stages.findViewById(R.id.chart)).getPieChartData().getValues().size());
        for (int shown : new int[]{R.id.pmLL, R.id.pcLL, R.id.ppLL}) {
            assertEquals(View.VISIBLE, stages.findViewById(shown).getVisibility());
        }
        assertEquals(View.GONE, stages.findViewById(R.id.psLL).getVisibility());
        assertEquals(View.GONE, stages.findViewById(R.id.pdLL).getVisibility());
        // The loss is the purchased 1000 minus the last stage's 201 (packaging), giving 799 g.
        assertTrue(text(stages, R.id.lose).endsWith(" " + (1000 - 201) + " g"));

        // A raw material the server does not have ends the loading with no results to show.
        ProgressDetailActivity none = Robolectric.buildActivity(ProgressDetailActivity.class,
                new Intent(detail).putExtra("rm_id", Integer.MAX_VALUE)).setup().get();
        // Integer.MAX_VALUE is an rm_id no posted row has; the loading layout must hide and
        // salaryLayout must stay hidden.
        idleUntil("the loading to end", () -> none.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
        assertEquals(View.GONE, none.findViewById(R.id.salaryLayout).getVisibility());
    }

    @Test
    public void workRecordsShowEachStagesTotalsAndAStaffsDetail() throws Exception {
        // Only this test posts for staff 3 (Sok Mean), so the totals below are all of theirs.
        String name = "Work" + System.nanoTime();
        // Quantities differ per stage (1001, 102, 103, then 104 to 107 below) so each tab's total
        // identifies its stage; the purchase costs 10 and every later row 1.
        int rm = post("rmp", "rm_id", "rm_name", name + "-rm", "qty", "1001", "cost", "10", "grade_id", "1", "staff_id", "3");
        int rp = post("rms", "rp_id", "rp_name", name + "-rp", "rm_id", "" + rm, "qty", "102", "cost", "1", "grade_id", "2", "staff_id", "3");
        int pm = post("pmr", "pm_id", "pm_name", name + "-pm", "rp_id", "" + rp, "qty", "103", "cost", "1", "staff_id", "3");
        // Each pair is the endpoint and the field prefix of one later stage; i from 0 to 3 gives
        // those rows quantities 104, 105, 106 and 107.
        String[][] after = {{"pc", "cp"}, {"ps", "sp"}, {"pd", "dp"}, {"pp", "pp"}};
        for (int i = 0; i < after.length; i++) {
            String prefix = after[i][1];
            post(after[i][0], prefix + "_id", prefix + "_name", name + "-" + prefix, "pm_id", "" + pm,
                    "qty", "" + (104 + i), "cost", "1", "grade_id", "2", "staff_id", "3");
        }

        // WorkRecordActivity stays open only once the worked-record lists are filled.
        signOn(1, "Admin Boss");
        // Built only to load the worked-record lists into BaseActivity; the wait ends once the
        // packaging list is no longer empty.
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil("the worked records", () -> !BaseActivity.processPackagingList.isEmpty());
        WorkRecordActivity screen = Robolectric.buildActivity(WorkRecordActivity.class).setup().get();
        // Not finishing confirms the screen found the lists filled and stayed open.
        assertFalse(screen.isFinishing());
        ViewPager pager = screen.findViewById(R.id.viewpager);
        ViewPagerAdapter tabs = (ViewPagerAdapter) pager.getAdapter();
        List<Class<?>> kinds = Arrays.asList(RawMaterialPurchaseFragment.class, RawMaterialSeperateFragment.class,
                ProcessMaterialFragment.class, ProcessCleanFragment.class, ProcessShapeFragment.class,
                ProcessDryFragment.class, ProcessPackageFragment.class);
        // Index-aligned with kinds: each tab holds one row for staff 3, so its total is that row's
        // quantity with one decimal.
        String[] totals = {"1001.0 g", "102.0 g", "103.0 g", "104.0 g", "105.0 g", "106.0 g", "107.0 g"};
        assertEquals(kinds.size(), tabs.getCount());
        for (int i = 0; i < tabs.getCount(); i++) {
            // Switched without animation; idleFor lets the fragment create its view before listOf
            // reads it.
            pager.setCurrentItem(i, false);
            idleFor(100);
            assertEquals(kinds.get(i), tabs.getItem(i).getClass());
            ListView list = listOf(tabs.getItem(i), R.id.workedRecordList);
            // If staff 3 is absent, indexOf gives -1 and the get below throws, failing the test.
            int row = column(list, R.id.staff_name).indexOf("Sok Mean (3)");
            assertEquals("tab " + i, totals[i], column(list, R.id.total_qty).get(row));
        }

        // A tap on the packaging tab's row opens that staff's packaging detail.
        ListView packaged = listOf(tabs.getItem(6), R.id.workedRecordList);
        int row = column(packaged, R.id.staff_name).indexOf("Sok Mean (3)");
        packaged.performItemClick(packaged.getAdapter().getView(row, null, packaged), row, row);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(WorkRecordDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("ID_STAFF", 0));
        // Tab 6 is the packaging tab, so the detail must be asked for the packaging work type.
        assertEquals(BaseActivity.wt_processPackage, open.getIntExtra("wt_id", 0));
        assertEquals("Sok Mean", open.getStringExtra("staff_name"));
        // The detail screen receives the packaging range currently held in BaseActivity, not a
        // range of its own.
        assertEquals(BaseActivity.startDateProcessPackaging, open.getStringExtra("startDate"));
        assertEquals(BaseActivity.endDateProcessPackaging, open.getStringExtra("endDate"));

        WorkRecordDetailActivity detail = Robolectric.buildActivity(WorkRecordDetailActivity.class, open).setup().get();
        ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter();
        // Two pages: the staff's records for the chosen work type, then totals per grade.
        assertEquals(2, pages.getCount());
        ListView records = listOf(pages.getItem(0), R.id.listView);
        ListView wages = listOf(pages.getItem(1), R.id.listView);
        // Both adapters are set only after loading, and column returns an empty list while an
        // adapter is null.
        idleUntil("the detail tabs", () -> records.getAdapter() != null && wages.getAdapter() != null);
        assertEquals(Collections.singletonList(name + "-pp"), column(records, R.id.name));
        // The packaging row was posted with grade_id 2, which shows as B; in the totals below,
        // 10.0 is the purchase's cost and 6.0 the six rows at cost 1.
        assertEquals(Collections.singletonList("B"), column(records, R.id.gradeName));
        assertEquals(Collections.singletonList("107.0 g"), column(records, R.id.qty));
        // Per grade over every stage: A is the purchase, B the other six rows (102 + ... + 107).
        assertEquals(Arrays.asList("A: 1001.0 g, 10.0", "B: 627.0 g, 6.0"), column(wages, android.R.id.text1));

        // A start date after today empties the packaging tab; today brings its row back.
        Fragment tab = tabs.getItem(6);
        // Tomorrow lies after every row's date, since post dates rows today.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A start after today leaves the range empty, so the packaging list must drop to no rows.
        pickStartDate(tab, tomorrow);
        idleUntil("the packaging tab to empty", () -> packaged.getAdapter().getCount() == 0);
        // The stored date is day-month-year with no zero padding, and Calendar.MONTH counts from
        // 0, so one is added.
        assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-"
                + tomorrow.get(Calendar.YEAR), BaseActivity.startDateProcessPackaging);
        String shown = ((TextView) tab.getView().findViewById(R.id.startDateText)).getText().toString();
        // The text view shows the same day zero-padded as dd-MM-yyyy, after whatever text comes
        // before it.
        assertTrue(shown.endsWith(new SimpleDateFormat("dd-MM-yyyy").format(tomorrow.getTime())));
        // Picking today again widens the range back to include the rows posted today.
        pickStartDate(tab, Calendar.getInstance());
        idleUntil("the packaging tab to refill", () -> column(packaged, R.id.total_qty).contains("107.0 g"));
    }

    @Test
    public void drawerOpensReportScreenWhoseButtonsOpenProgressAndWorkRecords() {
        signOn(2, "Dara Chan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Staff 2 again gets no screen, only the in_eligible sound.
        main.onNavigationItemSelected(drawerItem(main, R.id.report));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(R.raw.in_eligible, shadowOf(BaseActivity.mediaPlayer).getSourceResId());

        signOn(1, "Admin Boss");
        // A distinct value here lets the title assertion show the title is "Reports" and not this
        // process name.
        BaseActivity.PROCESS_NAME = "last stage";
        main.onNavigationItemSelected(drawerItem(main, R.id.report));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), open.getComponent().getClassName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, open).setup().get();
        assertEquals("Reports", title(report));
        // The buttons (no ids) follow their images: btnProgress, then btnWorkRecord.
        ViewGroup buttons = (ViewGroup) report.findViewById(R.id.imgProgress).getParent();
        // performClick returns true only when a click listener handled the tap.
        assertTrue(buttons.getChildAt(1).performClick());
        assertEquals(ProgressActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        assertTrue(buttons.getChildAt(3).performClick());
        assertEquals(WorkRecordActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutBringsBackTheLoginForm() {
        // Cleared first, so the true value read below can only come from signing out.
        BaseActivity.sharedPreferences.edit().putBoolean("firstRun", false).commit();
        signOn(1, "Admin Boss");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(drawerItem(main, R.id.logout));
        // Read from the "com.evmeza" preferences file directly; the false default means true only
        // if logout wrote it.
        assertTrue(app.getSharedPreferences("com.evmeza", Context.MODE_PRIVATE).getBoolean("firstRun", false));
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // With firstRun now true, the splash must show afterAnimationView and start no other
        // screen.
        SplashActivity splash = startSplash();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.afterAnimationView).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Picks a start date on a work-record tab through its date picker. */
    private static void pickStartDate(Fragment tab, Calendar day) {
        tab.getView().findViewById(R.id.startDateText).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0 like Calendar's, so the fields pass through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the picked date to the tab's listener.
        assertTrue(picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
    }

    /**
     * Taken from the real NavigationView menu, so onNavigationItemSelected receives the item the
     * drawer would pass.
     */
    private static MenuItem drawerItem(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(id);
    }

    private static ListView listOf(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** The text of view id in each row of the list, as its adapter draws the rows. */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A null adapter gives an empty list instead of an exception, which lets the wait
        // conditions poll lists that have not loaded yet.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is inflated fresh with no recycled view; the view at id must be a TextView.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * POSTs one row of a stage to the stub server, dated today, and returns its new id. The given
     * fields come first, so they win over the defaults after them; fields a stage lacks are ignored.
     */
    private static int post(String stage, String idKey, String... fields) throws Exception {
        // Copied into an ArrayList because the list from Arrays.asList cannot grow; the defaults
        // are appended after the given fields.
        List<String> all = new ArrayList<>(Arrays.asList(fields));
        all.addAll(Arrays.asList("user_id", "1", "supplier_id", "1", "cost", "0", "status", "1",
                "date", TODAY, "import_date", TODAY));
        StringBuilder body = new StringBuilder();
        // Fields are key, value pairs stepped by two; an odd count makes all.get(i + 1) throw.
        for (int i = 0; i < all.size(); i += 2) {
            // Values are URL-encoded and pairs joined by "&", so ("qty", "1"), ("staff_id", "1")
            // gives "qty=1&staff_id=1".
            body.append(i == 0 ? "" : "&").append(all.get(i)).append('=')
                    .append(URLEncoder.encode(all.get(i + 1), "UTF-8"));
        }
        // The stage name is appended straight onto the base URL from the evmeza.api.url system
        // property.
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("evmeza.api.url") + stage).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, before the body is read.
        assertEquals(200, http.getResponseCode());
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes the whole response one token; idKey picks the new row's id
            // out of that JSON object.
            return new JSONObject(in.useDelimiter("\\A").next()).getInt(idKey);
        }
    }
}
