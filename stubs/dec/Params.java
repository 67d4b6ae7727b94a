// Stand-in for the host that loads declaration validators: its settings, read from Java system
// properties (-Dname=value).
package dec;

public class Params
{
  public static String getProperty(String name)
  {
    return System.getProperty(name);
  }

  public static String getPath(String name)
  {
    return System.getProperty(name);
  }

  public static String establishPath(String dir, long id, String ext)
  {
    return dir + id + ext;
  }
}
