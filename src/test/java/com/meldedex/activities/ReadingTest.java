/*
 * Tests the reading screens: the novel's chapters and their activation gate, the chapters table
 * upgrade, news and events feeds, the brochure, and two web-content screens. setUp starts the
 * server and signs in user 1 without activation, so paid content stays locked. Local data is saved
 * through DBFlow models before a screen opens, while feeds come from the StubServer asynchronously
 * and are awaited. tapAndLoad taps a list row and follows the intent it starts into
 * ViewWebContentActivity, returning the address that screen's web view loads.
 */
package com.meldedex.activities;

import static com.meldedex.TestSupport.await;
import static com.meldedex.TestSupport.fromHome;
import static com.meldedex.TestSupport.shown;
import static com.meldedex.TestSupport.signIn;
import static com.meldedex.TestSupport.startServer;
import static com.meldedex.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldedex.adapters.ChapterAdapter;
import com.meldedex.cbt.R;
import com.meldedex.dataModels.Chapter;
import com.meldedex.dataModels.Novel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

// Jobs J25-J28: the novel, news and events, the brochure and web pages, from Home against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Before
    public void setUp() {
        startServer();
        // Without activation, the paid chapter must show the activation dialog.
        signIn(1, null); // signed in, not activated
    }

    /** Taps a list row; returns the web address the screen it opens loads (null when none opens). */
    private static String tapAndLoad(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // The row's view is built through the adapter and passed as the tapped view, as a real tap
        // would supply it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent page = shadowOf(screen).getNextStartedActivity();
        // Only a row with a page starts an activity.
        if (page == null) return null;
        assertEquals(ViewWebContentActivity.class.getName(), page.getComponent().getClassName());
        // The started intent is replayed into a new activity, since Robolectric only records the
        // start.
        Activity web = Robolectric.buildActivity(ViewWebContentActivity.class, page).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Title and text carry the chapter id, so "Title 2" and "Text of chapter 2" identify chapter
     * 2.
     */
    private static void chapter(int id, int novelId, int number, boolean free) {
        Chapter chapter = new Chapter();
        chapter._id = id;
        chapter.novel_id = novelId;
        chapter.chapter_number = number;
        chapter.title = "Title " + id;
        chapter.description = "Text of chapter " + id;
        chapter.is_free = free;
        chapter.save();
    }

    @Test
    public void novelListsItsChaptersOpensAFreeOneAndAsksActivationForAPaidOne() throws Exception {
        Novel novel = new Novel(); // cached as the launch caches it
        novel._id = 1;
        novel.title = "The Life Changer";
        novel.description = "The set novel.";
        novel.save();
        chapter(1, 1, 1, true);
        chapter(2, 1, 2, false);
        chapter(3, 9, 1, true); // a chapter of another novel is not this novel's

        NovelActivity screen = fromHome(R.id.novelButton, NovelActivity.class);
        View list = shown(screen);
        assertEquals("The Life Changer", text(list, R.id.titleTextView));
        RecyclerView chapters = list.findViewById(R.id.itemsList);
        // Only novel 1's two chapters are listed.
        assertEquals(2, chapters.getAdapter().getItemCount());
        View paid = chapters.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Chapter 2: Title 2", text(paid, R.id.titleTextView));

        // A paid chapter's title is drawn grey.
        assertEquals(Color.parseColor("#999999"), ((TextView) paid.findViewById(R.id.titleTextView)).getCurrentTextColor());

        paid.findViewById(R.id.contentContainer).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).startsWith("This chapter is only allowed"));
        // The screen still shows the list after the prompt.
        assertEquals(list, shown(screen)); // the list stays

        ChapterAdapter.ChapterViewHolder recycled = (ChapterAdapter.ChapterViewHolder) chapters.findViewHolderForAdapterPosition(1);
        ((ChapterAdapter) chapters.getAdapter()).bindViewHolder(recycled, 0); // the paid chapter's row, reused for the free one
        assertNotEquals(Color.parseColor("#999999"), ((TextView) recycled.itemView.findViewById(R.id.titleTextView)).getCurrentTextColor());

        chapters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentContainer).performClick();
        View chapter = shown(screen);
        // Opening a free chapter swaps the list for the chapter view with its number and text.
        assertEquals("Chapter 1", text(chapter, R.id.chapterTextView));
        assertEquals("Text of chapter 1", text(chapter, R.id.descriptionTextView));
    }

    @Test
    public void upgradeFromVersionThreeLinksChaptersToTheirNovel() {
        // Creates the database file as version 3, with a chapters table that has no novel_id
        // column.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("Myschool_1.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `chapters`(`_id` INTEGER, `chapter_number` INTEGER, `title` TEXT, `description` TEXT, `is_free` INTEGER, PRIMARY KEY(`_id`))");
        old.setVersion(3);
        old.close();

        // The first DBFlow access upgrades the old file, and saving a chapter of novel 2 then
        // reads back only if the column now exists.
        chapter(5, 2, 1, true);
        assertEquals(2, SQLite.select().from(Chapter.class).querySingle().novel_id);
    }

    @Test
    public void newsAndEventsListTheServersFeedsAndOpenTheirPages() throws Exception {
        NewsEventsActivity screen = fromHome(R.id.newsEventsButton, NewsEventsActivity.class);
        ListView news = screen.findViewById(R.id.newsListView);
        ListView events = screen.findViewById(R.id.eventsListView);
        // Both feeds arrive asynchronously; the adapters are set once they are loaded.
        await(() -> news.getAdapter() != null && events.getAdapter() != null);

        assertEquals(2, news.getAdapter().getCount());
        View latest = news.getAdapter().getView(0, null, news);
        assertEquals("Five tips for the Use of English paper", text(latest, R.id.titleTextView));
        // The date is shown with a label before the server's value.
        assertEquals("Date Posted: 2020-03-04", text(latest, R.id.datePostedTextView));
        // The page address gets view_source=mobile added before its #tips fragment, which is kept.
        assertEquals("https://portal.example/blog/use-of-english-tips?view_source=mobile#tips", tapAndLoad(screen, R.id.newsListView, 0));

        assertEquals(2, events.getAdapter().getCount());
        assertEquals("Event Date: 2020-04-10", text(events.getAdapter().getView(1, null, events), R.id.datePostedTextView));
        assertEquals("https://portal.example/blog/post-utme-screening?view_source=mobile", tapAndLoad(screen, R.id.eventsListView, 1));
        // The first event has no page, so tapping it starts nothing and tapAndLoad returns null.
        assertNull(tapAndLoad(screen, R.id.eventsListView, 0)); // an event without a page opens nothing
    }

    @Test
    public void brochureListsFacultiesThenAFacultysCourses() throws Exception {
        BrochureActivity screen = fromHome(R.id.brochureButton, BrochureActivity.class);
        ViewGroup categories = shown(screen).findViewById(R.id.categoryItemsContainer);
        // Waits until both categories from the server are drawn.
        await(() -> categories.getChildCount() == 2);
        TextView science = null;
        for (int i = 0; i < categories.getChildCount(); i++) {
            View category = categories.getChildAt(i);
            ViewGroup faculties = category.findViewById(R.id.facultyContainer);
            if (text(category, R.id.categoryTitleTextView).equals("Universities")) {
                assertEquals(2, faculties.getChildCount());
                // The first faculty under Universities is Science.
                science = (TextView) faculties.getChildAt(0);
            }
        }
        assertEquals("Science", science.getText().toString());

        science.performClick();
        ListView courses = shown(screen).findViewById(R.id.courseListView);
        // The list's header counts as an item, so two courses give three.
        assertEquals(3, courses.getCount()); // the header and two courses
        assertEquals("Courses in Faculty of Science", text(courses.getAdapter().getView(0, null, courses), R.id.pageTitleTextView));
        assertEquals("Microbiology", ((TextView) courses.getAdapter().getView(2, null, courses)).getText().toString());
    }

    @Test
    public void newsViewLoadsThePostsHtml() throws Exception {
        // param_1 is the id of the post to fetch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsViewActivity.class).putExtra("param_1", 1);
        NewsViewActivity screen = Robolectric.buildActivity(NewsViewActivity.class, intent).setup().get();
        // Polls until the post's HTML has been loaded into the web view.
        String html = await(() -> shadowOf(screen.webView).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(screen.webView).getLastLoadDataWithBaseURL().data);
        assertEquals("<h2>JAMB releases the UTME timetable</h2><p>The examination runs from 14 March.</p>", html);
    }

    @Test
    public void aWebViewPageShowsItsContentWithPercentAndHashSigns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title_param", "Fees").putExtra("content_param", "<p>50% off for the #1 applicant</p>");
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.contentWebView);
        // The title becomes an h1 before the content, and % and # reach the page unchanged.
        assertEquals("<h1>Fees</h1><p>50% off for the #1 applicant</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
