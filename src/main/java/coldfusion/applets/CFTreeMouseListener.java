/*
 * Handles single clicks over a tree row: when the node has an href, marks it traversed and passes
 * its href, URL args, value and the append-key flag to CFCtrlUtils.jumpToHyperlink under the key
 * CFTREEITEMKEY.
 */
package coldfusion.applets;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JApplet;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

// Follows the link of a tree node when the node is clicked.

class CFTreeMouseListener extends MouseAdapter {

	JApplet m_applet;
	CFTree m_tree;
	boolean m_bAppendKey;

	CFTreeMouseListener(JApplet applet, CFTree tree, boolean bAppendKey) {
		super();
		m_applet = applet;
		m_tree = tree;
		m_bAppendKey = bAppendKey;
	}

	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() == 1) { // Single click
			// Null when the click lands outside every row, such as blank space below the last
			// node.
			TreePath path = m_tree.getPathForLocation(event.getX(), event.getY());
			if (path != null) {
				CFTreeUserObject uo =
					(CFTreeUserObject) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if (uo.getUrlHref() != null) {
					// Lets CFTreeCellRenderer draw this link cyan instead of blue on later
					// repaints.
					uo.setLinkHasBeenTraversed();
					CFCtrlUtils.jumpToHyperlink(m_applet, "CFTREEITEMKEY",
								uo.getUrlHref(), uo.getUrlArgs(), m_bAppendKey, uo.getValue());
				}
			}
		}
	}
}
