// Stand-in for the host that loads declaration validators: one tag of a declaration. The
// stand-in uses its name only.
package dec;

public class DECTag
{
  String _name;

  public DECTag(String name, int code1, int code2, int code3, boolean flag)
  {
    _name = name;
  }
}
