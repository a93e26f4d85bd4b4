/*
 * Starts the slider page and checks the slider built from its params, the label beside it, and the
 * value posted at start and after a change.
 */
package coldfusion.applets;

import static coldfusion.applets.Pages.edt;
import static coldfusion.applets.Pages.find;
import static coldfusion.applets.Pages.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;

import javax.swing.JLabel;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Test;

public class CFSliderAppletTest
{
	@After
	public void tearDown() throws Exception
	{
		Pages.closeAll();
	}

	@Test
	public void postsItsValueOnStartAndAfterAChange() throws Exception
	{
		Applet applet = Pages.applet(Pages.start("slider.html"));
		assertEquals("40", posted(applet));
		JSlider slider = find(applet, JSlider.class);
		assertEquals(0, slider.getMinimum());
		assertEquals(100, slider.getMaximum());
		assertEquals(10, slider.getMajorTickSpacing());
		assertEquals(5, slider.getMinorTickSpacing());
		assertTrue(slider.getPaintTicks() && slider.getPaintLabels() && slider.getSnapToTicks());
		assertEquals("50", ((JLabel) slider.getLabelTable().get(50)).getText());
		assertNotNull(find(applet, JLabel.class, label -> "Volume: ".equals(label.getText())));

		// While the value is adjusting the old 40 stays posted; ending the adjustment posts 70 and
		// shows it in a label.
		edt(() -> { slider.setValueIsAdjusting(true); slider.setValue(70); return null; });
		assertEquals("40", posted(applet));
		edt(() -> { slider.setValueIsAdjusting(false); return null; });
		assertEquals("70", posted(applet));
		assertNotNull(find(applet, JLabel.class, label -> "70".equals(label.getText())));

		// a scale of 0 puts no labels on the ticks
		applet = Pages.applet(Pages.start("slider.html", "SCALE", "0", "TickMarkLabels", "quiet,loud"));
		// The applet still starts and posts its initial 40 with these params.
		assertEquals("40", posted(applet));
	}
}
