/*
 * Checks each way of earning points against the local server, starting from a logged-in home
 * screen whose rows open the earning screens. Row 1 opens the rewarded video, row 2 the offer
 * list, row 6 referral and row 7 the tap counter. The SARA account starts at 1500 points, so each
 * expected balance is 1500 plus the reward traced in that test. installNotes stages an offer
 * visit: it taps the offer, advances the main looper's clock, makes the offer's package resolvable
 * as a launcher app and returns the browser intent. The tests answer that intent with
 * receiveResult, which makes the screen run its credit check.
 */
package com.eltator.arbahk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import backend.Backend;

/** Earning: rewarded video, offers, referral, clicks. */
public class EarnTest extends Host {

    @Test
    public void watchedVideoIsRewarded() throws Exception {
        MainActivity home = home(SARA, "sara123");
        // Opening the video screen credits 5 points, taking 1500 to 1505, and the screen finishes
        // itself.
        Activity video = row(home, 1);
        assertEquals(watch_vedio.class, video.getClass());
        assertEquals(1505, backend.user(SARA).point);
        assertTrue(video.isFinishing());
        // A second one within the hour is refused; the screen is closing, so a toast says so.
        assertTrue(row(home, 1).isFinishing());
        assertEquals("حاول بعد ساعة", toast());
        assertEquals(1505, backend.user(SARA).point);
    }

    /** Opens the first app offer, Notes, stays 30 seconds and installs it; gives the browser's intent. */
    static ShadowActivity.IntentForResult installNotes(Activity offers) {
        tapRow((ListView) offers.findViewById(R.id.listviesOffers), 0);
        // Advancing the looper clock by 30 seconds counts as time spent on the offer page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A launcher entry is registered for the offer's package so that a launcher query finds
        // it, which counts as the app being installed.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.notes";
        app.activityInfo.name = "Main";
        shadowOf(offers.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
        // The offer page was started for a result, and its intent is returned so the caller can
        // answer it.
        return shadowOf(offers).getNextStartedActivityForResult();
    }

    @Test
    public void offersOfTheCountryShowAndAFinishedOneIsCreditedOnceADay() throws Exception {
        Activity offers = row(home(SARA, "sara123"), 2);
        ListView list = offers.findViewById(R.id.listviesOffers);
        // Maps is for another country, Weather closed, Radio out of budget, Clock has no link.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Notes", list.getAdapter().getItem(0));
        assertEquals("Recipes", list.getAdapter().getItem(1));
        // The offer's image has been loaded into the row's image view.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.OfferimgView)).getDrawable());
        ShadowActivity.IntentForResult browser = installNotes(offers);
        assertEquals("http://127.0.0.1:8080/offer/notes", browser.intent.getDataString());
        // Answering the browser request with RESULT_CANCELED acts as coming back from the page;
        // the stay and the install are checked at this point.
        shadowOf(offers).receiveResult(browser.intent, Activity.RESULT_CANCELED, null);
        settle();
        Backend.Offer notes = backend.offers.get("app").get(0);
        // Notes pays 20 points, taking 1500 to 1520, and the seeded offer's Pr and installs now
        // read 380 and 3.
        assertEquals(1520, backend.user(SARA).point);
        assertEquals(380, notes.Pr);
        assertEquals(3, notes.installs);
        assertEquals("النقاط 1520", text(offers, R.id.point));
        // Tapping the same offer again on the same day gets the try-later dialog and no credit.
        tapRow(list, 0);
        assertTrue(dialog().contains("حاول لاحقا"));
        assertEquals(1520, backend.user(SARA).point);
    }

    @Test
    public void offerCreditWithTheServerUnreachableIsReported() throws Exception {
        Activity offers = row(home(SARA, "sara123"), 2);
        ShadowActivity.IntentForResult browser = installNotes(offers);
        // The server is closed only after the visit, so only the credit request fails.
        serverDown();
        shadowOf(offers).receiveResult(browser.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("error", toast());
        // The failure is reported by toast, and Please is hidden again.
        assertFalse(offers.findViewById(R.id.Please).isShown());
    }

    @Test
    public void offerLeftTooSoonOrNotInstalledIsNotCredited() throws Exception {
        Activity offers = row(home(SARA, "sara123"), 2);
        // Recipes is answered at once, with no wait, so its visit is too short.
        tapRow((ListView) offers.findViewById(R.id.listviesOffers), 1);
        ShadowActivity.IntentForResult browser = shadowOf(offers).getNextStartedActivityForResult();
        shadowOf(offers).receiveResult(browser.intent, Activity.RESULT_CANCELED, null);
        settle();
        // The second visit waits 20 seconds with no launcher entry registered for its package, so
        // neither visit credits anything and the balance stays 1500.
        tapRow((ListView) offers.findViewById(R.id.listviesOffers), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        shadowOf(offers).receiveResult(browser.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(1500, backend.user(SARA).point);
    }

    @Test
    public void friendsCodeRewardsBothButOwnCodeIsRefused() throws Exception {
        Activity referral = row(home(SARA, "sara123"), 6);
        // The referral link is the server's referral URL carrying this account's code, AR1002.
        assertEquals("http://127.0.0.1:8080/referral?code=AR1002", text(referral, R.id.CodeReferall));
        // Entering one's own code is refused in a dialog.
        type(referral, R.id.codeReferalTo, "AR1002");
        tap(referral.findViewById(R.id.addCodeReferall));
        assertTrue(dialog().contains("لا يمكنك استخدام الكود الخاص بك"));
        // Another user's code, AR1001, adds 50 points to each side: SARA goes from 1500 to 1550,
        // admin from 5000 to 5050, and admin's referallN counts one.
        type(referral, R.id.codeReferalTo, "AR1001");
        tap(referral.findViewById(R.id.addCodeReferall));
        assertTrue(dialog().contains("Done !"));
        assertEquals("النقاط 1550", text(referral, R.id.point));
        assertEquals(1550, backend.user(SARA).point);
        assertEquals(5050, backend.user("admin").point);
        assertEquals(1, backend.user("admin").referallN);
        // Copy puts the link on the clipboard, and the open action starts a view intent for it.
        tap(referral, "نسخ");
        ClipboardManager clipboard = (ClipboardManager) referral.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(referral, R.id.CodeReferall), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(referral, "فتح الرابط");
        assertEquals(text(referral, R.id.CodeReferall), shadowOf(referral).getNextStartedActivity().getDataString());
        tap(referral, "مشاركة");
        // Share starts a chooser; the intent it wraps carries text that ends with the link.
        Intent share = shadowOf(referral).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(text(referral, R.id.CodeReferall)));
    }

    @Test
    public void everyTwentyTapsCountAPointThatTheButtonCredits() throws Exception {
        Activity clicks = row(home(SARA, "sara123"), 7);
        // After 19 taps the counter reads 1, and the twentieth tap makes it 2.
        for (int i = 0; i < 19; i++) find(clicks.getWindow().getDecorView(), "اضغط").performClick();
        assertEquals("1", text(clicks, R.id.text_add_point));
        find(clicks.getWindow().getDecorView(), "اضغط").performClick();
        assertEquals("2", text(clicks, R.id.text_add_point));
        // Crediting adds the counter's 2 points, taking 1500 to 1502, updates the title and sets
        // the counter back to 1.
        tap(clicks, "أضف النقاط");
        assertEquals(1502, backend.user(SARA).point);
        assertEquals("النقاط 1502", text(clicks, R.id.point));
        assertEquals("1", text(clicks, R.id.text_add_point));
    }
}
