/*
 * Drives ShopActivity against the server started by ServerTest through logout, account
 * cancellation and the membership purchase. Each test first logs in through the QQ button of
 * LoginNewActivity, which the shop starts when its logout view is tapped while logged out. Server
 * answers arrive on other threads, so each step polls with await, which idles the main looper
 * until its condition holds. A membership only appears after the server marks the last order paid
 * and the user info is fetched again.
 */
package com.dalritor.voicesup.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.telviza.serveradapter.UserCenter;

import com.dalritor.voicesup.R;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ShopAccountTest extends ServerTest {
    private ShopActivity shop;
    private TextView name;
    private TextView logout;

    @Before
    public void setUp() throws Exception {
        shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        name = shop.findViewById(R.id.tv_user_name);
        logout = shop.findViewById(R.id.tv_logout);
        // Runs after the views are looked up because logIn taps the logout view and reads the name
        // view.
        logIn();
    }

    private void logIn() throws Exception {
        // Precondition: logged out, as after setUp's fresh shop or an explicit logout, since this
        // tap must start LoginNewActivity for the next line to pick up.
        logout.performClick();
        // Builds the login page from the exact intent the shop started, so it gets the extras the
        // app passes.
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.qq_login).performClick();
        // Login completes asynchronously, and the logout view's new text shows that the shop has
        // seen the account.
        await(() -> "退出登录".equals(logout.getText().toString()));
        assertTrue(name.getText().toString().startsWith("QQ用户"));
    }

    @Test
    public void logoutAndCancelAccount() throws Exception {
        logout.performClick();
        await(() -> "未登录".equals(name.getText().toString()));
        assertEquals("登录", logout.getText().toString());
        shop.findViewById(R.id.tv_cancel).performClick();
        // Cancelling while logged out only shows a toast and asks nothing.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        logIn();
        shop.findViewById(R.id.tv_cancel).performClick();
        // Confirms the cancellation, after which the token reads as the empty string rather than
        // null.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "未登录".equals(name.getText().toString()));
        assertEquals("", UserCenter.innerInstance.getToken());
    }

    @Test
    public void membershipListOrderAndPayment() throws Exception {
        RecyclerView products = shop.findViewById(R.id.recyclerview_product);
        TextView des = shop.findViewById(R.id.tv_des);
        TextView payNow = shop.findViewById(R.id.btn_pay_now);
        // The product list comes from the server, and a null adapter means it has not arrived yet.
        await(() -> products.getAdapter() != null);
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals("你还不是会员,开通会员享受特权", des.getText().toString());

        payNow.performClick();
        // Idles so the progress dialog and the bottom sheet posted by the click are shown.
        shadowOf(getMainLooper()).idle();
        // Reads the private mProgressDialog by reflection, so renaming that field breaks this
        // test.
        Field field = ShopActivity.class.getDeclaredField("mProgressDialog");
        field.setAccessible(true);
        ProgressDialog progress = (ProgressDialog) field.get(shop);
        assertTrue(progress.isShowing());
        DialogFragment sheet = (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("dialog");
        sheet.requireView().findViewById(R.id.go_pay).performClick();
        // The progress dialog closing marks the end of the order, yet the button keeps its
        // first-purchase text because the server has not recorded a payment yet.
        await(() -> !progress.isShowing());
        assertEquals("立即开通", payNow.getText().toString());

        // the pay provider tells the server later; the next user-info refresh shows the membership
        server.payLastOrder();
        // Fetches the user info again so the shop picks up the now paid order.
        UserCenter.innerInstance.updateUserInfo();
        await(() -> "立即续费".equals(payNow.getText().toString()));
        assertTrue(des.getText().toString().startsWith("你的会员将在"));
    }
}
