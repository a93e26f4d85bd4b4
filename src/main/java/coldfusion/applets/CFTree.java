/*
 * Holds a JTree, either added directly to the panel or placed inside a JScrollPane whose vertical
 * and horizontal bars are each shown always or never. Most methods pass straight through to the
 * tree. Sizing goes to the scroll pane when one exists, while colour, font and border go to the
 * tree. Until the constructor sets m_bInited, the setters leave the tree alone and the getters
 * return null, except getFont, which falls back to the panel's own font.
 */
package coldfusion.applets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/*
 * The CFTree control is a container for a tree component, optionally
 * wrapped in a JScrollPane when scrollbars are requested.
 */
public class CFTree extends JPanel {


	/**
	 * Either flag creates the scroll pane; for example, (true, false) gives a vertical bar that is
	 * always shown and no horizontal bar.
	 */
	CFTree(boolean bVScroll, boolean bHScroll)
	{
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		m_tree = new JTree();
	    m_bInited = true;

		if (!bVScroll && !bHScroll)
		{
		   add(m_tree);
		} else
		{
		   m_scrollPane = new JScrollPane(m_tree,
                  		                  bVScroll ? JScrollPane. VERTICAL_SCROLLBAR_ALWAYS : JScrollPane.VERTICAL_SCROLLBAR_NEVER,
		                                  bHScroll ? JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS : JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		   add(m_scrollPane);
		}
	}

	/**
	 * Super is not called, so the size is applied to the single child, and the FlowLayout then
	 * sizes the panel from that child.
	 */
	public void setPreferredSize(Dimension d)
	{
		if (!m_bInited)
		   return;

		if (m_scrollPane != null)
           m_scrollPane.setPreferredSize(d);
		else
		   m_tree.setPreferredSize(d);
	}

	public void makeVisible(TreePath tp)
	{
		if (!m_bInited)
		   return;

	    m_tree.makeVisible(tp);
	}

	public void addTreeSelectionListener(TreeSelectionListener tsl)
	{
		if (!m_bInited)
		   return;

		m_tree.addTreeSelectionListener(tsl);
	}

	/**
	 * The mouse listener goes on the tree rather than the panel, so event coordinates are relative
	 * to the tree, which is the space getPathForLocation expects.
	 */
	public void addMouseListener(MouseListener ml)
	{
		if (!m_bInited)
		   return;

	    m_tree.addMouseListener(ml);
	}

	public TreePath getPathForLocation(int x, int y)
	{
		if (!m_bInited)
		   return null;

		return m_tree.getPathForLocation(x,y);
	}

	public void setCellRenderer(TreeCellRenderer tcr)
	{
		if (!m_bInited)
		   return;

		m_tree.setCellRenderer(tcr);
	}

	public TreeSelectionModel getSelectionModel()
	{
		if (!m_bInited)
		   return null;

		return m_tree.getSelectionModel();
	}

	public void setModel(TreeModel tm)
	{
		if (!m_bInited)
		   return;

		m_tree.setModel(tm);
	}

	public TreeModel getModel()
	{
		if (!m_bInited)
		   return null;

		return m_tree.getModel();
	}

	public void setRootVisible(boolean b)
	{
		if (!m_bInited)
		   return;

		m_tree.setRootVisible(b);
	}

	public void setForeground(Color color)
	{
		super.setForeground(color);

		if (!m_bInited)
		   return;

		m_tree.setForeground(color);
	}

	public void setBackground(Color color)
	{
		super.setBackground(color);

		if (!m_bInited)
		   return;

		m_tree.setBackground(color);
	}

	public void setFont(Font f)
	{
		super.setFont(f);

		if (!m_bInited)
		   return;

		m_tree.setFont(f);
	}

	public Font getFont()
	{
		if (!m_bInited)
		   return super.getFont();

		return m_tree.getFont();
	}

	/**
	 * The border is applied to the tree only and super is not called, so the panel itself gets no
	 * border, including any border set while JPanel is being constructed.
	 */
	public void setBorder(Border border)
	{
		if (!m_bInited)
		   return;

        m_tree.setBorder(border);
	}


	/**
	 * Set to true in the constructor before the tree is added to the panel; it is false only while
	 * JPanel's constructor runs the overridden setters.
	 */
	private boolean    m_bInited = false;
	private JTree      m_tree;
	private JScrollPane  m_scrollPane;

};
