/*
 * Extends StateTable with one shared short grid constant holding zero rows.
 */
package unnamed;

public interface ExtendedTable
		extends StateTable
{

	short grid[][] = new short[0][];
}
