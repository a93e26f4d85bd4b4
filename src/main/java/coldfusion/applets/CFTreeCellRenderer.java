package coldfusion.applets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * One renderer instance paints every cell, so each call rewrites every per-node setting. Where a
 * node sets nothing, the saved look-and-feel values are restored; otherwise one node's icons or
 * colour would carry over to the next.
 */
class CFTreeCellRenderer extends DefaultTreeCellRenderer {
  	public Component getTreeCellRendererComponent(JTree tree,
													Object value,
													boolean sel,
													boolean expanded,
													boolean leaf,
													int row,
													boolean hasFocus) {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
		Object userObject = node.getUserObject();
		if (userObject instanceof CFTreeUserObject) {
			CFTreeUserObject cfNode = (CFTreeUserObject)userObject;

			// Captured once, before the first override, so the saved values are the look-and-feel
			// defaults rather than a node's.
			if (!m_bDefaultsSaved) 
				saveDefaults();

			// Color the node text.
			if (cfNode.getHighlightRef() && cfNode.getUrlHref() != null) {
				m_bUnderline = true;
				// Only the non-selected text colour changes; a selected link uses the normal
				// selection colour.
				setTextNonSelectionColor(Color.blue);
				if (cfNode.getLinkHasBeenTraversed())
					setTextNonSelectionColor(Color.cyan);
			}
			else {
				m_bUnderline = false;
				setTextNonSelectionColor(m_colorTextDefault);
			}

			// Set the node icons; if closed or leaf icon not set in cfNode, use the defaults.
			if (cfNode.getImageStdIcon() != null) {
				if (leaf)
					this.setLeafIcon(cfNode.getImageStdIcon());
				else
					this.setClosedIcon(cfNode.getImageStdIcon());  //Leaf and closed are the same.
			}
			else {
				if (leaf)
					this.setLeafIcon(m_iconLeafDefault);
				else
					this.setClosedIcon(m_iconClosedDefault);
			}

			// Open icon is distinct...
			if (cfNode.getImageOpenIcon() != null)
				this.setOpenIcon(cfNode.getImageOpenIcon());
			else if (cfNode.getImageStdIcon() != null)
				this.setOpenIcon(cfNode.getImageStdIcon());
			else
				this.setOpenIcon(m_iconOpenDefault);
		}

      // Must follow the setters: super picks the leaf, open or closed icon from the node state and
      // applies the text colour.
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      return (this);
	}

	private void saveDefaults() {
		m_colorTextDefault = getTextNonSelectionColor();
		m_iconClosedDefault = getClosedIcon();
		m_iconOpenDefault = getOpenIcon();
		m_iconLeafDefault = getLeafIcon();
		m_bDefaultsSaved = true;
	}
	private boolean m_bDefaultsSaved = false;
	private Color m_colorTextDefault = null;
	private Icon m_iconClosedDefault = null;
	private Icon m_iconOpenDefault = null;
	private Icon m_iconLeafDefault = null;
	/**
	 * Set for each cell in getTreeCellRendererComponent and read when that cell is painted.
	 */
	private boolean m_bUnderline = false;

	// Paints the label, then underlines its text when the node is a highlighted link.
	public void paintComponent(Graphics g) {

		super.paintComponent(g); // Paint the basics before the underline...

		if (m_bUnderline) {
			// Do the underline...
			if (this instanceof JLabel) {
				CFCtrlUtils.underlineTextInLabel(this, g);
			}
		}
	}
}
