/*
 * Robolectric tests of the catalogue screens: home, view-all, the recommend tabs, search and the
 * drawer and bottom bar, run signed in against the server object. The static helpers here are
 * shared with BookDetailTest. They wait for a list's real adapter, lay a list out so a row can be
 * clicked, fire scroll listeners by hand, and bind a row off-screen to read its title. Tests steer
 * paging, late answers and failures through the server's down and slow sets, and they check the
 * outcome through view state, started intents and request counts from calls.
 */
package com.prilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ilovelibrary.v3.patch1.laosebook.R;
import com.prilano.adapter.BookAdapter;
import com.prilano.book.BookActivity;
import com.prilano.home.HomeActivity;
import com.prilano.recommend.RecommendActivity;
import com.prilano.search.SearchActivity;
import com.prilano.setting.SettingActivity;
import com.prilano.shelf.ShelfListView;
import com.prilano.store.CategoriesActivity;
import com.prilano.store.WebViewActivity;
import com.prilano.viewall.ViewAllActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.stream.Collectors;

public class CatalogueTest extends StandInTest {

    /**
     * Runs before each test, so every screen opens signed in; the request paths checked below
     * carry uid 1001.
     */
    @Before
    public void signedIn() throws Exception {
        signInSomsak();
    }

    /** The list's items once the stand-in has answered (the placeholder rows are gone). */
    static int loaded(RecyclerView list, int atLeast) throws InterruptedException {
        // Adapters from the com.ethanhua package are passed over, and waiting ends once another
        // adapter holds at least atLeast items. The result of idleUntil is not checked here, so
        // the count is returned even when the wait ran out, and assertEquals in the caller then
        // reports the real number.
        idleUntil(() -> list.getAdapter() != null && !list.getAdapter().getClass().getName().startsWith("com.ethanhua")
                && list.getAdapter().getItemCount() >= atLeast);
        return list.getAdapter().getItemCount();
    }

    /** Lays the list out and taps item i, as a finger would. */
    static void tap(RecyclerView list, int i) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the list bind its visible rows,
        // so a holder exists for position i. A row outside that area would have no holder, and the
        // click would throw a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** Tells the list's scroll listeners that it has moved, as a finger's drag does. */
    @SuppressWarnings("unchecked")
    static void scrolled(RecyclerView list) throws ReflectiveOperationException {
        // mScrollListeners is RecyclerView's private list of the listeners added with
        // addOnScrollListener. Reading it by reflection ties this helper to that field name.
        java.lang.reflect.Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        // The listeners are copied first, so one that removes itself during the call can't break
        // the loop. A dy of 1 reports a small downward move with no change in position.
        for (RecyclerView.OnScrollListener listener : new java.util.ArrayList<>((List<RecyclerView.OnScrollListener>) listeners.get(list))) {
            listener.onScrolled(list, 0, 1);
        }
    }

    /** The title the list's adapter shows at row i ("" while the placeholder rows show). */
    static String title(RecyclerView list, int i) {
        // Any other adapter gives an empty title, so a caller waiting on a title keeps polling.
        if (!(list.getAdapter() instanceof BookAdapter)) {
            return "";
        }
        BookAdapter adapter = (BookAdapter) list.getAdapter();
        // A fresh holder of view type 0 is made and bound off-screen, so row i's title can be read
        // even when the list hasn't laid that row out.
        BookAdapter.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, i);
        return ((TextView) row.itemView.findViewById(R.id.title_vdo)).getText().toString();
    }

    /**
     * Gives the started activity's class name, followed by a space and the named string extra when
     * extra isn't null.
     */
    private static String started(Activity activity, String extra) throws InterruptedException {
        Intent next = nextStarted(activity);
        return next.getComponent().getClassName() + (extra == null ? "" : " " + next.getStringExtra(extra));
    }

    @Test
    public void homeRowsFillFromTheServiceAndAnEmptyRowHides() throws Exception {
        // Clearing the account's likes leaves the liked-books row with nothing to show, and the
        // home screen must then hide that row.
        server.account("somsak@library.example").likes.clear();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals(10, loaded(home.findViewById(R.id.recyclerViewNewArrival), 10));
        assertEquals(10, loaded(home.findViewById(R.id.recyclerViewPopular), 10));
        assertEquals(4, loaded(home.findViewById(R.id.recyclerViewBookMonth), 4));
        assertEquals(2, loaded(home.findViewById(R.id.recyclerViewVideo), 2));
        assertEquals(3, loaded(home.findViewById(R.id.recyclerViewNews), 3));
        // The banner pager's adapter holds three pages.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.view_pager_banner)).getAdapter().getCount());
        assertTrue(idleUntil(() -> home.findViewById(R.id.layout_book_like).getVisibility() == View.GONE));

        // The count is taken before the pull, so any rise afterward comes from the refresh.
        int before = calls("get_newbook.json");
        refresh(home.findViewById(R.id.swipe_refresh_home));
        assertTrue(idleUntil(() -> calls("get_newbook.json") > before));
    }

    @Test
    public void aRecreatedHomeScreenKeepsItsBannerNews() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager_banner);
        // Waits for the banner data before recreating, so the recreated screen must keep it rather
        // than just load it the first time.
        assertTrue(idleUntil(() -> pager.getAdapter() != null));
        HomeActivity home = controller.recreate().get();
        home.findViewById(R.id.image_banner).performClick();
        // After recreate() the banner image must still open news item 501 as the intent's data.
        assertEquals("http://portal.example//news/detail/501", nextStarted(home).getDataString());
    }

    @Test
    public void theLauncherStartsTheCatalogueBesideTheSplashScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly two launcher entries are expected, sorted by class name: HomeActivity and
        // SplashScreen.
        assertEquals("[com.prilano.home.HomeActivity, com.prilano.intro.SplashScreen]",
                entries.stream().map(e -> e.activityInfo.name).sorted().collect(Collectors.toList()).toString());

        ActivityInfo entry = entries.stream().map(e -> e.activityInfo)
                .filter(a -> a.name.equals(HomeActivity.class.getName())).findFirst().get();
        // Puts the resolved component on the launcher intent, so HomeActivity starts as it would
        // from the launcher.
        launcher.setClassName(entry.packageName, entry.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        assertEquals(10, loaded(home.findViewById(R.id.recyclerViewNewArrival), 10));
    }

    @Test
    public void aBookInAListOpensItsDetail() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView newArrival = home.findViewById(R.id.recyclerViewNewArrival);
        loaded(newArrival, 10);
        tap(newArrival, 0);
        Intent detail = nextStarted(home);
        assertEquals(BookActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 of the new arrivals is book 111, and its tap must pass that id as NODE_ID.
        assertEquals("111", detail.getStringExtra("NODE_ID"));
    }

    @Test
    public void viewAllOpensEachTopicAndScrollingLoadsTheNextPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // links and topics are parallel arrays, and each link must start ViewAllActivity with the
        // topic at the same index.
        int[] links = {R.id.layout_view_all_new_arrival, R.id.layout_view_all_popular, R.id.layout_view_all_video,
                R.id.layout_view_all_book_month, R.id.layout_view_all_book_like, R.id.layout_view_all_news};
        String[] topics = {"NEWARRIVAL", "POPULAR", "VIDEO", "BOOKOFMONTH", "BOOKLIKE", "NEWS"};
        Intent popular = null;
        for (int i = 0; i < links.length; i++) {
            home.findViewById(links[i]).performClick();
            Intent next = nextStarted(home);
            assertEquals(ViewAllActivity.class.getName() + " " + topics[i], next.getComponent().getClassName() + " " + next.getStringExtra("TOPIC"));
            // Keeps the intent from index 1, POPULAR, to build the view-all screen after the loop.
            popular = i == 1 ? next : popular;
        }

        ViewAllActivity all = Robolectric.buildActivity(ViewAllActivity.class, popular).setup().get();
        RecyclerView list = all.findViewById(R.id.recyclerViewShowItem);
        assertEquals(10, loaded(list, 10));
        assertEquals("Cooking Lao Food", title(list, 0));
        list.scrollToPosition(9);
        // Scrolling to row 9, the last of the first page of 10, asks for the page from position 10
        // with limit 10. The two books it adds make 12.
        assertEquals(12, loaded(list, 12));
        assertTrue(calls("get_topic.json?uid=1001&topic=POPULAR&sort=0&position=10&limit=10") > 0);
    }

    @Test
    public void viewAllSurvivesBeingLeftEarlyPagesOnAfterAFailedPageAndDropsAPageOfTheOldSort() throws Exception {
        Intent popular = new Intent().putExtra("TOPIC", "POPULAR");
        server.slow.put("get_topic.json", 500);
        // The topic request is slowed by 500 ms, so its answer is still on the way when the screen
        // is paused, stopped and destroyed. The 1000 ms idle lets that late answer arrive after
        // destroy, and the test passes only if nothing throws.
        Robolectric.buildActivity(ViewAllActivity.class, popular).setup().pause().stop().destroy();
        idleFor(1000);
        server.slow.clear();

        // With the service down, the news and video lists show in place of their placeholders.
        server.down.addAll(List.of("get_news.json", "get_vdo.json"));
        for (String topic : new String[]{"NEWS", "VIDEO"}) {
            ViewAllActivity down = Robolectric.buildActivity(ViewAllActivity.class, new Intent().putExtra("TOPIC", topic)).setup().get();
            // The topic is the assertion message, so a failure names the list that didn't show its
            // single row.
            assertEquals(topic, 1, loaded(down.findViewById(R.id.recyclerViewShowItem), 1));
        }
        server.down.clear();

        // The first page's next page is slow to come, and the sort changes before it does.
        server.slow.put("get_topic.json?uid=1001&topic=POPULAR&sort=0&position=10", 1500);
        ViewAllActivity all = Robolectric.buildActivity(ViewAllActivity.class, popular).setup().get();
        RecyclerView list = all.findViewById(R.id.recyclerViewShowItem);
        assertEquals(10, loaded(list, 10));
        list.scrollToPosition(9);
        // Waits until the slowed sort-0 page has been asked for, so the sort change below happens
        // while that answer is pending.
        assertTrue(idleUntil(() -> calls("get_topic.json?uid=1001&topic=POPULAR&sort=0&position=10") > 0));
        ((Spinner) all.findViewById(R.id.spin_sort)).setSelection(1);
        // The 2500 ms idle outlasts the 1500 ms delay. A list still at 10 rows shows that the late
        // sort-0 page was dropped and not added to the sort-1 list.
        idleFor(2500);
        assertEquals(10, list.getAdapter().getItemCount());

        String nextPage = "get_topic.json?uid=1001&topic=POPULAR&sort=1&position=10";
        // The calls so far are the baseline. The scroll with the endpoint down must add one failed
        // call, and scrolled must then bring one more for the same position.
        int asked = calls(nextPage);
        server.down.add("get_topic.json");
        list.scrollToPosition(9);
        assertTrue(idleUntil(() -> calls(nextPage) == asked + 1));
        settle();
        server.down.clear();
        scrolled(list);
        assertTrue(idleUntil(() -> calls(nextPage) == asked + 2));
    }

    @Test
    public void recommendTabsSortAndSwitchLayout() throws Exception {
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        assertEquals(3, ((com.google.android.material.tabs.TabLayout) recommend.findViewById(R.id.tab_recommend)).getTabCount());
        View[] page = new View[1];
        // A one-element array carries the view out of the lambda, since a lambda can't assign a
        // local. Waiting ends once the monthly fragment's view exists.
        idleUntil(() -> (page[0] = recommend.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.prilano.recommend.RecommendMonthlyFragment).findFirst()
                .map(androidx.fragment.app.Fragment::getView).orElse(null)) != null);
        View monthly = page[0];
        RecyclerView list = monthly.findViewById(R.id.recyclerViewRecommendMonthly);
        assertEquals(4, loaded(list, 4));
        assertEquals("The Naga Festival", title(list, 0));

        ((Spinner) monthly.findViewById(R.id.spin_sort)).setSelection(3);
        ((Spinner) monthly.findViewById(R.id.spin_type)).setSelection(1);
        // Sort position 3 and type position 1 go out together as sort=3 and type=1.
        assertTrue(idleUntil(() -> calls("get_bookofmonth.json?uid=1001&sort=3&type=1") > 0));
        // Waits for the reloaded list to hold four rows before reading its first title.
        loaded(list, 4);
        assertTrue(idleUntil(() -> title(list, 0).equals("Lao Folk Tales")));

        monthly.findViewById(R.id.ic_change_list).performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The grid keeps all four rows.
        assertEquals(4, loaded(list, 4));
    }

    /** The recommend page's fragment of this type, once its view is there. */
    static View page(RecommendActivity recommend, Class<?> type) throws InterruptedException {
        // The same lookup as in the test above, for any fragment type. It gives null if waiting
        // ends before that fragment's view exists.
        View[] page = new View[1];
        idleUntil(() -> (page[0] = recommend.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).findFirst().map(androidx.fragment.app.Fragment::getView).orElse(null)) != null);
        return page[0];
    }

    @Test
    public void recommendTabsShowTheirListWhenTheServiceIsDownAndPageOnAfterAFailedPage() throws Exception {
        // With all three endpoints down, each tab's list must still show one row in place of its
        // placeholder.
        server.down.addAll(List.of("get_bookofmonth.json", "get_newbook.json", "get_news.json"));
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        for (int id : new int[]{R.id.recyclerViewRecommendMonthly, R.id.recyclerViewRecommendNewArrival, R.id.recyclerViewRecommendNews}) {
            assertEquals(1, loaded(recommend.findViewById(id), 1));
        }

        server.down.clear();
        View newArrival = page(recommend, com.prilano.recommend.RecommendNewArrivalFragment.class);
        RecyclerView list = newArrival.findViewById(R.id.recyclerViewRecommendNewArrival);
        // The down set is cleared, so the refresh must load ten new books into the tab.
        refresh(newArrival.findViewById(R.id.swipe_refresh_recommend_new_arrival));
        assertEquals(10, loaded(list, 10));
        server.down.add("get_newbook.json");
        list.scrollToPosition(9);
        String nextPage = "get_newbook.json?uid=1001&sort=0&position=10";
        // The path with position=10 had not been asked for before in this test, so a count of 1 is
        // the failed request and 2 the retry.
        assertTrue(idleUntil(() -> calls(nextPage) == 1));
        settle();
        server.down.clear();
        scrolled(list);
        assertTrue(idleUntil(() -> calls(nextPage) == 2));
    }

    /** The monthly tab's view is made again when the pager comes back to it, with its options once. */
    @Test
    public void recommendMonthlyListsItsSortOptionsOnceAfterThePagerComesBack() throws Exception {
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        page(recommend, com.prilano.recommend.RecommendMonthlyFragment.class);
        ViewPager pager = recommend.findViewById(R.id.pager_recommend);
        // Moving to tab 2 and back to tab 0 makes the pager build the monthly fragment's view
        // again. Its spinners must then hold 4 sort options and 2 type options, each listed once.
        pager.setCurrentItem(2);
        idleFor(100);
        pager.setCurrentItem(0);
        View monthly = page(recommend, com.prilano.recommend.RecommendMonthlyFragment.class);
        assertEquals(4, ((Spinner) monthly.findViewById(R.id.spin_sort)).getAdapter().getCount());
        assertEquals(2, ((Spinner) monthly.findViewById(R.id.spin_type)).getAdapter().getCount());
    }

    @Test
    public void searchFindsBooksShowsNotFoundAndBackReturnsToTheForm() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Idling the main looper runs the posted work, so the form is ready before text is typed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.edt_search)).setText("lao");
        search.findViewById(R.id.btn_search).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = search.findViewById(R.id.recyclerViewShowItem);
        assertEquals(4, loaded(list, 4));
        // Four books match the query, and the results list uses BookAdapter.
        assertTrue(list.getAdapter() instanceof BookAdapter);
        // Made again by the system, the results screen searches for the same text.
        org.robolectric.android.controller.ActivityController<SearchActivity> again =
                Robolectric.buildActivity(SearchActivity.class).setup();
        ((EditText) again.get().findViewById(R.id.edt_search)).setText("lao");
        again.get().findViewById(R.id.btn_search).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() rebuilds the second results screen. The count for the text must reach 3: one
        // from each search and one from the recreation. No request may send the text as null.
        again.recreate();
        assertTrue(idleUntil(() -> calls("get_booksearch.json?uid=1001&search=lao") >= 3));
        assertEquals(0, calls("get_booksearch.json?uid=1001&search=null"));

        search.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Back from the results shows the search form again, with the header Search.
        assertEquals("Search", ((TextView) search.findViewById(R.id.txt_header_appbar_back)).getText().toString());
        // Leaving the results before they come is no fault.
        server.slow.put("get_booksearch.json", 500);
        search.findViewById(R.id.btn_search).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        search.onBackPressed();
        // The search answer is slowed by 500 ms, and back is pressed before it comes. The 1000 ms
        // idle lets the late answer land on the form.
        idleFor(1000);
        server.slow.clear();
        ((EditText) search.findViewById(R.id.edt_search)).setText("zzz");
        search.findViewById(R.id.btn_search).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A query with no match must show the not-found layout.
        assertTrue(idleUntil(() -> search.findViewById(R.id.layout_search_not_found).getVisibility() == View.VISIBLE));
    }

    @Test
    public void videoHistoryCommentContactAndReturnOpenTheirPages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.side_nav_view);
        int[] items = {R.id.menu_history, R.id.menu_comment, R.id.menu_contact, R.id.menu_return_book};
        // pages pairs each drawer item with the title and the address under SITE that the started
        // WebViewActivity intent must carry.
        String[] pages = {"History " + SITE + "/tm/mylibrary/history", "Comment " + SITE + "/tm", "Contact " + SITE + "/tm",
                "Return Book " + SITE + "/tm/my_library"};
        for (int i = 0; i < items.length; i++) {
            // Items go straight to onNavigationItemSelected instead of being clicked in the
            // drawer.
            home.onNavigationItemSelected(drawer.getMenu().findItem(items[i]));
            Intent page = nextStarted(home);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("TITLE") + " " + page.getStringExtra("URL"));
        }
        RecyclerView videos = home.findViewById(R.id.recyclerViewVideo);
        loaded(videos, 2);
        tap(videos, 0);
        Intent video = nextStarted(home);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, video).setup().get();
        assertEquals("How to borrow an e-book", ((TextView) page.findViewById(R.id.txt_header_appbar_back)).getText().toString());
        // WebViewActivity's first child of web_container must be a WebView whose last loaded
        // address is video 601's page under SITE.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals(SITE + "/tm/video-org/601", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void drawerAndBottomBarOpenTheirScreens() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.side_nav_view);
        View header = drawer.getHeaderView(0);
        // The drawer header shows the signed-in account's name and email.
        assertEquals("Somsak Phommachanh", ((TextView) header.findViewById(R.id.txt_username_from_side_nav)).getText().toString());
        assertEquals("somsak@library.example", ((TextView) header.findViewById(R.id.txt_email_from_side_nav)).getText().toString());
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.menu_favorite));
        // The favourites item opens view-all with topic BOOKLIKE.
        assertEquals(ViewAllActivity.class.getName() + " BOOKLIKE", started(home, "TOPIC"));

        BottomNavigationView bar = home.findViewById(R.id.bottom_nav_main);
        // Bottom-bar items 0 to 4 must start these five screens in this order, HomeActivity
        // included for the first item.
        Class<?>[] screens = {HomeActivity.class, RecommendActivity.class, CategoriesActivity.class, ShelfListView.class, SettingActivity.class};
        for (int i = 0; i < screens.length; i++) {
            home.onNavigationItemSelected(bar.getMenu().getItem(i));
            assertEquals(screens[i].getName(), nextStarted(home).getComponent().getClassName());
        }
    }
}
