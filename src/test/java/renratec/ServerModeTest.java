/*
 * Integration tests of server-mode validation against the two live databases and the stub transfer
 * folders. run prepares a PDF for the declaration id, validates one file with the primary JDBC URL
 * from conDB, and returns that run's errors. query and lastId then read back what the run wrote,
 * in either database. settings points every path and SSH setting at one temporary folder shared by
 * all tests. Each test locates its row by the largest id, so the tests expect runs not to
 * interleave.
 */
package renratec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Needs the databases of the URLs conDB and conD085 (pom.xml) with the schemas loaded, as .ci/run makes them.
class ServerModeTest
{
  /**
   * query joins the columns with spaces, so comparing this query across the two databases compares
   * id, date and number in one assertion.
   */
  static final String REGISTRATION = "select id, data_inregistrare, numar_inregistrare from d085_loader.d085 where id = ?";

  @TempDir
  static Path _dir;

  @BeforeAll
  static void settings()
  {
    System.setProperty("sursaZipPath", _dir.resolve("zip").toString());
    System.setProperty("sursaaixPath", _dir.resolve("aix").toString());
    System.setProperty("caleSshD085", "/in/d085");
    // The stub TransferSSH treats these values as root folders and copies each target path below
    // them, so a transfer lands in d085srv or c168srv.
    System.setProperty("sshConD085", _dir.resolve("d085srv").toString());
    System.setProperty("sshConC168", _dir.resolve("c168srv").toString());
  }

  //validare in modul server, cu pdf-ul declaratiei pregatit
  static List<String> run(String file, long id, long option) throws Exception
  {
    // Files.writeString does not create parent folders; createDirectories also succeeds when the
    // folder already exists from an earlier run.
    Files.createDirectories(_dir.resolve("aix"));
    // The content names the id, so sendsTheZipAndThePdf can tell which PDF reached the receiving
    // folder.
    Files.writeString(_dir.resolve("aix/" + id + ".pdf"), "pdf " + id);
    Validator validator = new Validator();
    validator.validate(file, System.getProperty("conDB"), id, option);
    return validator._errors;
  }

  //prima linie a rezultatului, coloanele separate prin spatiu; null fara linii
  static String query(String database, String sql, Object... values) throws Exception
  {
    // The argument is the name of a system property holding a JDBC URL, not the URL itself.
    try (Connection connection = DriverManager.getConnection(System.getProperty(database));
         PreparedStatement statement = connection.prepareStatement(sql))
    {
      for (int i = 0; i < values.length; i++)
      {
        // JDBC parameters are numbered from 1.
        statement.setObject(i + 1, values[i]);
      }
      ResultSet rows = statement.executeQuery();
      if (!rows.next())
      {
        return null;
      }
      String row = rows.getString(1);
      for (int i = 2; i <= rows.getMetaData().getColumnCount(); i++)
      {
        // A NULL column is appended as the text "null".
        row += " " + rows.getString(i);
      }
      return row;
    }
  }

  static long lastId() throws Exception
  {
    // On an empty table, max(id) yields one NULL row, so query returns null and parseLong throws
    // NumberFormatException.
    return Long.parseLong(query("conDB", "select max(id) from d085_loader.d085"));
  }

  @Test
  void storesInBothDatabases() throws Exception
  {
    assertEquals(List.of(), run("examples/d085.xml", 107, 0));
    long first = lastId();
    // Checks that the row exists, so that the equality on the next line cannot pass as null equal
    // to null.
    assertNotNull(query("conDB", REGISTRATION, first));
    assertEquals(query("conDB", REGISTRATION, first), query("conD085", REGISTRATION, first));
    assertEquals("0", query("conDB", "select stare from d085_loader.d085 where id = ?", first));

    // option 1 deletes the earlier secondary rows of that id first
    assertEquals(List.of(), run("examples/d085.xml", first, 1));
    long second = lastId();
    assertNull(query("conD085", REGISTRATION, first));
    assertEquals(query("conDB", REGISTRATION, second), query("conD085", REGISTRATION, second));

    // a validation error keeps the secondary as it was and is recorded as the primary's state
    String text = Files.readString(Path.of("examples/d085.xml")).replace("totalPlata_A=\"36\"", "totalPlata_A=\"37\"");
    Files.writeString(_dir.resolve("r3.xml"), text);
    // The changed total triggers exactly one error (R3, as ValidatorTest shows), so the run takes
    // the failing path.
    assertEquals(1, run(_dir.resolve("r3.xml").toString(), 108, 0).size());
    long third = lastId();
    assertEquals("-1", query("conDB", "select stare from d085_loader.d085 where id = ?", third));
    assertNull(query("conD085", REGISTRATION, third));
  }

  @Test
  void sendsTheZipAndThePdf() throws Exception
  {
    Files.createDirectories(_dir.resolve("zip/09"));
    // The test places the zip under sursaZipPath at zip/09/<id>.zip, where the validator is
    // expected to find it.
    Files.writeString(_dir.resolve("zip/09/109.zip"), "zip 109");
    assertEquals(List.of(), run("examples/d085.xml", 109, 0));
    String name = "d085_" + query("conDB", "select numar_inregistrare from d085_loader.d085 where id = ?", lastId());
    // The target is the server folder from sshConD085 plus the remote path from caleSshD085.
    assertEquals("zip 109", Files.readString(_dir.resolve("d085srv/in/d085/" + name + ".zip")));
    assertEquals("pdf 109", Files.readString(_dir.resolve("c168srv/in/d085/" + name + ".pdf")));

    // Without the remote path the transfer fails; the rest of the validation still passes, so the
    // transfer error is the only one.
    System.clearProperty("caleSshD085");
    try
    {
      List<String> errors = run("examples/d085.xml", 110, 0);
      assertEquals(1, errors.size());
      // Errors read "code context: message"; the text before the colon equals "RTransfer" only if
      // the error's context is empty.
      assertEquals("RTransfer", errors.get(0).substring(0, errors.get(0).indexOf(':')));
    }
    finally
    {
      // System properties are global to the JVM, so the path is restored even when an assertion
      // fails and other tests still see it.
      System.setProperty("caleSshD085", "/in/d085");
    }
  }
}
