/*
 * Runs a ParseBackend over a data folder and points the app's Parse setup at the address it
 * returns. Parse's static state is cleared through its non-public destroy method, so each start
 * and stop begins fresh. start must come before the app uses Parse, and stop both halts the
 * backend and clears Parse again.
 */
package backend;

import com.drarevio.emotar.DragonflyApp;
import com.parse.Parse;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the backend stand-in on a data folder and points Parse at it with the app's own Parse
 * initialisation; Parse keeps its state in statics that outlive a Robolectric test, so each start
 * and stop clears it first.
 */
public final class TestBackend {
  private TestBackend() {
  }

  public static ParseBackend start(File data) throws Exception {
    ParseBackend backend = new ParseBackend(data);
    // The returned address is what the app's initialisation is given.
    String server = backend.start(0);
    // Cleared before initialising, so the setup from an earlier test does not stay in place.
    destroyParse();
    DragonflyApp.initializeParse(RuntimeEnvironment.getApplication(), server);
    return backend;
  }

  public static void stop(ParseBackend backend) throws Exception {
    backend.stop();
    destroyParse();
  }

  public static void write(File file, String text) throws Exception {
    // Creates missing parent folders so a file in a new folder can be written.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  private static void destroyParse() throws Exception {
    // Found with getDeclaredMethod and made accessible, so destroy is callable even though not
    // public; invoke(null) because it is static.
    Method destroy = Parse.class.getDeclaredMethod("destroy");
    destroy.setAccessible(true);
    destroy.invoke(null);
  }
}
