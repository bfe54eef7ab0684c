/*
 * Robolectric tests that start the game, take its variables object and check what it persists.
 * They cover the first-run defaults written to Setting.txt and Scores.map, and reloads that count
 * runs and read saved values back. They also check the language, chosen from the store id or
 * forced by the country code, and the monthly and weekly counts, which reset when their stored
 * period index no longer matches today. Every file check goes through stored, so it tests what
 * reached disk rather than the in-memory fields.
 */
package ir.prisalix.bricksbreaker1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VariablesTest {
    private static String dir() {
        return RuntimeEnvironment.getApplication().getFilesDir().toString();
    }

    /**
     * Rereads the whole map from the app's files dir on every call; the maps hold strings, hence
     * "1" and "false" in the asserts while the fields compare as ints.
     */
    private static Object stored(String file, String key) throws Exception {
        return File.ReadMap(dir(), file).Get(key);
    }

    @Test
    public void firstLoadWritesDefaultsAndLaterLoadsReadTheStoredValues() throws Exception {
        Host.start();
        variables v = g._gamevars;
        assertEquals("1", stored("Setting.txt", "TotalRun"));
        assertEquals("0", stored("Setting.txt", "Language"));
        assertEquals("0", stored("Setting.txt", "DontAsk5Star"));
        assertEquals("false", stored("Setting.txt", "NoAds"));
        assertEquals("000", stored("Scores.map", "SynchPoints"));
        assertEquals("3", stored("Scores.map", "WizardNo4"));
        assertEquals("0", stored("Scores.map", "Record_Mode2"));
        assertEquals("Level ", v._strings[0]);
        assertEquals("Do you want to forfeit and restart the game?", v._strings[67]);
        assertNotNull(v._mainfont.getObject());
        assertSame(Typeface.DEFAULT_BOLD, v._boldfont.getObject());

        v._savesetting("DontAsk5Star", 1);
        v._savescore("GemNo", 25);
        // This second load counts one more run: TotalRun goes from the "1" written at start to 2,
        // both in the field and on disk, while the two saved values come back as DontAsk5Star 1
        // and GemNo 25.
        v._load_setting();
        v._load_scores();
        assertEquals(2, v._totalruns);
        assertEquals("2", stored("Setting.txt", "TotalRun"));
        assertEquals(1, v._dontaskrating);
        assertEquals(25, v._gemno);
    }

    @Test
    public void languageFollowsTheStoreIdWhenNoneIsStoredAndIranForcesPersianUnsaved() throws Exception {
        Host.start();
        variables v = g._gamevars;
        // Blocks until _countrycode reads "XX", so the steps below start from that known value.
        Host.await(() -> v._countrycode.equals("XX"));
        java.io.File settings = new java.io.File(dir(), "Setting.txt");

        // With Setting.txt gone there is no stored Language; store id 8 yields language 0, and
        // that choice is written back to the file.
        settings.delete();
        v._appstore = 8;
        v._load_setting();
        assertEquals(0, v._language);
        assertEquals("0", stored("Setting.txt", "Language"));
        assertEquals("Level ", v._strings[0]);

        // Country "IR" switches to language 1 with Persian strings and a non-default font that
        // bold shares, yet the file keeps Language "0": the forced choice is not saved.
        v._savesetting("CountryCode", "IR");
        v._load_setting();
        assertEquals(1, v._language);
        assertEquals("0", stored("Setting.txt", "Language"));
        assertEquals("مرحله ", v._strings[0]);
        assertSame(v._mainfont, v._boldfont);
        assertNotSame(Typeface.DEFAULT_BOLD, v._mainfont.getObject());

        // Deleting the file also drops the stored CountryCode, so here language 1 comes from store
        // id 2 alone and, unlike the Iran case, is stored.
        settings.delete();
        v._appstore = 2;
        v._load_setting();
        assertEquals(1, v._language);
        assertEquals("1", stored("Setting.txt", "Language"));
    }

    @Test
    public void monthAndWeekChangeResetTheirCountsOnce() throws Exception {
        Host.start();
        variables v = g._gamevars;
        LocalDate today = LocalDate.now();
        // Month index as the game stores it, counted from 2000: for March 2025, (2025 - 2000) * 12
        // + 3 = 303.
        String month = String.valueOf((today.getYear() - 2000) * 12 + today.getMonthValue());
        assertEquals(month, stored("Scores.map", "Month_index"));
        Object week = stored("Scores.map", "Week_index");

        v._savescore("Total_Open_Level", 7);
        v._savescore("Monthly_Open_Level", 5);
        v._savescore("Weekly_Open_Level", 6);
        // A Month_index of 1 never matches today's, so this load zeroes only the monthly count,
        // saves "0" and stores the current index; total 7 and weekly 6 are untouched.
        v._savescore("Month_index", 1);
        v._load_scores();
        assertEquals(7, v._total_open_level);
        assertEquals(0, v._monthly_open_level);
        assertEquals(6, v._weekly_open_level);
        assertEquals("0", stored("Scores.map", "Monthly_Open_Level"));
        assertEquals(month, stored("Scores.map", "Month_index"));

        // The month index now matches, so monthly 5 survives this load, showing the reset ran only
        // once; the stale Week_index zeroes the weekly count and is replaced by the index recorded
        // at the start.
        v._savescore("Monthly_Open_Level", 5);
        v._savescore("Week_index", 1);
        v._load_scores();
        assertEquals(5, v._monthly_open_level);
        assertEquals(0, v._weekly_open_level);
        assertEquals("0", stored("Scores.map", "Weekly_Open_Level"));
        assertEquals(week, stored("Scores.map", "Week_index"));
    }
}
