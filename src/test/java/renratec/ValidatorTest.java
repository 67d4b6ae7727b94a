/*
 * Unit tests of Validator without a database: a null URL, id 0 and option 0 skip every connection
 * and write. variant copies the example declaration with one substring replaced. errors validates
 * that copy and reduces each error to its code and context. The tests cover a clean run with its
 * summary, single-attribute checks, cross-field rules and the extraction pass.
 */
package renratec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dec.Info;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidatorTest
{
  /**
   * createTempFile gives each variant a unique name, so many variants can share this one folder.
   */
  @TempDir
  static Path _dir;

  //copie a exemplului cu un text inlocuit
  static String variant(String from, String to) throws Exception
  {
    String text = Files.readString(Path.of("examples/d085.xml"));
    // Fails early if the text to replace is absent; otherwise the copy would equal the example and
    // the expected errors would go unchecked.
    assertTrue(text.contains(from), from);
    Path file = Files.createTempFile(_dir, "d085", ".xml");
    Files.writeString(file, text.replace(from, to));
    return file.toString();
  }

  //codul si contextul fiecarei erori a copiei schimbate
  static List<String> errors(String from, String to) throws Exception
  {
    Validator validator = new Validator();
    validator.validate(variant(from, to), null, 0, 0);
    // Errors read "code context: message", so "Attribute denD: ..." becomes "Attribute denD"; an
    // error without a colon would make substring throw.
    return validator._errors.stream().map(error -> error.substring(0, error.indexOf(':'))).collect(Collectors.toList());
  }

  @Test
  void exampleValidatesAndFillsTheSummary() throws Exception
  {
    Validator validator = new Validator();
    Info info = validator.validate("examples/d085.xml", null, 0, 0);
    assertEquals(List.of(), validator._errors);
    // The chosen table row is the one whose first period is the latest not after 2019-12. Its
    // fields are the period, version, implementation number, pair index and date.
    assertEquals("2019-12 J1.0.0 0 0 2019-08-05", validator._row);
    assertEquals("2019", info._an);
    assertEquals("12", info._luna);
    assertEquals("36", info._sumaControl);
    assertEquals("18547290", info._cif);
    assertEquals("SC EXEMPLU SRL", info._denumire);
    assertEquals("1800101400011", info._values.get("cifR"));
    assertEquals("01.12.2019", info._values.get("dataIncOpt"));
    assertEquals("Administrator", info._values.get("fnctD"));
  }

  @Test
  void attributeChecksReportTheAttribute() throws Exception
  {
    // An empty value counts as missing, so a mandatory attribute reports it.
    assertEquals(List.of("Attribute denD"), errors("denD=\"Maria Ionescu\"", "denD=\"\""));
    assertEquals(List.of("Attribute luna"), errors("luna=\"12\"", "luna=\"11\""));
    assertEquals(List.of("Attribute actR"), errors("actR=\"Procura 12\"", "actR=\"Procura nr. 123456789\""));
    assertEquals(List.of("Attribute cifR"), errors("cifR=\"1800101400011\"", "cifR=\"18001014000x1\""));
    // The date format uses the STRICT resolver, so 30.02 is rejected instead of being moved to the
    // last day of February.
    assertEquals(List.of("Attribute dataActR"), errors("dataActR=\"05.12.2019\"", "dataActR=\"30.02.2019\""));
    // Every attribute the validator never reads is reported as unknown when the element's
    // attributes are checked.
    assertEquals(List.of("Attribute extra"), errors("fnctD=", "extra=\"1\" fnctD="));
    // A root outside the validator's namespace stops parsing at once, so only the structure error
    // appears.
    assertEquals(List.of("Structure d085"), errors("declaratie:v1", "declaratie:v2"));
    // the rules fail on a missing cif: that is an error of the file, not the end of the program
    assertEquals(List.of("Attribute cif", "Exception"), errors("cif=\"18547290\"", "cif=\"\""));
  }

  @Test
  void crossFieldRules() throws Exception
  {
    assertEquals(List.of("R3"), errors("totalPlata_A=\"36\"", "totalPlata_A=\"37\""));
    // Replacing with "" removes the attribute and its name. The expected list is compared in
    // order, so the rules must report in this sequence.
    assertEquals(List.of("R10", "R12", "R13"), errors("cifR=\"1800101400011\"", ""));
    assertEquals(List.of("R11", "R12", "R13"), errors("denR=\"Ion Popescu\"", ""));
    assertEquals(List.of("R14/15"), errors("bifaOpt=\"0\" bifaIncOpt=\"1\"", "bifaOpt=\"1\" bifaIncOpt=\"1\""));
    assertEquals(List.of("R16"), errors("bifaOpt=\"0\" bifaIncOpt=\"1\"", "bifaOpt=\"1\" bifaIncOpt=\"0\""));
    assertEquals(List.of("R14/15", "R16"), errors("bifaIncOpt=\"1\"", "bifaIncOpt=\"0\""));
  }

  @Test
  void extractModeReadsOnlyThePeriod() throws Exception
  {
    // Extraction uses the first row of the table and stops parsing once the validator has read the
    // period.
    Info info = new Validator().extract("examples/d085.xml");
    assertEquals("2019", info._an);
    assertEquals("12", info._luna);
    assertEquals("12", info._perioada);
    // Only the period fields are filled in this mode; the other summary fields and the value map
    // stay empty.
    assertNull(info._sumaControl);
    assertNull(info._cif);
    assertEquals(0, info._values.size());
  }
}
