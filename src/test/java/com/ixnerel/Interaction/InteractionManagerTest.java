package com.ixnerel.Interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.ixnerel.NativeUtility.Decrypt;
import com.ixnerel.stubs.StubServer;
import com.ixnerel.util.SharedPrefsUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Activation against the stand-in licence server, which always refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionManagerTest {

    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
    private Application app;

    @Before
    public void setUp() throws IOException {
        StubServer.start();
        app = RuntimeEnvironment.getApplication();
        // The singleton caches the phone type and never clears isNotSupport: each test builds its own.
        ReflectionHelpers.setStaticField(InteractionManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(InteractionManager.class, "instance", null);
    }

    private InteractionManager managerFor(String model) {
        ReflectionHelpers.setStaticField(Build.class, "MODEL", model);
        return InteractionManager.getInstance(app, codes::add);
    }

    /** Runs the main looper until the callback holds n codes (up to 10 s), or for the whole wait if n < 0. */
    private List<Integer> awaitCodes(int n, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        while (codes.size() != n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return new ArrayList<>(codes);
    }

    @Test
    public void listedModelReachesTheServerAndReportsItsRefusal() throws Exception {
        InteractionManager manager = managerFor("MI 6");
        manager.interAction("A1B2C3");
        assertEquals(Arrays.asList(InteractionManager.SERIAL_NUMBER), awaitCodes(1, 10000));
        manager.interAction("");
        assertEquals(Arrays.asList(11, InteractionManager.PARM_NULL), awaitCodes(2, 10000));
        manager.Action();
        assertEquals(Arrays.asList(11, 4, 11), awaitCodes(3, 10000));

        // The refusing library gives no seed, so nothing is activated.
        assertNull(Decrypt.getDecrypt(app).activation("A1B2C3", 6, 1920, 1080));
        assertFalse(SharedPrefsUtil.getValue(app, "jiemi_seed", false));
    }

    @Test
    public void unlistedModelReportsNotSupportedAndPostsNothing() throws Exception {
        InteractionManager manager = managerFor("Unlisted X1");
        manager.interAction("A1B2C3");
        assertEquals(Arrays.asList(InteractionManager.NOT_SUPPORT_PHOTO_TYPE), codes);
        manager.Action();
        // A post would bring the server's refusal (4) within this wait.
        assertEquals(Arrays.asList(13, 13), awaitCodes(-1, 1000));
    }

    @Test
    public void unreachableServerReportsInternetTimeout() throws Exception {
        // Constants' addresses are fixed at class init, so the route to the server is cut instead:
        // every connection goes through a proxy on a port nothing listens on.
        ServerSocket closed = new ServerSocket(0);
        final int deadPort = closed.getLocalPort();
        closed.close();
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", deadPort)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            managerFor("MI 6").interAction("A1B2C3");
            assertEquals(Arrays.asList(InteractionManager.INTERNET_TIMEOUT), awaitCodes(1, 10000));
        } finally {
            ProxySelector.setDefault(old);
        }
    }
}
