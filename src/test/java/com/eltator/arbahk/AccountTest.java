/*
 * Drives the account screens end to end against the local server on port 8080 through Host's
 * helpers. Each test opens an activity, types into its fields and taps, then follows the activity
 * it started with next, asserting on views, dialogs, toasts and the server's user records. The
 * launcher passes through CheckInternit before Activity_Login, and a successful login opens
 * MainActivity and is remembered. The registration and password-request forms are checked both on
 * their local validation and on the server's answers. The server data is reloaded from the seed
 * before every test, so figures such as three users hold in each test.
 */
package com.eltator.arbahk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** Opening the app, logging in, registering and asking for a password. */
public class AccountTest extends Host {

    @Test
    public void launcherChecksTheConnectionThenOpensLogin() throws Exception {
        // launch builds the activity from the package's launcher intent. With the default
        // connected network, that activity finishes at once after starting the login screen.
        Activity first = launch();
        assertTrue(first instanceof CheckInternit && first.isFinishing());
        assertEquals(Activity_Login.class, next(first).getClass());
    }

    @Test
    public void withoutConnectionTheRetryWaitsThenGoesOn() throws Exception {
        // Clearing the active network makes the connection check fail. Even a directly opened
        // login screen then sends the user back to CheckInternit.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(CheckInternit.class, next(open(Activity_Login.class, new Intent())).getClass());
        Activity first = launch();
        // Without a network the launcher stays open, showing the no-connection text and its retry
        // button.
        assertTrue(first.findViewById(R.id.no_internit).isShown() && first.findViewById(R.id.tri_agin).isShown());
        tap(first.findViewById(R.id.tri_agin));
        // A retry while still offline starts nothing, so next gives null.
        assertNull(next(first));
        // Once a connected Wi-Fi network is reported, the same retry button goes on to the login
        // screen.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tap(first.findViewById(R.id.tri_agin));
        assertEquals(Activity_Login.class, next(first).getClass());
    }

    @Test
    public void logInOpensHomeAndTheSavedLoginLogsInAgain() throws Exception {
        // home logs in through the form, and the seed gives this account the name checked here.
        MainActivity home = home(SARA, "sara123");
        assertEquals("Sara Ali", text(home, R.id.NameAvatar));
        // A fresh login screen skips its form and opens the home screen directly, because the
        // earlier login was saved.
        MainActivity again = (MainActivity) next(open(Activity_Login.class, new Intent()));
        assertEquals(SARA, text(again, R.id.EmailAvatar));
    }

    @Test
    public void wrongPasswordShowsTheFailureAndTheFormAgain() throws Exception {
        Activity_Login login = open(Activity_Login.class, new Intent());
        type(login, R.id.EmailLogIn, SARA);
        type(login, R.id.PasswordLogIn, "wrong");
        tap(login.findViewById(R.id.BtnLogin));
        // The server refuses the password: a dialog reports it, the form layout is shown again and
        // no activity is started.
        assertTrue(dialog().contains("Login Failed"));
        assertTrue(login.findViewById(R.id.linearlayoutVisible).isShown());
        assertNull(next(login));
    }

    @Test
    public void loginShowsPasswordAndLinksToSignUpPasswordAndPrivacy() throws Exception {
        Activity_Login login = open(Activity_Login.class, new Intent());
        ((CheckBox) login.findViewById(R.id.showPassword)).setChecked(true);
        assertTrue(((EditText) login.findViewById(R.id.PasswordLogIn)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(login, "سياسة الخصوصية");
        assertEquals("http://127.0.0.1:8080/privacy", shadowOf(login).getNextStartedActivity().getDataString());
        tap(login, "نسيت كلمة المرور");
        // Each link starts a component of the app, so next can build it and the test can check its
        // class.
        assertEquals(RequestPassword.class, next(login).getClass());
        tap(login, "إنشاء حساب");
        assertEquals(regester.class, next(login).getClass());
    }

    @Test
    public void registeredAccountLogsInAndIsListed() throws Exception {
        // An empty day file, as a failed write leaves it, counts as no registration yet.
        new File(Environment.getExternalStorageDirectory(), "REGESTER_arbahk_day").createNewFile();
        // From this point the registration form is reached through the login screen's sign-up
        // link.
        Activity_Login login = open(Activity_Login.class, new Intent());
        tap(login, "إنشاء حساب");
        Activity form = next(login);
        type(form, R.id.fallname, "Mona Adel");
        type(form, R.id.EmailSign, "mona@example.com");
        type(form, R.id.PasswordLogIn, "mona1234");
        tap(form.findViewById(R.id.BtnRegister));
        // Registering starts one activity, which in turn starts the home screen; hence the two
        // nested next calls.
        MainActivity home = (MainActivity) next(next(form));
        assertEquals("Mona Adel", text(home, R.id.NameAvatar));
        // The server stores the country found for the device together with the new account.
        assertEquals("Egypt", backend.user("mona@example.com").country);
        // Row 9 of the home list opens the top members, where the new account appears at index 3.
        ListView top = row(home, 9).findViewById(R.id.listviesTopUsers);
        assertEquals("Mona Adel", top.getAdapter().getItem(3));
    }

    @Test
    public void registerChecksNameAndPasswordThenTheServerChecksTheEmail() throws Exception {
        Activity form = open(regester.class, new Intent());
        // A two-letter name fails the local length check, and its error text is shown.
        type(form, R.id.fallname, "Mo");
        type(form, R.id.EmailSign, "mo@example.com");
        type(form, R.id.PasswordLogIn, "123456");
        tap(form.findViewById(R.id.BtnRegister));
        assertEquals("الاسم الكامل قصير !", text(form, R.id.CheckFallname));
        type(form, R.id.fallname, "Mona");
        // With the name fixed, a five-digit password fails instead, and the name's error is hidden
        // again.
        type(form, R.id.PasswordLogIn, "12345");
        tap(form.findViewById(R.id.BtnRegister));
        assertTrue(form.findViewById(R.id.CheckPassword).isShown() && !form.findViewById(R.id.CheckFallname).isShown());
        type(form, R.id.PasswordLogIn, "123456");
        // This form passes the local checks, so the server answers that the email is already
        // taken.
        type(form, R.id.EmailSign, SARA);
        tap(form.findViewById(R.id.BtnRegister));
        assertEquals("الاميل موجود من قبل !", text(form, R.id.ChaeckEmail));
        // An email without an at sign is refused with the invalid-email message.
        type(form, R.id.EmailSign, "mona.example.com");
        tap(form.findViewById(R.id.BtnRegister));
        assertEquals("الاميل غير صحيح !", text(form, R.id.ChaeckEmail));
        // None of the attempts created an account: the seed's three users remain, and the form
        // stays open.
        assertEquals(3, backend.users.size());
        assertFalse(form.isFinishing());
    }

    @Test
    public void passwordRequestIsKeptForAKnownEmailOnly() throws Exception {
        Activity form = open(RequestPassword.class, new Intent());
        // For a registered email, a toast confirms the request, which is appended to that user's
        // log with the email on a line of its own.
        type(form, R.id.EmailSign, SARA);
        tap(form, "إرسال الطلب");
        assertEquals("تم إرسال الطلب", toast());
        assertTrue(backend.user(SARA).log.contains("Request password for email: \n" + SARA));
        type(form, R.id.EmailSign, "nobody@example.com");
        tap(form, "إرسال الطلب");
        // An unknown email gets a dialog saying it is not registered.
        assertTrue(dialog().contains("البريد الإلكتروني غير مسجل"));
    }

    @Test
    public void unreachableServerIsReportedAndEachFormComesBack() throws Exception {
        // All three forms are built while the server is up, then it is closed, so only their
        // submissions fail.
        Activity_Login login = open(Activity_Login.class, new Intent());
        Activity form = open(regester.class, new Intent());
        Activity password = open(RequestPassword.class, new Intent());
        serverDown();
        type(login, R.id.EmailLogIn, SARA);
        type(login, R.id.PasswordLogIn, "sara123");
        tap(login.findViewById(R.id.BtnLogin));
        assertEquals("Error", toast());
        // A failed login shows Error in a toast, shows the form again and hides the Please view.
        assertTrue(login.findViewById(R.id.linearlayoutVisible).isShown() && !login.findViewById(R.id.Please).isShown());
        type(form, R.id.fallname, "Mona Adel");
        type(form, R.id.EmailSign, "mona@example.com");
        type(form, R.id.PasswordLogIn, "mona1234");
        tap(form.findViewById(R.id.BtnRegister));
        // Registration and the password request likewise hide Please once their request fails.
        assertFalse(form.findViewById(R.id.Please).isShown());
        type(password, R.id.EmailSign, SARA);
        tap(password, "إرسال الطلب");
        assertFalse(password.findViewById(R.id.Please).isShown());
    }
}
