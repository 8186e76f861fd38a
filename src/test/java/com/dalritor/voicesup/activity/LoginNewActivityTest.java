/*
 * Robolectric tests of phone-code, QQ and WeChat login against the local server. The get-code
 * button runs a 60 s countdown, and the server records each code it sends, which
 * smsCodeLoginSurvivesRestart types back in; the login is kept by UserCenter and must survive a
 * rebuilt singleton. The last test covers empty fields, a malformed number and a wrong code, each
 * answered by a toast and no login.
 */
package com.dalritor.voicesup.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.telviza.serveradapter.UserCenter;

import com.dalritor.voicesup.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class LoginNewActivityTest extends ServerTest {
    private static final String PHONE = "13800000001";
    private LoginNewActivity login;
    private TextView getCode;

    /**
     * A null intent starts the screen directly; the first test passes the intent that ShopActivity
     * started.
     */
    private void open(android.content.Intent intent) {
        login = Robolectric.buildActivity(LoginNewActivity.class, intent).setup().get();
        getCode = login.findViewById(R.id.get_code);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeLoginSurvivesRestart() throws Exception {
        // The shop's logout control starts the login screen, which is then opened from that
        // intent.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shop.findViewById(R.id.tv_logout).performClick();
        open(shadowOf(shop).getNextStartedActivity());
        type(R.id.input_phoneNo, PHONE);
        getCode.performClick();
        // One second into the 60 s countdown, the button reads 59s and is disabled.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        // Waits until the server has recorded a code for this number.
        await(() -> server.lastSmsCode(PHONE) != null);
        // After the full countdown, the button shows the retry text and accepts clicks again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        type(R.id.input_code, server.lastSmsCode(PHONE));
        login.findViewById(R.id.login).performClick();
        await(login::isFinishing);
        TextView name = shop.findViewById(R.id.tv_user_name);
        // The shop, still alive, shows the phone number as the user name once the login screen
        // closes.
        assertEquals(PHONE, name.getText().toString());

        String token = UserCenter.innerInstance.getToken();
        // Dropping the singleton makes getInstance rebuild UserCenter, which must restore the same
        // user and token.
        UserCenter.innerInstance = null;
        UserCenter restarted = UserCenter.getInstance(login);
        assertEquals(PHONE, restarted.getData().getUsername());
        assertEquals(token, restarted.getToken());
    }

    @Test
    public void qqAndWechatLogin() throws Exception {
        UserCenter center = UserCenter.getInstance(ApplicationProvider.getApplicationContext());
        String[] names = {"QQ用户", "微信用户"};
        int[] buttons = {R.id.qq_login, R.id.wx_login};
        for (int i = 0; i < 2; i++) {
            // Clears the previous login so each button starts logged out.
            center.setData(null);
            open(null);
            login.findViewById(buttons[i]).performClick();
            await(login::isFinishing);
            // The username must start with the QQ or WeChat prefix, and the token must be set.
            assertTrue(center.getData().getUsername().startsWith(names[i]));
            assertFalse(center.getToken().isEmpty());
        }
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws Exception {
        UserCenter.getInstance(ApplicationProvider.getApplicationContext());
        open(null);
        getCode.performClick();
        // With no number entered, clicking get code starts no countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        login.findViewById(R.id.login).performClick();
        assertEquals("手机号不可为空", ShadowToast.getTextOfLatestToast());
        type(R.id.input_phoneNo, PHONE);
        login.findViewById(R.id.login).performClick();
        assertEquals("验证码不可为空", ShadowToast.getTextOfLatestToast());

        // A three-digit number is sent to the server, which answers with a format error.
        type(R.id.input_phoneNo, "123");
        getCode.performClick();
        await(() -> "手机号格式错误Error".equals(ShadowToast.getTextOfLatestToast()));
        // Lets any countdown from the earlier request run out, so the button takes the next click.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        type(R.id.input_phoneNo, PHONE);
        getCode.performClick();
        await(() -> "短信发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Picks whichever of two codes differs from the one the server sent, so the code is
        // certain to be wrong.
        type(R.id.input_code, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        login.findViewById(R.id.login).performClick();
        await(() -> "验证码错误Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No user was stored.
        assertNull(UserCenter.innerInstance.getData());
    }
}
