/*
 * Extends ExtendedTable with a second short grid constant that starts with zero rows.
 */
package unnamed;

public interface NamedTable
		extends ExtendedTable
{

	short extraGrid[][] = new short[0][];
}
