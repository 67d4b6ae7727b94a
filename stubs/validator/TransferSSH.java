// Stand-in for the SSH transfer to the receiving servers: a named connection's server is the
// folder that the Java system property of that name gives (-DsshConD085=/some/folder), and a
// transfer copies the file below it.
package validator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TransferSSH
{
  //intoarce null la succes, altfel textul erorii
  public static String putGivenSSH(String connection, String source, String target)
  {
    String root = System.getProperty(connection);
    if (root == null)
    {
      return "no setting " + connection;
    }
    try
    {
      File destination = new File(root, target);
      destination.getParentFile().mkdirs();
      Files.copy(new File(source).toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return null;
    }
    catch (Exception ex)
    {
      return ex.toString();
    }
  }
}
