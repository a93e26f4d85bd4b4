package coldfusion.applets;

import javax.swing.ImageIcon;

class CFTreeUserObject {
	
	private String m_strDisplay; // What goes in the node: Goes to setText(...) for the node.
	private String m_strValue;    // Stored in the value property when node is selected.
	private String m_strUrlHref;  // If not null, specifies a link on the node: Clicking on the node visits HREF.
	private String m_strUrlArgs;  // Additional arguments passed along when following the link.
	private boolean m_bExpand;     // Node is initially expanded or not...    
	private ImageIcon m_iiStdIcon;
	private ImageIcon m_iiOpenIcon;
	private boolean m_bHighlightRef; // Should it underline and turn different colors for having been traversed?
	private boolean m_bLinkHasBeenTraversed; // Has the link been clicked at least once?
	
	/**
	 * Used for the hidden root: every field is null, and because false is passed as bCollapse and
	 * then inverted, getExpand() is true.
	 */
	public CFTreeUserObject() {
		this(null, null, null, null, false, null, null, false);
	}
		
	public CFTreeUserObject(String strDisplay, String strValue, String strUrlHref,
					String strUrlArgs, boolean bCollapse, ImageIcon iiStdIcon, ImageIcon iiOpenIcon, boolean bHighlightRef) {
		m_strDisplay = strDisplay;
		m_strValue = strValue;
		m_strUrlHref = strUrlHref;
		m_strUrlArgs = strUrlArgs;
		// Stored inverted: a caller passing true gets getExpand() false.
		m_bExpand = !bCollapse;
		m_iiStdIcon = iiStdIcon;
		m_iiOpenIcon = iiOpenIcon;
		m_bHighlightRef = bHighlightRef;
		m_bLinkHasBeenTraversed = false; // Not yet...
	}

	/**
	 * JTree's default node text comes from this, so m_strDisplay is the shown label; it is null
	 * for the root.
	 */
	public String toString() {
		return m_strDisplay;
	}
	
	public String getDisplay() {
		return toString();
	}
	
	public String getValue() {
		return m_strValue;
	}
	
	public String getUrlHref() {
		return m_strUrlHref;
	}
	
	public String getUrlArgs() {
		return m_strUrlArgs;
	}
	
	public boolean getExpand() {
		return m_bExpand;
	}
	
	public ImageIcon getImageStdIcon() {
		return m_iiStdIcon;
	}		
	
	public ImageIcon getImageOpenIcon() {
		return m_iiOpenIcon;
	}
	
	public boolean getHighlightRef() {
		return m_bHighlightRef;
	}
	
	public boolean getLinkHasBeenTraversed() {
		return m_bLinkHasBeenTraversed;
	}
	
	public void setLinkHasBeenTraversed() {
		m_bLinkHasBeenTraversed = true;
	}
}
