package coldfusion.applets;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

//////  Controls the number of characters in input field ////////////////////               
class CFValidatingDocument extends PlainDocument {
	private int m_iMaxLength;
	
	CFValidatingDocument(int iMaxLength) {
		super();
		m_iMaxLength = iMaxLength;
	}
	
	/**
	 * Rejects the whole insertion rather than truncating it. With a maximum of 5 and "abc",
	 * inserting "de" fits exactly, while "def" would make 6 and inserts nothing.
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null)
			return;

		// Buffer the text as would happen after insertString is called.
		String strData = getText(0, getLength());
		String strNew = strData.substring(0, offs) + str + strData.substring(offs);
		
		if (strNew.length() > m_iMaxLength) {
			// Input length exceeds max allowable length, beep and bail.
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		super.insertString(offs, str, a);
	}
}
