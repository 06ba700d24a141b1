package j6;

import static org.junit.Assert.*;

import android.net.http.*;
import android.view.View;
import android.webkit.WebStorage;
import android.widget.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
  final List<Object> got = new ArrayList<>();
  final P.g_2 rec = got::add;

  // SSL check answers hasError of the mapped constant; UNKNOWN answers an error list
  @Test public void sslErrorCheck() {
    SslError e = new SslError(SslError.SSL_EXPIRED, new SslCertificate("a", "b", new Date(), new Date()), "https://x");
    for (P_2 t : new P_2[] {P_2.EXPIRED, P_2.UNTRUSTED, P_2.UNKNOWN}) new SharedCallback(0, 4).h(List.of(e, t), rec);
    assertEquals(List.of(true), got.get(0));
    assertEquals(List.of(false), got.get(1));
    assertEquals(3, ((List<?>) got.get(2)).size());
    assertEquals("IllegalArgumentException", ((List<?>) got.get(2)).get(0));
  }

  // kind 12 registers a WebStorage, other kinds a WebViewClient; a used id answers an error
  @Test public void registration() {
    c_2 m = new c_2();
    m_2 api = new m_2(new f(m));
    new SharedCallback(new h_2(new f(m)), 12).h(List.of(1L), rec);
    new SharedCallback(new h_2(new f(m)), 12).h(List.of(1L), rec);
    new SharedCallback(api, 15).h(List.of(2L), rec);
    new SharedCallback(api, 15).h(List.of(2L), rec);
    assertTrue(m.instances.get(1L) instanceof WebStorage);
    assertSame(api, ((a0_2) m.instances.get(2L)).api);
    for (int i = 0; i < 4; i += 2) {
      assertEquals(Collections.singletonList(null), got.get(i));
      assertEquals(3, ((List<?>) got.get(i + 1)).size());
      assertEquals("IllegalArgumentException", ((List<?>) got.get(i + 1)).get(0));
    }
  }

  // an error list reaches the callback as a_2, a single element nothing, null a channel error
  @Test public void newInstanceReply() {
    SharedCallback d = new SharedCallback(new f(rec), 13);
    d.o(Arrays.asList("code", "msg", null));
    d.o(List.of("only"));
    d.o(null);
    assertEquals(2, got.size());
    a_2 a = (a_2) got.get(0), b = (a_2) got.get(1);
    assertEquals(Arrays.asList("code", "msg", null), Arrays.asList(a.I, a.X, a.Y));
    assertEquals("channel-error", b.I);
    assertTrue(b.X, b.X.contains("webview_flutter_android.WebView.pigeon_newInstance"));
  }

  // the newest image is buffered, null skipped, IllegalStateException logged
  @Test public void latestImage() {
    t.v0_2 z = new t.v0_2();
    Object img = new Object();
    SharedCallback d = new SharedCallback(z, 0);
    d.d(() -> img);
    d.d(() -> null);
    d.d(() -> { throw new IllegalStateException("full"); });
    assertEquals(List.of(img), new ArrayList<>(z.c.images));
    assertTrue(ShadowLog.getLogsForTag("ZslControlImpl").get(0).msg.contains("full"));
  }

  // the completer is set only when the camera's executor runs
  @Test public void cameraAvailability() {
    List<Runnable> q = new ArrayList<>();
    A.p0_2 cam = new A.p0_2(q::add);
    cam.availability = true;
    X.h_2 h = new X.h_2();
    assertEquals("FetchData for CameraAvailability", new SharedCallback(cam, 0).m(h));
    assertFalse(h.done);
    q.forEach(Runnable::run);
    assertEquals(true, h.value);
  }

  // matches an instance of any listed class, never null or an empty list
  @Test public void viewMatch() {
    View v = new TextView(RuntimeEnvironment.getApplication());
    SharedCallback d = new SharedCallback(new Class<?>[] {ImageView.class, TextView.class}, 0);
    assertTrue(d.c(v));
    assertFalse(d.c(null));
    assertFalse(new SharedCallback(new Class<?>[0], 0).c(v));
  }

  // the sample index is clamped to the last sample
  @Test public void seekSample() {
    SharedCallback d = new SharedCallback(new l1.u_2(1000, 2000), 0);
    assertEquals(1999, d.a(2_500_000L));
    assertEquals(500, d.a(500_000L));
  }
}
