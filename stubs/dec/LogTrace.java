// Stand-in for the host that loads declaration validators: its log, written to standard error.
package dec;

public class LogTrace
{
  public static void log(String text, int level)
  {
    System.err.println("[" + level + "] " + text);
  }
}
