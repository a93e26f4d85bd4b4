/*
 * Shows a JSlider below a row of three labels: prefix, current value and suffix. Range, tick,
 * label and orientation settings are passed on to the slider. Unless the slider is static, the
 * panel listens to its own slider so that the value label follows every move, and setValue also
 * refreshes that label. If both prefix and suffix are null, the label row is given zero height and
 * the value label holds blank text. The colour and font setters also pass the change on to the
 * child components.
 */
package coldfusion.applets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CFSlider extends JPanel implements ChangeListener
{

	/**
	 * Either label text may be null, and if both are null the label row is hidden. When bStatic is
	 * true, the value label changes only through setValue.
	 */
	CFSlider(String szLabelPrefix, String szLabelSuffix, boolean bStatic)
	{
		setLayout(new BorderLayout());
		setBorder(new BevelBorder(BevelBorder.LOWERED, Color.lightGray, Color.gray));

		m_labelPrefix = new JLabel(szLabelPrefix);
		m_labelValue = new JLabel();
		m_labelSuffix = new JLabel(szLabelSuffix);

		m_panelUpper = new JPanel();
		m_panelUpper.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		m_panelUpper.add(m_labelPrefix);
		m_panelUpper.add(m_labelValue);
		m_panelUpper.add(m_labelSuffix);

		add(m_panelUpper, BorderLayout.NORTH);
		m_slider = new JSlider();
		add(m_slider, BorderLayout.CENTER);

		if (!bStatic)
			m_slider.addChangeListener(this);

		m_bInited = true;

		if (szLabelPrefix == null && szLabelSuffix == null)
			m_bShowLabel = false;
		else
			m_bShowLabel = true;
	}

	public void setPreferredSize(Dimension dimension)
	{
		super.setPreferredSize(dimension);

	    // Only the label row is adjusted here, and only when labels are hidden; a visible row
	    // keeps its natural height.
	    if (!m_bInited)
  		   return;

		if (!m_bShowLabel)
		{
            // Zero height hides the label row, and the requested width is kept.
            m_panelUpper.setPreferredSize(new Dimension(dimension.width, 0));
		}
	}

	public void stateChanged(ChangeEvent ce)
	{
		JSlider slider = (JSlider)ce.getSource();
		String str = "";

	    if (m_bShowLabel)
	      str = String.valueOf(slider.getValue());
	    else
		  str = EMPTY_STRING_HACK;

		m_labelValue.setText(str);
	}

	/**
	 * Moves the slider and also writes the value into the label directly, so the label updates
	 * even for a static slider that has no self-listener.
	 */
	public void setValue(int iValue)
	{
	    if (!m_bInited)
  		   return;

	    String str = "";

		if (m_bInited)
		   m_slider.setValue(iValue);

	    if (m_bShowLabel)
	       str = String.valueOf(iValue);
	    else
		   str = EMPTY_STRING_HACK;

		m_labelValue.setText(str);
	}

	public int getValue()
	{
    	if (!m_bInited)
  		   return 0;

	  return m_slider.getValue();
	}

	public void setMinimum(int iMin)
	{
    	if (!m_bInited)
  		   return;

		m_slider.setMinimum(iMin);
	}

	public void setMaximum(int iMax)
	{
    	if (!m_bInited)
  		   return;

		m_slider.setMaximum(iMax);
	}

	public void setPaintLabels(boolean bPaint)
	{
    	if (!m_bInited)
  		   return;

		m_slider.setPaintLabels(bPaint);
	}

	public void setPaintTicks(boolean b)
	{
    	if (!m_bInited)
  		   return;

		m_slider.setPaintTicks(b);
	}

	public void setMajorTickSpacing(int i)
	{
    	if (!m_bInited)
  		   return;

		m_slider.setMajorTickSpacing(i);
	}

	public void setMinorTickSpacing(int i)
	{
    	if (!m_bInited)
  		   return;

		m_slider.setMinorTickSpacing(i);
	}

	public void setSnapToTicks(boolean b)
	{
    	if (!m_bInited)
  		   return;

		m_slider.setSnapToTicks(b);
	}

	public void setLabelTable(Hashtable h)
	{
    	if (!m_bInited)
  		   return;

		m_slider.setLabelTable(h);
	}

	public void setOrientation(int i)
	{
    	if (!m_bInited)
  		   return;

		m_slider.setOrientation(i);
	}

	/**
	 * Listeners are attached to the inner slider, so the event source they receive is the JSlider,
	 * not this panel.
	 */
	public void addChangeListener(ChangeListener cl)
	{
	    if (!m_bInited)
  		   return;

		m_slider.addChangeListener(cl);
	}


	public int getMinimum()
	{
    	if (!m_bInited)
		   return 0;

		return m_slider.getMinimum();
	}

	public int getMaximum()
	{
	    if (!m_bInited)
		   return 0;

		return m_slider.getMaximum();
	}

	public int getMajorTickSpacing()
	{
    	if (!m_bInited)
		   return 0;

		return m_slider.getMajorTickSpacing();
	}

	public void setForeground(Color color)
	{
		super.setForeground(color);

		if (!m_bInited)
		   return;

		m_panelUpper.setForeground(color);
		m_labelPrefix.setForeground(color);
		m_labelValue.setForeground(color);
		m_labelSuffix.setForeground(color);
		m_slider.setForeground(color);
	}

	public void setBackground(Color color)
	{
		super.setBackground(color);

		if (!m_bInited)
		   return;

		m_panelUpper.setBackground(color);
		m_labelPrefix.setBackground(color);
		m_labelValue.setBackground(color);
		m_labelSuffix.setBackground(color);
		m_slider.setBackground(color);
	}

	/**
	 * Only the three labels take the new font; the slider keeps its own.
	 */
	public void setFont(Font f)
	{
		super.setFont(f);

		if (!m_bInited)
		   return;

		m_labelPrefix.setFont(f);
		m_labelValue.setFont(f);
		m_labelSuffix.setFont(f);
	}

	/**
	 * After initialisation, the font is read from the prefix label, which setFont keeps in step
	 * with the other labels.
	 */
	public Font getFont()
	{
		if (!m_bInited)
		   return super.getFont();

		return m_labelPrefix.getFont();
	}

	/**
	 * Stays false while JPanel's constructor runs, and that constructor can call the overridden
	 * colour and font setters before the child fields are assigned. Every override checks this
	 * flag before touching children.
	 */
	private  boolean		 m_bInited = false;
	private  final JPanel    m_panelUpper;
	private  final JLabel    m_labelPrefix;
	private  final JLabel    m_labelValue;
	private  final JLabel    m_labelSuffix;
	private  final JSlider   m_slider;
	private  final boolean   m_bShowLabel;
// Blank text shown in the value label when no label is displayed
	private  final String    EMPTY_STRING_HACK = "   ";

};
