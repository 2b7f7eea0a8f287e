package backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The SDK calls the app makes, answered by the backend stand-in from a data folder. */
@RunWith(RobolectricTestRunner.class)
public class ParseBackendTest {
  private static final String IN_COLLECTION =
      "\"designCollection\":{\"__type\":\"Pointer\",\"className\":\"DesignCollection\",\"objectId\":\"c1\"}";

  @Rule public TemporaryFolder temporary = new TemporaryFolder();
  private ParseBackend backend;

  @Before public void startBackend() throws Exception {
    File data = temporary.newFolder("data");
    TestBackend.write(new File(data, "DesignCollection.json"), "[{\"objectId\":\"c1\",\"rawName\":\"Party\"},{\"objectId\":\"c2\"}]");
    TestBackend.write(new File(data, "Body.json"), "["
        + "{\"objectId\":\"b1\",\"serialNumber\":2,\"releaseVersion\":1," + IN_COLLECTION + ",\"rawModel\":{\"__type\":\"File\",\"name\":\"b1.emt\"}},"
        + "{\"objectId\":\"b2\",\"serialNumber\":1,\"releaseVersion\":1," + IN_COLLECTION + ",\"rawModel\":{\"__type\":\"File\",\"name\":\"b2.emt\"}},"
        + "{\"objectId\":\"b3\",\"serialNumber\":0,\"releaseVersion\":9," + IN_COLLECTION + ",\"rawModel\":{\"__type\":\"File\",\"name\":\"b3.emt\"}},"
        + "{\"objectId\":\"b6\",\"serialNumber\":3,\"releaseVersion\":1," + IN_COLLECTION + ",\"rawModel\":{\"__type\":\"File\",\"name\":\"b6.emt\"}},"
        + "{\"objectId\":\"b4\",\"serialNumber\":0,\"releaseVersion\":1," + IN_COLLECTION + "},"
        + "{\"objectId\":\"b5\",\"serialNumber\":0,\"releaseVersion\":1,\"rawModel\":{\"__type\":\"File\",\"name\":\"b5.emt\"},"
        + "\"designCollection\":{\"__type\":\"Pointer\",\"className\":\"DesignCollection\",\"objectId\":\"c2\"}}]");
    TestBackend.write(new File(data, "_User.json"), "[{\"objectId\":\"u1\",\"username\":\"ann\",\"password\":\"secret\"}]");
    TestBackend.write(new File(data, "files/b1.emt"), "model b1");
    backend = TestBackend.start(data);
  }

  @After public void stopBackend() throws Exception {
    TestBackend.stop(backend);
  }

  @Test public void answersTheAppsQueriesFilesAndLogins() throws Exception {
    ParseObject collection = ParseQuery.getQuery("DesignCollection").get("c1");
    assertEquals("Party", collection.getString("rawName"));

    List<ParseObject> bodies = ParseQuery.getQuery("Body")
        .whereEqualTo("designCollection", collection)
        .whereExists("rawModel")
        .whereLessThanOrEqualTo("releaseVersion", 1)
        .orderByAscending("serialNumber")
        .setLimit(2)
        .find();
    assertEquals(2, bodies.size());
    assertEquals("b2", bodies.get(0).getObjectId());
    assertArrayEquals("model b1".getBytes(StandardCharsets.UTF_8), bodies.get(1).getParseFile("rawModel").getData());

    assertEquals("u1", ParseUser.logIn("ann", "secret").getObjectId());
    try {
      ParseUser.logIn("ann", "wrong");
      fail("a wrong password logged in");
    } catch (ParseException e) {
      assertEquals(ParseException.OBJECT_NOT_FOUND, e.getCode());
    }
  }
}
