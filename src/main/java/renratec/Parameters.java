/*
 * Abstract parameter base: a form name constant plus a pair index that DataObjectRoot.setParams
 * fills from validator info.
 */
package renratec;

public abstract class Parameters
{
  public static final String DECLARATION_name = "d085";
  public int _indexOfPair;
}
