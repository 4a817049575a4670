/*
 * Checks the home screen that the SARA account reaches after logging in: the avatar, the points in
 * the toolbar, the eleven list rows, the daily gift, the country lookup, the server's settings
 * dialogs, and the drawer and list links. Settings and user fields are changed directly on the
 * backend before the app reads them. menuPoints reads the points from the toolbar menu item's
 * title.
 */
package com.eltator.arbahk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

/** The home screen, its gift, dialogs, links and country, and the blocked-account page. */
public class HomeTest extends Host {

    static String menuPoints(MainActivity home) {
        return ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.point).getTitle().toString();
    }

    @Test
    public void homeShowsTheAccountAndRefreshesIt() throws Exception {
        MainActivity home = home(SARA, "sara123");
        // The logo shows the first letter of the account's name.
        assertEquals("S", text(home, R.id.logoAvatar));
        assertEquals("النقاط 1500", menuPoints(home));
        ListView rows = home.findViewById(R.id.lisview);
        assertEquals(11, rows.getAdapter().getCount());
        assertEquals("صفحتنا على فيسبوك", rows.getAdapter().getItem(10));
        // Raising the points on the server shows on screen only after the refresh menu item
        // reloads the account.
        backend.user(SARA).point = 1600;
        shadowOf(home).clickMenuItem(R.id.refrech);
        settle();
        assertEquals("النقاط 1600", menuPoints(home));
    }

    @Test
    public void dailyGiftIsGivenOnceADay() throws Exception {
        MainActivity home = home(SARA, "sara123");
        // Row 0 is the daily gift of 10 points, taking 1500 to 1510.
        tapRow(home.findViewById(R.id.lisview), 0);
        assertEquals(1510, backend.user(SARA).point);
        assertEquals("النقاط 1510", menuPoints(home));
        tapRow(home.findViewById(R.id.lisview), 0);
        assertTrue(dialog().contains("حاول لاحقا"));
        assertEquals(1510, backend.user(SARA).point);
    }

    @Test
    public void countryIsFoundOnceAndFiltersTheOffers() throws Exception {
        MainActivity home = home(SARA, "sara123");
        // The country found at first start is kept under get_my_country in the Rsavechange
        // preferences and handed to the offers_view screen opened from row 5.
        assertEquals("Egypt", home.getSharedPreferences("Rsavechange", Context.MODE_PRIVATE).getString("get_my_country", null));
        assertEquals("Egypt", ((offers_view) row(home, 5)).get_my_country);
    }

    @Test
    public void blockedAccountLandsOnTheTermsPage() throws Exception {
        // This seeded account is blocked, so logging in leads from home straight on to the terms
        // page.
        Activity terms = next(home("omar@example.com", "omar123"));
        assertEquals("http://127.0.0.1:8080/terms_url", shadowOf((WebView) terms.findViewById(R.id.webviewOk)).getLastLoadedUrl());
        tap(terms, "موافق");
        assertTrue(terms.isFinishing());
    }

    @Test
    public void maintenanceAndNewVersionDialogs() throws Exception {
        // With StopApp set to false, the home screen shows the maintenance dialog, and its OK
        // button finishes the screen.
        backend.settings.put("StopApp", "false");
        MainActivity home = home(SARA, "sara123");
        assertTrue(dialog().contains("التطبيق في صيانة الآن، عد لاحقا"));
        tap(home, "حسنا");
        assertTrue(home.isFinishing());
        backend.settings.put("StopApp", "true");
        // With StopApp true and v set to 4, the home screen shows msg_users instead, and OK opens
        // url_update.
        backend.settings.put("v", "4");
        home = home(SARA, "sara123");
        assertTrue(dialog().contains(backend.settings.get("msg_users")));
        tap(home, "حسنا");
        assertEquals(backend.settings.get("url_update"), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void advertisingIsForVipOnly() throws Exception {
        MainActivity home = home(SARA, "sara123");
        // For this account, row 8 starts nothing and only shows the advertising dialog.
        assertNull(row(home, 8));
        assertTrue(dialog().contains("اعلن معانا تفتح ساعه يوميا تابع الاشعارات"));
    }

    @Test
    public void linksOpenInTheBrowserOrShare() throws Exception {
        MainActivity home = home(SARA, "sara123");
        int[] items = {R.id.ic_about, R.id.like_app, R.id.privacy_policy, R.id.contact_me};
        String[] links = {"http://127.0.0.1:8080/about", "https://play.google.com/store/apps/details?id=com.eltator.arbahk",
                "http://127.0.0.1:8080/privacy", "http://127.0.0.1:8080/contact"};
        // Each drawer item opens its page; the expected URLs sit at the same index as their items.
        for (int i = 0; i < items.length; i++) {
            drawer(home, items[i]);
            assertEquals(links[i], shadowOf(home).getNextStartedActivity().getDataString());
        }
        drawer(home, R.id.nav_share);
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries this account's referral code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("AR1002"));
        // Row 10 opens the page link directly.
        row(home, 10);
        assertEquals("https://www.facebook.com/examplepage", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
