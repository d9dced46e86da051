/*
 * Checks the account side of the SDK under Robolectric. It covers logout through
 * SDKExternalInterface and the LoginDialog2 submit path against a local HTTP server. It checks
 * that the account dialogs' getInstance calls give a new activity its own dialog rather than one
 * tied to a finished activity, and that ChangePwdActivity loads its address and detaches its
 * WebView on destroy. Each test starts its own MainActivity through UnityHost.launch; the login
 * test sets SdkInitializer.payUrl to the server's address after initSDK.
 */
package com.obtero.chm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.obriBex.sdk.ChangePwdActivity;
import com.obriBex.sdk.Interfaces.SDKExternalInterface;
import com.obriBex.sdk.R;
import com.obriBex.sdk.account.AccountDialog;
import com.obriBex.sdk.account.BindAccountDialog;
import com.obriBex.sdk.account.BindEmailDialog;
import com.obriBex.sdk.account.FacebookBindDialog;
import com.obriBex.sdk.account.LoginDialog;
import com.obriBex.sdk.account.LoginDialog2;
import com.obriBex.sdk.account.RegisterDialog;
import com.obriBex.sdk.listener.SDKInterfaceLogoutListener;
import com.obriBex.sdk.payment.SdkInitializer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** Logout answers success and forgets the Facebook login. */
    @Test
    public void logoutAnswersSuccessAndLogsFacebookOut() throws Exception {
        MainActivity activity = UnityHost.launch();
        // A current token is installed first, so the null check after logout shows that logout
        // cleared it, not that none was ever set.
        AccessToken.setCurrentAccessToken(new AccessToken("t", "fb1"));
        final String[] answer = new String[1];
        SDKExternalInterface.getInstance().SDKLogout(new SDKInterfaceLogoutListener() {
            @Override
            public void logoutSuccess(String s) {
                answer[0] = s;
            }

            @Override
            public void logoutFail(String s) {
            }
        }, activity, "");
        // Runs pending main-looper work so that a posted logout answer has reached answer[0]
        // before it is read.
        UnityHost.idle();

        // The whole reply string is compared, so the field order and spacing the logout reply uses
        // are part of what this test pins down.
        assertEquals("{\"result\":1,\"message\":\"success\"}", answer[0]);
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /** The account login screen's button sends a login request to the login server. */
    @Test
    public void accountLoginScreenSendsAccountToServer() throws Exception {
        // Capacity one keeps only the first request; offer drops any later one instead of blocking
        // the server's handler thread.
        final BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, which is read back from getAddress when
        // building the login address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.offer(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            // A 500 with length -1 sends no body; the test only needs the request to arrive, so
            // the dialog then takes its failure path.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            MainActivity activity = UnityHost.launch();
            UnityHost.initSDK(activity, "1001");
            // Assigned after initSDK, so the local address is the value in place when the dialog
            // submits; the server records the path "/login" from it.
            SdkInitializer.payUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/login";

            LoginDialog2 dialog = LoginDialog2.getInstance(activity, null);
            dialog.show();
            ((EditText) dialog.findViewById(R.id.login2_account)).setText("player@example.com");
            ((EditText) dialog.findViewById(R.id.login2_password)).setText("secret1");
            dialog.findViewById(R.id.login2_submit).performClick();

            // poll gives null after 20 seconds with no request, and that null fails this
            // comparison.
            assertEquals("POST /login", requests.poll(20, TimeUnit.SECONDS));
        } finally {
            // Stops the server even when an assertion above fails; 0 means no grace period for
            // open exchanges.
            server.stop(0);
        }
    }

    /** A dialog asked for by a new activity is its own, not the one an earlier, finished activity had. */
    @Test
    public void accountDialogsOfAFinishedActivityAreNotReused() throws Exception {
        MainActivity first = UnityHost.launch();
        Dialog facebookBind = FacebookBindDialog.getInstance(first);
        Dialog bindEmail = BindEmailDialog.getInstance(first);
        Dialog login2 = LoginDialog2.getInstance(first, null);
        // The three dialogs were taken while the first activity was alive; finishing it is what
        // should make them unusable for the next one.
        first.finish();

        MainActivity second = UnityHost.launch();
        // assertNotSame compares identity, so an equal but different dialog object would still
        // pass.
        assertNotSame(facebookBind, FacebookBindDialog.getInstance(second));
        assertNotSame(bindEmail, BindEmailDialog.getInstance(second));
        assertNotSame(login2, LoginDialog2.getInstance(second, null));
    }

    /** A dialog dismissed while its activity finishes is made anew for the next activity. */
    @Test
    public void accountDialogsDismissedWhileFinishingAreMadeAnew() throws Exception {
        MainActivity first = UnityHost.launch();
        Dialog[] dialogs = {AccountDialog.getInstance(first, null), BindAccountDialog.getInstance(first),
                LoginDialog.getInstance(first, null), RegisterDialog.getInstance(first, null)};
        // Finish comes before dismiss, so each dialog is dismissed while its activity is already
        // finishing.
        first.finish();
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }

        MainActivity second = UnityHost.launch();
        assertNotSame(dialogs[0], AccountDialog.getInstance(second, null));
        assertNotSame(dialogs[1], BindAccountDialog.getInstance(second));
        assertNotSame(dialogs[2], LoginDialog.getInstance(second, null));
        assertNotSame(dialogs[3], RegisterDialog.getInstance(second, null));
    }

    /** The page screen loads its address in a WebView and releases the view when destroyed. */
    @Test
    public void pageScreenLoadsAddressAndReleasesView() {
        // The address is passed under the extra key "mHomeUrl".
        Intent intent = new Intent().putExtra("mHomeUrl", "https://example.com/pwd");
        ActivityController<ChangePwdActivity> controller = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Takes the WebView to be the first child of the content view.
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("https://example.com/pwd", shadowOf(webView).getLastLoadedUrl());

        controller.destroy();
        // A null parent after destroy shows the view was removed from the layout.
        assertNull(webView.getParent());
    }
}
