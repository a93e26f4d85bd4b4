package coldfusion.applets;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
This class is the jar-file local base applet class which control applet classes derive from.
It provides some basic behavior so that the derived applet classes don't have to.
*/
public class CFBaseApplet extends JApplet {

	/**
	This method is the common interface that the derived applet classes rely on.  It allows this
	CFBaseApplet class to guarantee certain common behavior.
	<p>
	In terms of layout this init() method is set up to accept one top level Swing component
	(typically an instance of a CF Control UI class derived from javax.swing.JComponent) as
	the initial top level in this applet's layout hierarchy.
	<p>
	This method must be called by the init() method of any derived applet class.
	<b>This method should be called before any other steps which perform graphical work</b>.
	This method will do the following:
	<ol>
	<li>
	set this applet's look and feel (Windows unless the "LookAndFeel" parameter says otherwise)
	</li>
	<li>
	set the size of the control if "width" and/or "height" HTML attributes are provided
	</li>
	<li>
	set the background and text color of the control if "background" and/or "textcolor" attributes
	are provided
	</li>
	<li>
	set this applet's font characteristics (name, size and style) if "font", "fontsize" and/or
	"fontweight" attributes are provided
	</li>
	<li>
	record this applet's form name and parameter name if "CF_form_name" and/or "CF_param_name"
	attributes are provided
	</li>
	<li>
	create the CFJsoWrapper used to set the browser form parameter
	</li>
	</ol>
	<p>
	@param m_embeddedComponent top level component (usually an instance of some CFControl UI class)
					which should be a component of this applet's layout hierarchy
	*/
	public void init(JComponent m_embeddedComponent) {
		//grab a reference to the main applet container
		this.m_embeddedComponent = m_embeddedComponent;

		//put the main applet container into a flow layout
		Container cont = getContentPane();
		// Left-aligned with zero gaps, so the embedded component sits at the top-left corner and
		// its preferred size alone decides how much of the applet it fills.
		cont.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// The component is added before the look and feel is set, so updateComponentTreeUI below
		// also reaches it and it is not left painted with the previous look and feel.
		cont.add(this.m_embeddedComponent);

		//this applet's default look and feel is Windows unless otherwise specified in the HTML
		int iLandF = CFCtrlUtils.WINDOWS;
		// A missing parameter keeps WINDOWS. An unrecognized name yields UNSET, and UNSET or METAL
		// falls to the default case, which leaves the current look and feel in place.
		String param = getParameter("LookAndFeel");
		if(param != null)
			iLandF = CFCtrlUtils.convertStrToLookAndFeelType(param);
		// setLookAndFeel throws when the class is absent or unsupported on this platform (the
		// Windows look and feel outside Windows, for example). Control then drops to the Motif
		// fallback, and a second failure is swallowed so init still finishes.
		try {
			switch(iLandF) {
				case CFCtrlUtils.MOTIF:
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
					SwingUtilities.updateComponentTreeUI(this);
					break;
				case CFCtrlUtils.WINDOWS:
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
					SwingUtilities.updateComponentTreeUI(this);
					break;
				default: break;
			}
		}
		catch(Exception ex) {
			//fall back to the Motif look and feel
			try {
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
				SwingUtilities.updateComponentTreeUI(this);
			} catch(Exception ex2) {}
		}

		//alter the default size of the control if any HTML-specified size is present
		String widthStr = getParameter("width");
		String heightStr = getParameter("height");
		if(widthStr != null || heightStr != null) {
			// Starting from the applet's current size means a dimension that is absent or
			// unparseable (-1 from convertDecStrToCardinal) keeps its current value.
			Dimension newDim = getSize();
			if(widthStr != null) {
				int ipixels = CFCtrlUtils.convertDecStrToCardinal(widthStr);
				if(ipixels != -1)
					newDim.width = ipixels;
			}
			if(heightStr != null) {
				int ipixels = CFCtrlUtils.convertDecStrToCardinal(heightStr);
				if(ipixels != -1)
					newDim.height = ipixels;
			}
			// The preferred size is set rather than the size because the FlowLayout above lays
			// components out at their preferred size.
			this.m_embeddedComponent.setPreferredSize(newDim);
		}

		//alter the default colors of the control if any HTML-specified colors are present
		param = getParameter("background");
		if(param != null) {
			// Unrecognized color text gives light gray rather than leaving the component's color
			// unchanged.
			Color color = CFCtrlUtils.convertStringToColor(param);
			this.m_embeddedComponent.setBackground(color);
		}
		param = getParameter("textcolor");
		if(param != null) {
			Color color = CFCtrlUtils.convertStringToColor(param);
			this.m_embeddedComponent.setForeground(color);
		}

		//alter the font characteristics of the control if any HTML-specified font-
		//related parameters are present
		String font = getParameter("font");
		String fontsize = getParameter("fontsize");
		String fontWeight = getParameter("fontweight");
		if(font != null || fontsize != null || fontWeight != null) {
			// synthesizeNewFont returns the current font itself when none of the three strings
			// gives a usable value.
			Font newFont = CFCtrlUtils.synthesizeNewFont(this.m_embeddedComponent.getFont(),
														 font, fontsize, fontWeight);
			this.m_embeddedComponent.setFont(newFont);
		}

		//if provided, save this applet's form name and parameter name for later when the
		//set browser param JavaScript function is called
		String strParam;
		// The names are stored trimmed. When a parameter is missing its field stays null and is
		// passed to sendData as null.
		strParam = getParameter("CF_form_name");
		if(strParam != null)
			this.m_strFormName = strParam.trim();
		strParam = getParameter("CF_param_name");
		if(strParam != null)
			this.m_strParamName = strParam.trim();

		//create the CFJsoWrapper instance for setting form parameters
		//on the HTML page in which this applet resides
		m_jso = new CFJsoWrapper(this, JS_SETFORMPARAM);
	}

	/**
	This method is used to tell the HTML form containing this UI control to set a form parameter
	to a new value.
	*/
	protected void setBrowserFormParam(String prodValue) {
		// m_jso is created only in init(JComponent), so calling this before init throws
		// NullPointerException.
		m_jso.sendData(m_strFormName, m_strParamName, prodValue);
	}

	////////////
	// FIELDS //
	////////////

	/**
	This applet's main component -- the root component for its UI.
	*/
	private JComponent m_embeddedComponent;

	/**
	This applet's HTML form name, passed along when setting the browser form parameter.
	*/
	private String m_strFormName;

	/**
	This applet's HTML form parameter name, passed along when setting the browser form parameter.
	*/
	private String m_strParamName;

	/**
	The CFJsoWrapper instance for setting form parameters on the HTML page in which this applet
	resides.
	*/
	private CFJsoWrapper m_jso;

	/**
	The JavaScript function which sets an HTML form parameter to a new value.
	*/
	private static final String JS_SETFORMPARAM = "_CF_setFormParam";
}
