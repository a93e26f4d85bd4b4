package coldfusion.applets;

import coldfusion.util.URLDecoder;

import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/******************************************************************************
 **                                                                          **
 **  File Name : CFTreeApplet.java                                           **
 **  Function  : Contains initialization and definitions of the driver class **
 **              that is invoked when the control is instantiated.           **
 **                                                                          **
 **  Notes     : See CFTreeMouseListener.java for the mouse processing stuff.**
 **                                                                          **
 ******************************************************************************/

public class CFTreeApplet extends CFBaseApplet implements TreeSelectionListener {
	/**
	 * Built first in init because super.init receives it; every other member uses it afterwards.
	 */
	private CFTree m_tree				  = null;
	private String m_strDelimiter      = DELIMITER_DEFAULT;
	private boolean m_bCompletePath    = COMPLETEPATH_DEFAULT;
	private boolean m_bHighlightRef    = HIGHLIGHTREF_DEFAULT;
	private boolean m_bAppendKey       = APPENDKEY_DEFAULT;

	private static final boolean VSCROLL_DEFAULT     = true;
	private static final boolean HSCROLL_DEFAULT     = true;
	private static final boolean BORDER_DEFAULT	      = true;
	private static final boolean COMPLETEPATH_DEFAULT  = false;
	private static final boolean APPENDKEY_DEFAULT   = true;
	private static final boolean HIGHLIGHTREF_DEFAULT  = true;
	/**
	 * Default SEPARATOR: a single backslash character.
	 */
	private static final String DELIMITER_DEFAULT       = "\\";
	/**
	 * Item levels are clamped to MAXLEVELS-1, which is 19; the per-level expand flags in
	 * buildTreeModelData hold one more entry, for level -1.
	 */
	private static final int MAXLEVELS                  = 20;

	/**
	 * Reads the parameters, builds the model, sets it and expands it, and only then attaches the
	 * listeners. An absent boolean parameter keeps its default, and a blank SEPARATOR is ignored.
	 */
	public void init() {
		String   strTmpValue;
		boolean bTmpValue;

		strTmpValue = getParameter("VSCROLL");
		bTmpValue = (strTmpValue == null) ? VSCROLL_DEFAULT :
			CFCtrlUtils.convertStrToBool(strTmpValue);
		strTmpValue = getParameter("HSCROLL");
		boolean bHScrollOn = (strTmpValue == null) ? HSCROLL_DEFAULT :
   	  									CFCtrlUtils.convertStrToBool(strTmpValue);
   	m_tree = new CFTree(bTmpValue, bHScrollOn);
		super.init(m_tree);
		// Single selection keeps the lead selection path the only selected node, which
		// valueChanged relies on.
		m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_tree.setCellRenderer(new CFTreeCellRenderer());

		strTmpValue = getParameter("BORDER");
		bTmpValue = (strTmpValue == null) ? BORDER_DEFAULT : CFCtrlUtils.convertStrToBool(strTmpValue);
		if (bTmpValue)
			m_tree.setBorder(new EtchedBorder());

		strTmpValue = getParameter("ROOT");
		if (strTmpValue != null)
			m_bCompletePath = CFCtrlUtils.convertStrToBool(strTmpValue);

		strTmpValue = getParameter("APPENDKEY");
		if (strTmpValue != null)
			m_bAppendKey = CFCtrlUtils.convertStrToBool(strTmpValue);

		strTmpValue = getParameter("SHOWLINKS");
		if (strTmpValue != null)
			m_bHighlightRef = CFCtrlUtils.convertStrToBool(strTmpValue);

		strTmpValue = getParameter("SEPARATOR");
		if (strTmpValue != null && strTmpValue.trim().length() > 0)
			m_strDelimiter = strTmpValue;

		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new CFTreeUserObject());
		// The root holds an empty user object whose value is null. It stays hidden, so the
		// top-level items show as the first rows.
		m_tree.setRootVisible(false); // Initially we don't show the root.

		strTmpValue = getParameter("TREEITEMS");
		if (strTmpValue != null)
   		buildTreeModelData(strTmpValue, root);

		DefaultTreeModel model = new DefaultTreeModel(root);

		m_tree.setModel(model);

		// When VALUE is given, the per-item expand flags are not applied at all; only the
		// ancestors on that path are opened.
		strTmpValue = getParameter("VALUE");
		if (strTmpValue != null)
			expandNode(strTmpValue);
		else
			expandNodesAsRequested(); // Based on <cftreeitem> Expand attribute, if any.

	   	// Set up listener (this,) to react to tree selections.
		m_tree.addTreeSelectionListener(this);
		CFTreeMouseListener ml = new CFTreeMouseListener(this, m_tree, m_bAppendKey);
		m_tree.addMouseListener(ml);
	}
	
	/******************************************************************************************
    * valueChanged                                                                                
    *                         
    * Invoked when the tree selections change; passes the node just selected and the full 
    * node path to that node to the browser form parameter; only one tree item at a time
    * can be selected.
   *******************************************************************************************/
	public void valueChanged(TreeSelectionEvent e) {
		String strPathToNode;
		DefaultMutableTreeNode node;
		String strPropertyValue = "";

   	if (e.getNewLeadSelectionPath() == null)
   		return; // The selection was emptied, e.g. by a control-click; the form keeps its value.

   	// Example with SEPARATOR \ and items A > B > C, selecting C: ROOT true gives "PATH=A\B\C;
   	// NODE=C", otherwise "PATH=B\C; NODE=C".
   	node = (DefaultMutableTreeNode) e.getNewLeadSelectionPath().getLastPathComponent();
   	String strCurrentNodeValue = ((CFTreeUserObject)(node.getUserObject())).getValue();
   	strPathToNode = formatPathToNode(node);
		// A top-level node yields an empty path when ROOT is false, so its own value is used as
		// the path.
		if (strPathToNode.length() == 0)
			strPathToNode = strCurrentNodeValue; // If COMPLETEPATH not requested.

		// If the node's value is also empty, PATH is left out and the result starts with ";
		// NODE=".
		if (strPathToNode.length() > 0)
   		strPropertyValue += "PATH=" + strPathToNode;

   	strPropertyValue += "; NODE=" + strCurrentNodeValue;

		setBrowserFormParam(strPropertyValue);
	}

	/******************************************************************************************
    * formatPathToNode                                                                                
    *                         
    * Takes the full path to node and formats it as a string per the SEPARATOR attribute.
   *******************************************************************************************/
	private String formatPathToNode(DefaultMutableTreeNode node) {
		String strPathToNode = "";
		Object path[] = node.getUserObjectPath();
		// path[0] is the hidden root's user object, so 1 starts at the top-level item and 2 at the
		// item below it. A node at depth d contributes d values with ROOT true and d-1 without.
		int start = m_bCompletePath ? 1 : 2; // If starting at root or at parent?
		for (int i = start; i < path.length; i++) {
			// Add the separator string only if we are beyond the first set of path nodes.
			if (i > start)
				strPathToNode += m_strDelimiter;

			CFTreeUserObject uo = (CFTreeUserObject)path[i];
			strPathToNode += uo.getValue();
		}
		return strPathToNode;
	}

	/******************************************************************************************
    * expandNode                                                                                
    *                         
    * Searches the tree for the node specified in the VALUE attribute, given as the node
    * values from the top level down, separated by the SEPARATOR delimiter; if found, makes
    * the tree visible down to the node. Returns whether the node was found.
   *******************************************************************************************/
	private boolean expandNode(String strValue) {
		boolean bPathFound = false;
		DefaultMutableTreeNode topNode = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
		// Each character of the delimiter separates on its own, and empty tokens are skipped. So
		// "A\\B" reaches B like "A\B", and a separator "->" splits on '-' and on '>'.
		StringTokenizer st = new StringTokenizer(strValue, m_strDelimiter);

		DefaultMutableTreeNode wkNode = topNode;

		// Stops at the first level with no matching child. An empty VALUE leaves wkNode at the
		// root and still counts as found.
		while (st.hasMoreTokens() && wkNode != null)
			wkNode = findChildNodeByName(wkNode, st.nextToken());

		if (wkNode != null) {
			TreePath tp = new TreePath(wkNode.getPath());
			// makeVisible expands the node's ancestors, not the node itself.
			m_tree.makeVisible(tp);
			bPathFound = true;
		}

		return bPathFound;
	}
	// Find a child node in the tree whose user object value equals the incoming value. If found,
	// return the child node; otherwise return null.
	private DefaultMutableTreeNode findChildNodeByName(DefaultMutableTreeNode node, String strName) {
		DefaultMutableTreeNode wkNode = null;
		Enumeration treeEnum = node.children();
		while (treeEnum.hasMoreElements()) {
			wkNode = (DefaultMutableTreeNode) treeEnum.nextElement();
			if (strName.equals(((CFTreeUserObject)(wkNode.getUserObject())).getValue()))
				break;

			// Reset after each miss so that running off the end returns null; the first match in
			// child order wins.
			wkNode = null;
		}
		return wkNode;
	}

	/******************************************************************************************
    * expandNodesAsRequested                                                                                
    *                         
    * Expands all nodes that should be expanded as specified by param list.
   *******************************************************************************************/
	private void expandNodesAsRequested() {
   	// The walk includes the hidden root, whose empty user object reports expand true, so the top
   	// level is always opened.
   	DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
   	Enumeration treeEnum = root.breadthFirstEnumeration();

		while (treeEnum.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeEnum.nextElement();
			CFTreeUserObject treeItem = (CFTreeUserObject) node.getUserObject();
			if (treeItem.getExpand()) {
				Enumeration childEnum = node.children();
				while (childEnum.hasMoreElements()) {
					DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) childEnum.nextElement();
					// Making a child visible expands its parent; a flagged node without children
					// stays closed.
					TreePath path = new TreePath(childNode.getPath());
					m_tree.makeVisible(path);
				}
			}
		}
	}
	
	/******************************************************************************************
    * buildTreeModelData                                                                                
    *                         
    * Parse the URL-encoded string of data and construct the tree model from it.
    *
    * The items are separated by "^B"; the fields of each item are separated by "^A" and
    * have no keywords; a field consisting of "^C" means the default is used. The fields
    * are, in order: level, value, display, icon, open icon, href, URL args, expand.
   *******************************************************************************************/
	private void buildTreeModelData(String strEncodedData, DefaultMutableTreeNode topNode) {
		DefaultMutableTreeNode tempNode;
		DefaultMutableTreeNode lastAddedNode = topNode;
		DefaultMutableTreeNode parentNode = topNode;
		StringTokenizer stUnencodedData;
		int iCurrentNodeLevel = -1, iPreviousNodeLevel;
		String strUnencodedData;

		try {
   		strUnencodedData = URLDecoder.decode(strEncodedData, "UTF-8");
		}
		catch (Exception e) {
			return; // Undecodable data leaves the tree empty.
		}

		// Indexed by level + 1. Index 0 holds the flag of level -1 items and index L+1 that of
		// level L.
		boolean[] expandFlags = new boolean[MAXLEVELS + 1];

		iPreviousNodeLevel = -1; // No node added yet.

		// Consecutive delimiters give no empty token, so an omitted field must be sent as the ^C
		// placeholder. Left empty, the later fields would shift into its place.
		stUnencodedData = new StringTokenizer(strUnencodedData, "\002");
		while (stUnencodedData.hasMoreTokens()) {
			String strToken = stUnencodedData.nextToken();
			StringTokenizer st = new StringTokenizer(strToken, "\001");
			String strLevel;
			// A missing or ^C level means -1, which always attaches the item directly under the
			// root.
			iCurrentNodeLevel = -1;

			if (st.hasMoreTokens()) {                            // Level
				strLevel = st.nextToken();
				if (strLevel.compareTo("\003") != 0) { // Default
					iCurrentNodeLevel = Integer.parseInt(strLevel);
				}
			}

			String strValue = "";
			if (st.hasMoreTokens()) {                            // Value
				String strField = st.nextToken();
				if (strField.compareTo("\003") != 0) { // Default
					strValue = strField;
				}
			}
			// Display falls back to the value only when the display field is absent or ^C.
			String strDisplay = strValue;  // Display value defaults to value.

			if (st.hasMoreTokens()) {                            // Display
				String strField = st.nextToken();
				if (strField.compareTo("\003") != 0) { // Default
					strDisplay = strField;
				}
			}

			ImageIcon ii = null;
			String strIcon = null;
			if (st.hasMoreTokens()) {                            // Icon (closed or leaf)
				strIcon = st.nextToken();
				if (strIcon.compareTo("\003") != 0) { // Default
					ii = CFCtrlUtils.convertStringToImageIcon(this, strIcon);
				}
			}

			ImageIcon ii2 = null;
			String strIcon2 = null;
			if (st.hasMoreTokens()) {                            // Icon (open)
				strIcon2 = st.nextToken();
				if (strIcon2.compareTo("\003") != 0) { // Default
					ii2 = CFCtrlUtils.convertStringToImageIcon(this, strIcon2);
				}
			}

			String strUrlHref = null;
			if (st.hasMoreTokens()) {                            // Href
				String strField = st.nextToken();
				if (strField.compareTo("\003") != 0) { // Default
					strUrlHref = strField;
				}
			}

			String strUrlArgs = null;
			if (st.hasMoreTokens()) {                            // URLArgs
				String strField = st.nextToken();
				if (strField.compareTo("\003") != 0) { // Default
					strUrlArgs = strField;
				}
			}

			boolean bExpand = false;
			if (st.hasMoreTokens()) {                            // Expand
				// Only an exact "H" sets the flag. CFTreeUserObject stores the inverse, so an "H"
				// item reports getExpand() false.
				bExpand = (st.nextToken().compareTo("H") == 0);
			} else if (iCurrentNodeLevel == -1){
				bExpand = false;  // Top node, which won't be shown...
			} else {
				// The last item one level up wrote its flag here, so an item without an expand
				// field inherits it. For example, a level-2 item reads index 2, written by the
				// last level-1 item.
				bExpand = expandFlags[Math.min(iCurrentNodeLevel, MAXLEVELS-1) + 0]; // Parent's expand flag.
			}
			// Stores the raw flag under the level as parsed, with levels past MAXLEVELS-1 taken as
			// MAXLEVELS-1 as below, and before CFTreeUserObject inverts it.
			expandFlags[Math.min(iCurrentNodeLevel, MAXLEVELS-1) + 1] = bExpand;

			// Create the tree node, hopefully in its rightful place in the tree.
			if (iCurrentNodeLevel > MAXLEVELS-1)
				iCurrentNodeLevel = MAXLEVELS-1; // Don't chance a crash in some other allocation.
			else if (iCurrentNodeLevel > iPreviousNodeLevel + 1)
				iCurrentNodeLevel = iPreviousNodeLevel + 1; // Go at most one level deeper than the previous node.

			// After clamping, a level-4 item that follows a level-1 item lands at level 2, as a
			// child of that level-1 item.
			CFTreeUserObject uo = new CFTreeUserObject(strDisplay, strValue, strUrlHref,
										strUrlArgs, bExpand, ii, ii2, m_bHighlightRef);

			tempNode = new DefaultMutableTreeNode(uo);
			// Level -1 items go under the root whatever came before; parentNode is left unchanged.
			if (iCurrentNodeLevel == -1) {
				// Shallowest Node--just add to topNode
				topNode.add(tempNode);
			} else if (iCurrentNodeLevel == iPreviousNodeLevel) {
				// Same level as the previous item, so it becomes a sibling under the same parent.
				parentNode.add(tempNode);
			} else if (iCurrentNodeLevel > iPreviousNodeLevel) {
				// Clamping allows only one level deeper, so the previous item becomes the parent.
				lastAddedNode.add(tempNode);
				parentNode = lastAddedNode;
			} else {
				// Climbs one parent per level. Going from level 3 back to level 1 climbs twice, so
				// the item joins the children of the last level-0 item.
				while (iCurrentNodeLevel < iPreviousNodeLevel) {
					--iPreviousNodeLevel;
					parentNode = (DefaultMutableTreeNode) parentNode.getParent();
				}
				parentNode.add(tempNode);
			}

			// Both are updated for every item, including level -1 items.
			iPreviousNodeLevel = iCurrentNodeLevel;
			lastAddedNode = tempNode;
		}
	}
}
