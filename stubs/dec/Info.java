// Stand-in for the host that loads declaration validators: the summary of one declaration,
// filled by the validator's finalizareDocument.
package dec;

import java.util.LinkedHashMap;
import java.util.Map;

public class Info
{
  public String _tipPerioada;
  public String _an;
  public String _luna;
  public String _perioada;
  public String _sumaControl;
  public String _denumire;
  public String _cif;
  public String _adresa;
  public String _telefon;
  public String _fax;
  public String _mail;
  public long _decId;
  public int _indexOfPair;
  public Map<String, String> _values = new LinkedHashMap<>();

  public void setValue(String name, String value)
  {
    _values.put(name, value);
  }

  //rezumatul, cate un camp completat pe linie
  public String toString()
  {
    Map<String, String> all = new LinkedHashMap<>();
    all.put("tipPerioada", _tipPerioada);
    all.put("an", _an);
    all.put("luna", _luna);
    all.put("perioada", _perioada);
    all.put("sumaControl", _sumaControl);
    all.put("denumire", _denumire);
    all.put("cif", _cif);
    all.put("adresa", _adresa);
    all.put("telefon", _telefon);
    all.put("fax", _fax);
    all.put("mail", _mail);
    all.putAll(_values);
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, String> entry : all.entrySet())
    {
      if (entry.getValue() != null)
      {
        text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
      }
    }
    return text.toString();
  }
}
