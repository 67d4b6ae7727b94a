/*
 * Concrete parameter type with no members of its own; it only makes Parameters instantiable.
 */
package renratec.parameters;

import renratec.Parameters;

public class Parameters_v0 extends Parameters
{
}
