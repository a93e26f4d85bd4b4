/*
 * Checked exception that can be built with or without a message.
 */
package coldfusion.applets;

class CFParseBooleanException extends Exception
{
    CFParseBooleanException() { super(); }
    CFParseBooleanException(String s) { super(s); }
}
