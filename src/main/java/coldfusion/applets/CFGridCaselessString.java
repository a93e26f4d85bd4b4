/*
 * Declares an empty abstract class with no members or state.
 */
package coldfusion.applets;

abstract class CFGridCaselessString
{
}
