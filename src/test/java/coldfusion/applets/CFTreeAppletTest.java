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
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import browser.AppletHost;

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
		Rectangle r = edt(() -> tree.getPathBounds(path(tree, values)));
		click(tree, new Point(r.x + r.width / 2, r.y + r.height / 2), 1);
	}

	@Test
	public void treeItemsBecomeTheTree() throws Exception
	{
		JTree tree = find(applet(Pages.start("tree.html")), JTree.class);
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		assertEquals(2, root.getChildCount());
		assertEquals("My Computer", root.getChildAt(0).toString());
		TreePath readme = path(tree, "Computer", "C", "readme");
		assertEquals("readme.txt", readme.getLastPathComponent().toString());
		assertEquals(2, ((TreeNode) path(tree, "Computer", "C").getLastPathComponent()).getChildCount());
		assertEquals(0, ((TreeNode) path(tree, "Computer", "A").getLastPathComponent()).getChildCount());
		assertTrue(edt(() -> tree.isVisible(readme)));
		assertFalse(edt(() -> tree.isExpanded(path(tree, "Network"))));
		assertFalse(edt(() -> tree.isExpanded(path(tree, "Network", "server1"))));

		JTree opened = find(applet(Pages.start("tree.html", "VALUE", "Network/server1/share")), JTree.class);
		assertTrue(edt(() -> opened.isVisible(path(opened, "Network", "server1", "share"))));
		assertFalse(edt(() -> opened.isExpanded(path(opened, "Computer"))));
	}

	@Test
	public void selectionPostsPathAndNode() throws Exception
	{
		Applet applet = applet(Pages.start("tree.html"));
		JTree tree = find(applet, JTree.class);
		clickItem(tree, "Computer", "C", "notes");
		assertEquals("PATH=Computer/C/notes; NODE=notes", posted(applet));

		applet = applet(Pages.start("tree.html", "ROOT", "NO", "SEPARATOR", "\\"));
		tree = find(applet, JTree.class);
		clickItem(tree, "Computer", "C", "notes");
		assertEquals("PATH=C\\notes; NODE=notes", posted(applet));
		clickItem(tree, "Network");
		assertEquals("PATH=Network; NODE=Network", posted(applet));
	}

	@Test
	public void linkItemShowsItsHrefWithTheKeyAndTarget() throws Exception
	{
		AppletHost host = Pages.start("tree.html");
		JTree tree = find(applet(host), JTree.class);
		clickItem(tree, "Computer", "C", "notes");
		clickItem(tree, "Computer", "C", "readme");
		List<String> shown = host.getShownDocuments();
		assertEquals(1, shown.size());
		assertTrue(shown.get(0), shown.get(0).endsWith("/view.cfm?CFTREEITEMKEY=readme _blank"));
	}
}
