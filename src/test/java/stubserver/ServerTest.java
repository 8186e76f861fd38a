package stubserver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.telviza.serveradapter.ServicesManager;
import cn.telviza.serveradapter.UserCenter;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** Base of the tests that talk to the server stand-in: it runs for the class on the app's port. */
public abstract class ServerTest {
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(18765);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Each test starts the app afresh: no account client is left from an earlier test's app. */
	@Before
	public void resetAccountClient() throws Exception {
		UserCenter.innerInstance = null;
		Field instance = ServicesManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Runs the main looper until done holds: the answers come in on other threads. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
