package coldfusion.applets;

/**
Helper functions for dealing with boolean string representations.  A boolean string can be parsed
into a boolean value, and a boolean value can be turned back into a string using the same
representation format (1/0, T/F, YES/NO or TRUE/FALSE) as a previously seen string.
*/
public class CFBoolHelper {

	/**
	This function converts a string to a boolean.  "1", "Y", "T", "YES" and "TRUE" are true,
	"0", "N", "F", "NO" and "FALSE" are false (any case, surrounding whitespace ignored).
	If the string isn't convertible to a boolean, this function throws a CFParseBooleanException.
	This function does not remember the representation format of the string, so it
	is not a substitute for CFBoolHelper.getOrthoginalBooleanRepresentation; to do that requires
	a CFBoolHelper instance.
	@param bstr the string to convert
	@return the equivalent boolean value
	*/
	public static boolean parseStringAsBool(String bstr) throws CFParseBooleanException {
		// Null input throws the same exception as an unrecognized string.
		if(bstr != null) {
			// Case and surrounding whitespace are ignored, so " yes " gives true. "2" or ""
			// throws.
			String trimmed = bstr.trim().toUpperCase();
			if(trimmed.equals("1") || trimmed.equals("Y") || trimmed.equals("T") ||
			  trimmed.equals("YES") || trimmed.equals("TRUE"))
				return true;
			else
			if(trimmed.equals("0") || trimmed.equals("N") || trimmed.equals("F") ||
			  trimmed.equals("NO") || trimmed.equals("FALSE"))
				return false;
		}
		//if we've reached here then the input string wasn't convertible to a boolean
		throw new CFParseBooleanException("Could not convert type String to type boolean");
	}

	/**
	This method sets this object's internal boolean string representation if it isn't already set.
	Then it generates a string representation of the new input boolean value using the
	previously-established requested representation format.
	@param oldBoolStrRep the original string representation of the boolean value
	@param newBoolValue the new boolean value for which a string representation should be generated
	@return the string representation which corresponds with this object's established boolean
			string representation and which represents the input boolean value
	*/
	public String getOrthoginalBooleanRepresentation(String oldBoolStrRep, boolean newBoolValue)
													throws CFParseBooleanException {
		//if the desired bool representation format hasn't been established yet then set it
		if(m_iDesiredBoolRepresentation == BOOL_REPRESENTATION_UNSET && oldBoolStrRep != null) {
			// Only the first recognized oldBoolStrRep fixes the format, and later calls ignore
			// their oldBoolStrRep. "Y" and "N" parse as booleans but set no format here. For
			// example, a first call with "Yes" and false returns "NO", uppercased.
			String trimmed = oldBoolStrRep.trim().toUpperCase();
			if(trimmed.equals("1") || trimmed.equals("0"))
				m_iDesiredBoolRepresentation = BOOL_REPRESENTATION_NUMBER;
			else
			if(trimmed.equals("T") || trimmed.equals("F"))
				m_iDesiredBoolRepresentation = BOOL_REPRESENTATION_LETTER;
			else
			if(trimmed.equals("YES") || trimmed.equals("NO"))
				m_iDesiredBoolRepresentation = BOOL_REPRESENTATION_YESNO;
			else
			if(trimmed.equals("TRUE") || trimmed.equals("FALSE"))
				m_iDesiredBoolRepresentation = BOOL_REPRESENTATION_TRUEFALSE;
		}
		//generate the new boolean string representation that retains the term values of the
		//original representation
		switch(m_iDesiredBoolRepresentation) {
			// While the format is still unset, no case matches and control falls through to the
			// throw.
			case BOOL_REPRESENTATION_LETTER: return (newBoolValue ? "T" : "F");
			case BOOL_REPRESENTATION_NUMBER: return (newBoolValue ? "1" : "0");
			case BOOL_REPRESENTATION_YESNO: return (newBoolValue ? "YES" : "NO");
			case BOOL_REPRESENTATION_TRUEFALSE: return (newBoolValue ? "TRUE" : "FALSE");
		}
		//if we've reached this point then no representation format has been established
		throw new CFParseBooleanException("Could not convert type boolean to type String");
	}

	////////////
	// FIELDS //
	////////////

	/**
	This object's established representation format for boolean values.
	*/
	private int m_iDesiredBoolRepresentation = BOOL_REPRESENTATION_UNSET;

	private static final int BOOL_REPRESENTATION_UNSET = 0;
	private static final int BOOL_REPRESENTATION_LETTER = 1;
	private static final int BOOL_REPRESENTATION_NUMBER = 2;
	private static final int BOOL_REPRESENTATION_TRUEFALSE = 3;
	private static final int BOOL_REPRESENTATION_YESNO = 4;
}
