// Stand-in for the host that loads declaration validators: the bounds the validators check
// numbers against.
package dec;

public class DECConst
{
  public static final long LONG_0 = 0L;
  //cel mai mare numar de 10, 13 si 15 cifre
  public static final long LONG_10 = 9999999999L;
  public static final long LONG_13 = 9999999999999L;
  public static final long LONG_15 = 999999999999999L;
}
