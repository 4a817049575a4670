/*
 * Checks what points are spent on, and the records kept of them, against the local server. fill
 * types a whole offer form with a fixed title, description, link and package, takes the reward,
 * budget and seconds as strings, and submits it. The posting tests then read the toast or dialog
 * and the backend's offer lists. The withdraw screen is opened from the drawer, the top members
 * from home row 9, and the history and order pages from their drawer items, each compared with the
 * server's user record.
 */
package com.eltator.arbahk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Spending and records: post an offer, top members, withdraw, history, terms. */
public class SpendTest extends Host {

    static void fill(Activity form, String reward, String budget, String seconds) {
        type(form, R.id.addTitle, "Shop");
        type(form, R.id.addDesc, "Open the shop");
        type(form, R.id.urlOffer, "http://127.0.0.1:8080/offer/shop");
        type(form, R.id.packageName, "com.example.shop");
        type(form, R.id.addPoint, reward);
        type(form, R.id.point_rem, budget);
        type(form, R.id.TimeSeconde, seconds);
        tap(form.findViewById(R.id.add_Offer));
    }

    @Test
    public void vipPostsAnOfferPaidFromTheBalance() throws Exception {
        // Row 8 opens the advertising screen for admin, which shows admin's seeded balance of
        // 5000.
        Activity ads = row(home("admin", "admin"), 8);
        assertEquals("5000 Points", text(ads, R.id.point));
        tap(ads, "أضف تطبيقا");
        Activity form = next(ads);
        // The form shows the offer type it was opened for, here app, in its title.
        assertEquals("app", text(form, R.id.titleLayout));
        // Previewing with no image link gives a toast; once a link is typed, the image loads.
        tap(form, "معاينة الصورة");
        assertEquals("لا يوجد رابط الصورة", toast());
        type(form, R.id.urlImage, "http://127.0.0.1:8080/img/app.png");
        tap(form, "معاينة الصورة");
        assertNotNull(((ImageView) form.findViewById(R.id.imageView)).getDrawable());
        // A reward of 5, a budget of 50 and 3 seconds pass every check, and the budget is taken
        // from the balance, leaving 4950 of 5000.
        fill(form, "5", "50", "3");
        assertTrue(dialog().contains("Done !"));
        assertEquals("4950 Points", text(form, R.id.point));
        assertEquals(4950, backend.user("admin").point);
        // The new offer follows the six seeded app offers, with Pr equal to the budget of 50 and
        // country set to All country.
        Backend.Offer shop = backend.offers.get("app").get(6);
        assertEquals("Shop", shop.title);
        assertEquals(50, shop.Pr);
        assertEquals("All country", shop.country);
    }

    @Test
    public void postingNeedsAHundredPointsThenChecksTheFormInOrder() throws Exception {
        // Below 100 points, the add button only shows a toast and starts nothing.
        Activity ads = open(add_ads.class, new Intent().putExtra("point", 99));
        tap(ads, "أضف تطبيقا");
        assertEquals("تحتاج الى 100 نقطة على الاقل ", toast());
        assertNull(next(ads));
        // This form is opened directly with 100 points for the cpa table.
        Activity form = open(add_offers.class, new Intent().putExtra("point", 100).putExtra("table_data", "cpa"));
        // With a balance of 100, the cases trace the order of checks. Reward 200 against budget
        // 150 is caught before the balance check, and reward 5 with budget 150 then fails the
        // balance. Reward 2 is caught before 301 seconds is, and 301 seconds then fails on its
        // own.
        String[][] cases = {{"200", "150", "30", "نقاط المكافأة أكبر من النقاط"}, {"5", "150", "30", "النقاط غير كافية"},
                {"2", "50", "301", "نقاط المكافأة أقل من 3"}, {"5", "50", "301", "عدد الثواني كبير جدا"}};
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
            // After each refusal the add button is still shown for another try.
            assertTrue(form.findViewById(R.id.add_Offer).isShown());
        }
        // An empty reward cannot be read as a number.
        fill(form, "", "50", "30");
        assertEquals("أدخل أرقاما صحيحة", toast());
        assertTrue(form.findViewById(R.id.add_Offer).isShown() && !form.findViewById(R.id.Please).isShown());
        // This form has no saved login, so the server refuses; the balance is given back for a retry.
        fill(form, "5", "100", "30");
        assertTrue(dialog().contains("لم يتم اضافة العرض"));
        assertTrue(form.findViewById(R.id.add_Offer).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        // The retry with a budget of 100 passes the balance check again, so the balance was given
        // back; the server still stores nothing, and cpa keeps its single seeded offer.
        fill(form, "5", "100", "30");
        assertTrue(dialog().contains("لم يتم اضافة العرض"));
        assertEquals(1, backend.offers.get("cpa").size());
    }

    @Test
    public void topMembersAreRankedWithOwnRowMarked() throws Exception {
        Activity top = row(home(SARA, "sara123"), 9);
        // The title counts the three seeded users.
        assertEquals("3 Users ", text(top, R.id.titleOffer));
        ListView list = top.findViewById(R.id.listviesTopUsers);
        // admin, with 5000 points, ranks first. Of the first two rows, only row 1, this account's
        // own row, has a background on its image.
        assertEquals("admin", list.getAdapter().getItem(0));
        assertNull(list.getAdapter().getView(0, null, list).findViewById(R.id.img_user).getBackground());
        assertNotNull(list.getAdapter().getView(1, null, list).findViewById(R.id.img_user).getBackground());
    }

    @Test
    public void withdrawOrderIsSentAndPaid() throws Exception {
        Activity withdraw = drawer(home(SARA, "sara123"), R.id.nav_withdraw);
        // The rate shown is 1000 points to one dollar.
        assertEquals("1$ = 1000 Ponit ", text(withdraw, R.id.price_point));
        assertNotNull(((ImageView) ((ListView) withdraw.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.Offerimg)).getDrawable());
        type(withdraw, R.id.entre_edit, "01012345678");
        // Row 0 costs 1000 points. After confirming, the balance goes from 1500 to 500, and the
        // order record keeps the type, the payee and -1000.
        tapRow((ListView) withdraw.findViewById(R.id.listview), 0);
        tap(withdraw, "Confirm");
        assertEquals(500, backend.user(SARA).point);
        assertTrue(backend.user(SARA).orders.contains("Type: PayPal\nEmail W: 01012345678\nPoints Withdraw: -1000 Point"));
        assertEquals("النقاط 500", text(withdraw, R.id.point_title));
    }

    @Test
    public void withdrawRefusesTooFewPointsAnEmptyPayeeAndAnUnreachableServer() throws Exception {
        Activity withdraw = drawer(home(SARA, "sara123"), R.id.nav_withdraw);
        // Row 1 is refused for lack of points.
        tapRow((ListView) withdraw.findViewById(R.id.listview), 1);
        assertEquals(" Points are not enough \n النقاط غير كافية", toast());
        // An empty payee is refused before anything is sent, and the balance is untouched.
        type(withdraw, R.id.entre_edit, "");
        tapRow((ListView) withdraw.findViewById(R.id.listview), 0);
        assertEquals(" Email Or Tel Empty ", toast());
        assertEquals(1500, backend.user(SARA).point);
        // With the server closed, confirming gives an error toast, hides Please and leaves the
        // points title at 1500.
        serverDown();
        type(withdraw, R.id.entre_edit, SARA);
        tapRow((ListView) withdraw.findViewById(R.id.listview), 0);
        tap(withdraw, "Confirm");
        assertEquals("error", toast());
        assertFalse(withdraw.findViewById(R.id.Please).isShown());
        assertEquals("النقاط 1500", text(withdraw, R.id.point_title));
    }

    @Test
    public void historyShowsTheLogAndTheOrders() throws Exception {
        MainActivity home = home(SARA, "sara123");
        // After the daily gift, the history ends with its +10 entry.
        tapRow(home.findViewById(R.id.lisview), 0);
        assertTrue(text(drawer(home, R.id.ic_history), R.id.history).endsWith("+10 point_day"));
        // The order page shows the orders field as the server holds it when the page opens.
        backend.user(SARA).orders = "Type: PayPal";
        assertEquals("Type: PayPal", text(drawer(home, R.id.nav_order), R.id.history));
    }

    @Test
    public void termsFromWithdrawAreConfirmed() throws Exception {
        Activity withdraw = drawer(home(SARA, "sara123"), R.id.nav_withdraw);
        // Terms opened from withdraw load the terms URL; agreeing closes the page and saves terms
        // as true in Rsavechange.
        tap(withdraw, "الشروط");
        Activity terms = next(withdraw);
        assertEquals("http://127.0.0.1:8080/terms_url", shadowOf((WebView) terms.findViewById(R.id.webviewOk)).getLastLoadedUrl());
        tap(terms, "موافق");
        assertTrue(terms.isFinishing());
        assertTrue(terms.getSharedPreferences("Rsavechange", Context.MODE_PRIVATE).getBoolean("terms", false));
    }
}
