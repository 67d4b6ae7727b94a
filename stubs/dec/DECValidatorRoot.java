// Stand-in for the host that loads declaration validators: the base of a declaration's
// ValidatorImpl. It parses one file with the JDK's SAX parser, hands each element of the tag
// table to the validator and checks the attributes that the validator reads.
package dec;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DECValidatorRoot
{
  private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT);

  public Info _info;
  //1 la extragerea perioadei; validatorul il pune pe 2 cand a extras-o
  public int _extractValuesFlag;
  public boolean _writeDB;
  public long _option;
  public long _integerValue;
  public Date _dateValue;
  public boolean _attributeOK;

  DECTag[] _tags;
  long[] _precedence;
  String _namespace;
  Object _params;
  List<String> _errors = new ArrayList<>();
  Attributes _attributes;
  Set<String> _attribRead = new HashSet<>();

  public abstract void initializareDocument();

  public abstract void finalizareDocument(Info info);

  public abstract int validareStartTag(int index);

  public abstract int validareEndTag(int index);

  protected abstract DECDbAccessRoot getDbAccess();

  protected abstract void endDeclaratie(int err);

  protected void init(DECTag[] tags, long[] precedence, String namespace)
  {
    _tags = tags;
    _precedence = precedence;
    _namespace = namespace;
  }

  //intrare in tabela de precedenta: tagul poate fi radacina
  public static long start(int tag)
  {
    return (1L << 32) | tag;
  }

  //intrare in tabela de precedenta: tagul se poate inchide dupa copilul dat
  public static long endStart(int tag, int child)
  {
    return (2L << 32) | ((long)tag << 16) | child;
  }

  public Object getParams()
  {
    return _params;
  }

  public String adjustString(String text)
  {
    return (text == null) ? null : text.trim();
  }

  //pune valoarea i in locul lui @i@
  public String fillParams(String text, Object[] values)
  {
    for (int i = 0; i < values.length; i++)
    {
      text = text.replace("@" + i + "@", String.valueOf(values[i]));
    }
    return text;
  }

  public void addError(int kind, String code, String context, String message)
  {
    addError(kind, code, context, message, 2);
  }

  public void addError(int kind, String code, String context, String message, int level)
  {
    _errors.add(code + (context.isEmpty() ? "" : " " + context) + ": " + message);
  }

  @SuppressWarnings("unchecked")
  public void initializeAtribList(Object list)
  {
    _attribRead = new HashSet<>();
    if (list != null)
    {
      _attribRead.addAll((Collection<String>)list);
    }
  }

  //eroare pentru fiecare atribut al elementului care nu a fost citit; intoarce numele citite
  public Object finalizeAttribCheck()
  {
    for (int i = 0; i < _attributes.getLength(); i++)
    {
      if (!_attribRead.contains(_attributes.getQName(i)))
      {
        addError(1, "Attribute", _attributes.getQName(i), "unknown attribute");
      }
    }
    return _attribRead;
  }

  //type 1 numar intreg, 3 data dd.MM.yyyy, 4 text; mandatory 1 obligatoriu
  public String nextAttribute(String name, int maxLength, int type, int mandatory)
  {
    _integerValue = 0;
    _dateValue = null;
    _attributeOK = false;
    _attribRead.add(name);
    String value = _attributes.getValue(name);
    if ((value == null) || value.isEmpty())
    {
      if (mandatory == 1)
      {
        addError(1, "Attribute", name, "mandatory attribute is missing");
        return null;
      }
      _attributeOK = true;
      return null;
    }
    _attributeOK = true;
    if ((maxLength > 0) && (value.length() > maxLength))
    {
      _attributeOK = false;
      addError(1, "Attribute", name, "longer than " + maxLength + " characters");
    }
    try
    {
      if (type == 1)
      {
        _integerValue = Long.parseLong(value);
      }
      else if (type == 3)
      {
        _dateValue = Date.from(LocalDate.parse(value, DATE_FORMAT).atStartOfDay(ZoneId.systemDefault()).toInstant());
      }
    }
    catch (NumberFormatException | DateTimeParseException ex)
    {
      _attributeOK = false;
      addError(1, "Attribute", name, (type == 1 ? "not a whole number: " : "not a date dd.MM.yyyy: ") + value);
    }
    return value;
  }

  public String nextAttributeInInterval(long min, long max, String name, int maxLength, int type, int mandatory)
  {
    String value = nextAttribute(name, maxLength, type, mandatory);
    if (_attributeOK && (value != null) && ((_integerValue < min) || (_integerValue > max)))
    {
      _attributeOK = false;
      addError(1, "Attribute", name, value + " is outside [" + min + ", " + max + "]");
    }
    return value;
  }

  //opreste parcurgerea fisierului
  private static class Stop extends SAXException
  {
  }

  //parcurge fisierul; o exceptie devine eroare a fisierului
  void parse(String file)
  {
    Deque<Integer> open = new ArrayDeque<>();
    DefaultHandler handler = new DefaultHandler()
    {
      @Override
      public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
      {
        int index = -1;
        for (int i = 0; i < _tags.length; i++)
        {
          if (_namespace.equals(uri) && _tags[i]._name.equals(localName))
          {
            index = i;
          }
        }
        if (open.isEmpty() && ((index < 0) || !isRoot(index)))
        {
          addError(1, "Structure", qName, "not a root element of namespace " + _namespace);
          throw new Stop();
        }
        open.push(index);
        if (index < 0)
        {
          addError(1, "Structure", qName, "unknown element");
          return;
        }
        _attributes = attributes;
        validareStartTag(index);
        if (_extractValuesFlag == 2)
        {
          throw new Stop();
        }
      }

      @Override
      public void endElement(String uri, String localName, String qName)
      {
        int index = open.pop();
        if (index >= 0)
        {
          validareEndTag(index);
        }
      }
    };
    try
    {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.newSAXParser().parse(new File(file), handler);
    }
    catch (Stop ex)
    {
    }
    catch (Exception ex)
    {
      addError(1, "Exception", "", ex.toString());
    }
  }

  private boolean isRoot(int index)
  {
    for (long entry : _precedence)
    {
      if (entry == start(index))
      {
        return true;
      }
    }
    return false;
  }
}
