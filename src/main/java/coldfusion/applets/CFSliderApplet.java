package coldfusion.applets;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CFSliderApplet extends CFBaseApplet implements ChangeListener
{
    private CFSlider m_slider;

	public void init()
	{ 
		//begin build
		String szLabelPrefix = getParameter("LABELPREFIX");
		String szLabelSuffix = getParameter("LABELSUFFIX");
		
		boolean bStatic = false;
		String szStatic = getParameter("STATICLABEL");
		if (szStatic != null)
		   bStatic = CFCtrlUtils.convertStrToBool(szStatic);
		
		// The slider has to exist before super.init, which receives it.
		m_slider = new CFSlider(szLabelPrefix, szLabelSuffix, bStatic);

		super.init(m_slider);

        String szRangeMin = getParameter("RANGEMIN");
        if (szRangeMin != null)
        {
           // A result of -1 means the parameter could not be used, so it is ignored.
           int i = CFCtrlUtils.convertDecStrToCardinal(szRangeMin);
           if (i != -1)
           {
               m_slider.setMinimum(i);
			   // Moves the value to the new minimum so the initial value lies inside the range.
			   m_slider.setValue(i);
		   }
        }

        String szRangeMax = getParameter("RANGEMAX");
        if (szRangeMax != null)
        {
           int i = CFCtrlUtils.convertDecStrToCardinal(szRangeMax);
           if (i != -1)
           	   m_slider.setMaximum(i);
		}

        // VALUE is applied after both range limits, so JSlider does not clamp it to the default
        // range.
        String szValue = getParameter("VALUE");
        if (szValue != null)
        {
           int i = CFCtrlUtils.convertDecStrToCardinal(szValue);
           if (i != -1)
              m_slider.setValue(i);
		}

        String szVertical = getParameter("VERTICAL");
        if (szVertical != null && CFCtrlUtils.convertStrToBool(szVertical))
              m_slider.setOrientation(JSlider.VERTICAL);

        String szScale = getParameter("SCALE");
        if (szScale != null)
        {
           // Tick and label parameters are read only when SCALE is a usable number.
           int i = CFCtrlUtils.convertDecStrToCardinal(szScale);
           if (i != -1)
           {
              m_slider.setMajorTickSpacing(i);
              m_slider.setSnapToTicks(true);

              String szTickMarkMajor = getParameter("TickMarkMajor");
              if (szTickMarkMajor != null && CFCtrlUtils.convertStrToBool(szTickMarkMajor) == true)
                 m_slider.setPaintTicks(true);

              String szTickMarkMinor = getParameter("TickMarkMinor");
              if (szTickMarkMinor != null && CFCtrlUtils.convertStrToBool(szTickMarkMinor) == true)
              {
                 m_slider.setPaintTicks(true);
                 // Integer division, so scale 5 gives minor spacing 2 and scale 1 gives 0.
                 m_slider.setMinorTickSpacing(i/2);
              }

			// Tick Mark Labels
              boolean bAutoLabels = false;
              Vector v = new Vector();
              String szTickMarkLabels = getParameter("TickMarkLabels");
              if (szTickMarkLabels != null)
                 bAutoLabels = parseSliderLabelList(szTickMarkLabels, v);

            // Check for image paramater
              Vector vi = new Vector();
              String szImages = getParameter("TickMarkImages");
              if (szImages != null)
                 parseSliderImageList(szImages, vi);


			// Set the paint labels flag
              if ( bAutoLabels || !vi.isEmpty() || !v.isEmpty() )
              {
              		m_slider.setPaintLabels(true);
              		// Build the custom labels
              		if ( !vi.isEmpty() || !v.isEmpty() )
              		{
              			Hashtable ht = buildCustomLabels(bAutoLabels,v,vi);

              			// Associate the custom labels
              			if ( ht != null )
              				m_slider.setLabelTable(ht);
              		}
              }
          }
      }

	  // Added after all initial setters, so setup does not post values. The current value is then
	  // sent once.
	  m_slider.addChangeListener(this);

	  // we need to make sure the FORM parameter
	  // is most current
	  String szSliderValue = String.valueOf(m_slider.getValue());	
	  setBrowserFormParam(szSliderValue);
	}


	public void stateChanged(ChangeEvent ce)
	{
		JSlider slider = (JSlider)ce.getSource();

		//set the browser with changed value
		if (!slider.getValueIsAdjusting())
		{
			String szSliderValue = String.valueOf(slider.getValue());	
			setBrowserFormParam(szSliderValue);
		}
	}

	/**
	 * Build custom labels object
	 * @param bAutoLabels Whether numeric labels are generated
	 * @param vszLabelVector The label list
	 * @param viImageVector The image list
	 * @return Hashtable containing custom labels, or null if none.
	 */
	private Hashtable buildCustomLabels(boolean bAutoLabels, Vector vszLabelVector, Vector viImageVector)
	{
		// Get current properties to determine size parameters
		int iTickSpacing = m_slider.getMajorTickSpacing();
		int iOrigin = m_slider.getMinimum();
		int iEnd = m_slider.getMaximum();

		// Make sure target length >= 0, spacing > 0, and there is enough visual room for at least 2 labels
    	if (iEnd < iOrigin || iOrigin < 0 || iTickSpacing <= 0 || iEnd - iOrigin < iTickSpacing)
    		return null;

    	// Build the auto labels if required
    	if (bAutoLabels)
    	{
    		// Auto labels replace any manual list with tick values. For example, min 0, max 10 and
    		// spacing 5 give "0", "5", "10".
    		vszLabelVector.clear();
    		for (int i = iOrigin; i <= iEnd; i += iTickSpacing)
         		vszLabelVector.add(Integer.toString(i));
		}

		Hashtable ht = new Hashtable();

		Enumeration enumImageUrl = viImageVector.elements();
		Enumeration enumLabel = vszLabelVector.elements();
		ImageIcon imageIcon = null;
		String szLabel = null;

		// One entry per major tick. When a list runs out, its last item repeats for the remaining
		// ticks. A list that is empty from the start gives null text or icon.
		for (int i = iOrigin; i <= iEnd; i += iTickSpacing)
		{
			// Get next image
			if ( enumImageUrl.hasMoreElements() )
				imageIcon = (ImageIcon)enumImageUrl.nextElement();

			// Get next label
			if ( enumLabel.hasMoreElements() )
				szLabel = (String)enumLabel.nextElement();

			ht.put(new Integer(i),new JLabel(szLabel, imageIcon,SwingConstants.LEFT));
		}

		if ( ht.isEmpty() )
			ht = null;

		return ht;
	}

	/**
	 * Parse the Tick Mark Labels attribute list or set automatic Labels
	 * @param szLabels The TickMarkLabels attribute
	 * @param vszList The return list
	 * @return Boolean value indicating if auto labels are set.
	 */
	private boolean parseSliderLabelList(String szLabels, Vector vszList)
	{
		// Check list wise first
		boolean bAutoLabels = false;
		boolean bNoLabels = false;
		// Tokens are not trimmed, so spaces after commas stay in the labels.
		StringTokenizer st = new StringTokenizer(szLabels.trim(), ",");
    	int nTokens = st.countTokens();

    	String szToken = null;

    	// Check the first/only token, perform no 'shift'
    	if ( nTokens > 0 )
     		szToken = st.nextToken();

		// If one element only passed, may be logical false keyword
    	if (nTokens == 1)
   		{
    		String sz = szToken.trim().toUpperCase();
            if (sz.equals("NO") || sz.equals("FALSE") || sz.equals("F"))
            {
    		    vszList.clear();
    		    bNoLabels = true;
            }
   			else if (sz.equals("NUMERIC") || sz.equals("YES") || sz.equals("TRUE") || sz.equals("T"))
    		{
     			bAutoLabels = true;
     			vszList.clear();
     		}
   		}

		// Build list of seperate manual labels
        if (!bNoLabels && !bAutoLabels)
   	    {
       		while (szToken != null)
       		{
       			vszList.add(szToken);
       			szToken = null;
       			if ( st.hasMoreTokens() )
       				szToken = st.nextToken();
       		}

   	    }
   		return bAutoLabels;
	}

	/**
	 * Parse the TickMarkImages slider attribute
	 * @param szImages The TickMarkImage attribute
	 * @param vImageList The return list
	 */
	private void parseSliderImageList(String szImages, Vector  vImageList)
	{
		StringTokenizer st = new StringTokenizer(szImages, ",");
		// Parse each break out each image URL
		while(st.hasMoreTokens())
		{
			// Convert string to an imageIcon
			ImageIcon imageIcon = CFCtrlUtils.convertStringToImageIcon(this, st.nextToken());
			// Entries that cannot be converted are dropped, so later images move onto earlier
			// ticks.
			if ( imageIcon != null )
				vImageList.add(imageIcon);
		}
	}

}
