/*
 * Robolectric tests that run the server adapter's init, version check and login against the local
 * server from ServerTest. Each test first gives that server the app's own key, so requests the app
 * signs are accepted, then waits for callbacks that store their results in atomic references. The
 * second test shows that a token the server refuses, or a request refused for its signature, logs
 * the user out, and that a freshly built UserCenter also finds no user.
 */
package cn.telviza.serveradapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import cn.telviza.serveradapter.model.InitConfigBean;
import cn.telviza.serveradapter.model.VersionInfoBean;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class CommonApiTest extends ServerTest {
    private final Context app = ApplicationProvider.getApplicationContext();
    private UserCenter center;

    @Before
    public void setUp() throws Exception {
        server.setAppKey(app.getString(R.string.app_key));
        center = UserCenter.getInstance(app);
    }

    /**
     * Clicks the wx_login button of LoginActivity and returns once that screen is finishing.
     */
    private void logIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wx_login).performClick();
        await(login::isFinishing);
    }

    @Test
    public void initAndVersionCheck() throws Exception {
        AtomicReference<InitConfigBean> init = new AtomicReference<>();
        AtomicReference<VersionInfoBean> version = new AtomicReference<>();
        CommonApi.getInstance().init(app.getPackageName(), center.appv, new IInitCallback() {
            @Override
            public void onSuccess(InitConfigBean response) {
                init.set(response);
            }
        });
        CommonApi.getInstance().versionCheck(new IVersionCallback() {
            @Override
            public void onResult(VersionInfoBean bean) {
                version.set(bean);
            }
        });
        // Both calls are asynchronous, so the assertions run only after each callback has stored
        // its bean.
        await(() -> init.get() != null && version.get() != null);
        assertEquals(1, init.get().getDoor().getEnable_ad());
        assertEquals(0, init.get().getDoor().getEnable_withdraw());
        assertFalse(init.get().getToken().isEmpty());
        assertEquals("2.0.1", version.get().getVersion());
        // The OAID that MdidSdkHelper reports must equal the one UserCenter holds.
        MdidSdkHelper.InitSdk(app, false, (support, supplier) -> assertEquals(supplier.getOAID(), center.oaid));
    }

    @Test
    public void refusedSignatureOrExpiredTokenClearsLogin() throws Exception {
        logIn();
        // With its tokens expired, the server refuses the next user-info request, and the login
        // must be dropped.
        server.expireTokens();
        center.updateUserInfo();
        await(() -> center.getData() == null);

        logIn();
        // After the server's key is changed, the app's signed requests are refused: the version
        // callback never fires and the login is cleared.
        server.setAppKey("0000000000000000");
        AtomicReference<VersionInfoBean> version = new AtomicReference<>();
        CommonApi.getInstance().versionCheck(new IVersionCallback() {
            @Override
            public void onResult(VersionInfoBean bean) {
                version.set(bean);
            }
        });
        await(() -> center.getData() == null);
        assertNull(version.get());
        assertEquals("", center.getToken());
        // Dropping the singleton makes getInstance build a new UserCenter, which must also find no
        // saved user.
        UserCenter.innerInstance = null;
        assertNull(UserCenter.getInstance(app).getData());
    }
}
