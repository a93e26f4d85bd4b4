/*
 * Starts the tree page and checks the tree built from TREEITEMS, which items start expanded, what
 * a selection posts, and what a link item shows. Items are found by their values through path and
 * clicked at the centre of their bounds. The last check paints the link renderer into an image to
 * find where the underline begins.
 */
package coldfusion.applets;

import static coldfusion.applets.Pages.applet;
import static coldfusion.applets.Pages.click;
import static coldfusion.applets.Pages.edt;
import static coldfusion.applets.Pages.find;
import static coldfusion.applets.Pages.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import browser.AppletHost;
import coldfusion.util.URLEncoder;

public class CFTreeAppletTest
{
	@After
	public void tearDown() throws Exception
	{
		Pages.closeAll();
	}

	/**
	 * The path to the item reached by following the given item values from the top level.
	 */
	private static TreePath path(JTree tree, String... values)
	{
		// Descends one level per value, keeping the last child whose value matches; with no match
		// node becomes null and the next step or getPath throws.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (String strValue : values)
		{
			DefaultMutableTreeNode parent = node;
			node = null;
			for (int i = 0; i < parent.getChildCount(); i++)
			{
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
				if (strValue.equals(((CFTreeUserObject) child.getUserObject()).getValue()))
					node = child;
			}
		}
		return new TreePath(node.getPath());
	}

	private static void clickItem(JTree tree, String... values) throws Exception
	{
		clickItem(tree, 0, values);
	}

	private static void clickItem(JTree tree, int iModifiers, String... values) throws Exception
	{
		// Reads the item's bounds on the event thread, then clicks once at their centre with the
		// given modifier mask.
		Rectangle r = edt(() -> tree.getPathBounds(path(tree, values)));
		click(tree, new Point(r.x + r.width / 2, r.y + r.height / 2), 1, iModifiers);
	}

	@Test
	public void treeItemsBecomeTheTree() throws Exception
	{
		JTree tree = find(applet(Pages.start("tree.html")), JTree.class);
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		assertEquals(2, root.getChildCount());
		// An item shows its text, not its value: Computer displays as My Computer, readme as
		// readme.txt.
		assertEquals("My Computer", root.getChildAt(0).toString());
		TreePath readme = path(tree, "Computer", "C", "readme");
		assertEquals("readme.txt", readme.getLastPathComponent().toString());
		assertEquals(2, ((TreeNode) path(tree, "Computer", "C").getLastPathComponent()).getChildCount());
		assertEquals(0, ((TreeNode) path(tree, "Computer", "A").getLastPathComponent()).getChildCount());
		// readme is visible at start, so its ancestors are expanded, while Network and server1
		// stay closed.
		assertTrue(edt(() -> tree.isVisible(readme)));
		assertFalse(edt(() -> tree.isExpanded(path(tree, "Network"))));
		assertFalse(edt(() -> tree.isExpanded(path(tree, "Network", "server1"))));

		// A VALUE path of item values opens the tree down to that item and leaves Computer closed.
		JTree opened = find(applet(Pages.start("tree.html", "VALUE", "Network/server1/share")), JTree.class);
		assertTrue(edt(() -> opened.isVisible(path(opened, "Network", "server1", "share"))));
		assertFalse(edt(() -> opened.isExpanded(path(opened, "Computer"))));

		// levels past 19 are clamped to 19
		StringBuilder sbItems = new StringBuilder();
		// Each item is its level, \001 and v plus the level, items joined by \002; v19, v20 and
		// v21 all land under v18, giving depth 20 and three children.
		for (int iLevel = 0; iLevel <= 21; iLevel++)
			sbItems.append(iLevel == 0 ? "" : "\002").append(iLevel).append("\001v").append(iLevel);
		JTree deep = find(applet(Pages.start("tree.html", "TREEITEMS", URLEncoder.encode(sbItems.toString()))), JTree.class);
		assertEquals(20, ((DefaultMutableTreeNode) deep.getModel().getRoot()).getDepth());
		assertEquals(3, ((TreeNode) path(deep, "v0", "v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9", "v10",
			"v11", "v12", "v13", "v14", "v15", "v16", "v17", "v18").getLastPathComponent()).getChildCount());
	}

	@Test
	public void selectionPostsPathAndNode() throws Exception
	{
		Applet applet = applet(Pages.start("tree.html"));
		JTree tree = find(applet, JTree.class);
		clickItem(tree, "Computer", "C", "notes");
		// PATH joins item values from the top with /, and NODE is the clicked item's value.
		assertEquals("PATH=Computer/C/notes; NODE=notes", posted(applet));
		// a control-click empties the selection, and the form keeps the last value
		clickItem(tree, InputEvent.CTRL_DOWN_MASK, "Computer", "C", "notes");
		assertEquals(0, (int) edt(() -> tree.getSelectionCount()));
		assertEquals("PATH=Computer/C/notes; NODE=notes", posted(applet));

		// With ROOT NO and a backslash separator the path drops the top-level item unless that
		// item is the one clicked.
		Applet other = applet(Pages.start("tree.html", "ROOT", "NO", "SEPARATOR", "\\"));
		JTree otherTree = find(other, JTree.class);
		clickItem(otherTree, "Computer", "C", "notes");
		assertEquals("PATH=C\\notes; NODE=notes", posted(other));
		clickItem(otherTree, "Network");
		assertEquals("PATH=Network; NODE=Network", posted(other));
	}

	@Test
	public void linkItemShowsItsHrefWithTheKeyAndTarget() throws Exception
	{
		AppletHost host = Pages.start("tree.html");
		JTree tree = find(applet(host), JTree.class);
		// notes shows no document, so only the readme click adds one, with its value as the key
		// and target _blank.
		clickItem(tree, "Computer", "C", "notes");
		clickItem(tree, "Computer", "C", "readme");
		List<String> shown = host.getShownDocuments();
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).endsWith("/view.cfm?CFTREEITEMKEY=readme _blank"));

		// the link's underline starts where its text does, after the icon and the gap
		// in one task on the event thread, so no repaint of the tree reconfigures the shared renderer
		Object readme = path(tree, "Computer", "C", "readme").getLastPathComponent();
		int[] starts = edt(() -> {
			JLabel label = (JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, readme, false,
				false, true, 0, false);
			// The label gets its preferred size and is painted off screen so its pixels can be
			// scanned.
			label.setSize(label.getPreferredSize());
			BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
			label.paint(image.getGraphics());
			int iUnderlineStart = image.getWidth();
			// Scans the row half the font's ascent below the middle for the leftmost pixel in the
			// foreground colour.
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, image.getHeight() / 2 + label.getFontMetrics(label.getFont()).getMaxAscent() / 2)
					== label.getForeground().getRGB())
					iUnderlineStart = Math.min(iUnderlineStart, x);
			// Returns where the text should begin, icon width plus gap, beside the first underline
			// pixel found.
			return new int[] { label.getIcon().getIconWidth() + label.getIconTextGap(), iUnderlineStart };
		});
		assertEquals(starts[0], starts[1]);
	}
}
