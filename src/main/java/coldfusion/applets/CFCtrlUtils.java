/*
 * Static helpers for applet controls that turn string parameters into AWT and Swing values
 * (colors, look-and-feel codes, integers, booleans, fonts, image icons) and that follow
 * hyperlinks, underline label text, measure strings and check the running JRE. Most parsers return
 * UNSET or a caller-supplied default on unrecognised input rather than throwing.
 * convertStringToImageIcon and jumpToHyperlink both resolve strings through
 * convertAbsoluteOrRelativeUrlStringToUrl, which needs the applet for relative paths. isInvalidJre
 * and runBadJreMessage share MINIMUM_JVM_VERSION: the first decides whether the running version is
 * too old, and the second fills a container with the error text.
 */
package coldfusion.applets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class CFCtrlUtils
{

  //
  //  Public constant values
  //

  public static final int UNSET      = -1;  // flags value as unset
  /**
   * FAILED and UNSET share the value -1, so a parser returning -1 for the input "-1" looks the
   * same as one that rejected its input.
   */
  public static final int FAILED     = -1;
  public static final int SUCCESS    =  0;

  /**
   * Codes returned by convertStrToLookAndFeelType.
   */
  public static final int MOTIF   = 0;
  public static final int WINDOWS = 1;
  public static final int METAL   = 2;


  //
  //  Public Methods
  //

  public static Color convertStringToColor( String str )
  {
    // Strings that are neither hex nor a known color name fall back to light gray.
    return convertStringToColor( str, Color.lightGray );
  }

  public static int convertStrToLookAndFeelType( String str ) {
      int type = UNSET;
      // Trimming and uppercasing let " metal " match METAL; a null string throws a
      // NullPointerException here.
      str = str.trim().toUpperCase();

      if ( str.equals( "MOTIF" ) )
          type = MOTIF;
      else if ( str.equals( "WINDOWS" ) )
          type = WINDOWS;
      else if ( str.equals( "METAL" ) )
          type = METAL;

      // Any other name, including an empty string, yields UNSET.
      return type;
  }

  public static Color convertStringToColor(String str, Color defColor)
  {
    Color ret = defColor;
    int color_val;

    // Hex is tried first, and the assignment also leaves str trimmed and uppercased for the name
    // checks below. For example, "ff0000" parses to 16711680, which is pure red. "-1" parses to
    // UNSET and so falls through to the names and then to the default.
    if ( ( color_val = convertHexStrToCardinal( str = str.trim().toUpperCase() ) ) != UNSET )
      ret = new Color( color_val );
    else
      if ( str.equals( "BLACK" ) )
        ret = Color.black;
      else
        if ( str.equals( "MAGENTA" ) )
          ret = Color.magenta;
        else
          if ( str.equals( "CYAN" ) )
            ret = Color.cyan;
          else
            if ( str.equals( "ORANGE" ) )
              ret = Color.orange;
            else
              if ( str.equals( "DARKGRAY" ) )
                ret = Color.darkGray;
              else
                if ( str.equals( "PINK" ) )
                  ret = Color.pink;
                else
                  if ( str.equals( "GRAY" ) )
                    ret = Color.gray;
                  else
                    if ( str.equals( "WHITE" ) )
                      ret = Color.white;
                    else
                      if ( str.equals( "LIGHTGRAY" ) )
                        ret = Color.lightGray;
                      else
                        if ( str.equals( "YELLOW" ) )
                          ret = Color.yellow;
                        else
                          if ( str.equals( "RED" ) )
                            ret = Color.red;
                          else
                            if ( str.equals( "BLUE" ) )
                              ret = Color.blue;
    // An unknown name returns defColor unchanged, which may be null if the caller passed null.
    return ret;
  }

 /*
  *  convertDecStrToCardinal()
  *
  */
  public static int  convertDecStrToCardinal(String str)
  {
    int    res = UNSET;

    try
    {
      // Integer.parseInt throws NumberFormatException for null as well as for text such as "12px",
      // so both return UNSET.
      res = Integer.parseInt(str);
    }
    catch (NumberFormatException e)
    {
      // leave the default value for the return
    }

    return(res);
  }

 /*
  *  convertStrToBool()
  *
  */
  public static boolean  convertStrToBool(String str)
  {
     boolean  res = false;

     if (str != null)
     {
       str = str.trim().toUpperCase();

       // Only these four words count as true after trimming and ignoring case; null, "1" and "ON"
       // all give false.
       if ( str.equals("Y")    ||
            str.equals("YES")  ||
            str.equals("T")    ||
            str.equals("TRUE")  )
         res = true;
     }

     return(res);
  }


 /*
  *  synthesizeNewFont()
  *
  */
  public static Font synthesizeNewFont(Font baseFont, String name, String size, String style)
  {
    // When nothing is overridden, the caller gets the same baseFont object back.
    Font  newFont  = baseFont;

    boolean  newName   = false;
    boolean  newStyle  = false;
    boolean  newSize   = false;

    int      newStyleFlags = 0;

    int      newSizeVal = UNSET;

    if (name != null)                                    // track a supplied font name...
    {
      name = name.trim();

      // A name that is empty after trimming keeps the base font's name.
      if (name.length() > 0)
        newName = true;
    }

    if (size != null)                                    // track a supplied font size...
    {
      try
      {
        // The size must be a positive decimal integer; "0", "-3" and "12pt" all keep the base
        // size.
        newSizeVal = Integer.parseInt(size);

        if (newSizeVal > 0)
          newSize = true;
      }
      catch (NumberFormatException e)
      {
        //
        //  Intentionally fall through...
        //   - leave 'newSize' flag reset
        //   - newSizeVal is UNSET
        //
      }
    }

    if ( style != null )                                  // track the style modifiers BOLD & ITALIC...
    {
      // Substring matching means "BoldItalic" sets both flags. A style naming only BOLD replaces
      // the base style, so an italic base loses its italics, and "plain" keeps the base style.
      String  upperStyle = style.toUpperCase();

      if (upperStyle.indexOf("BOLD") >= 0)
      {
        newStyleFlags |= Font.BOLD;
        newStyle = true;
      }

      if (upperStyle.indexOf("ITALIC") >= 0)
      {
        newStyleFlags |= Font.ITALIC;
        newStyle  = true;
      }
    }

    if (newName || newSize || newStyle)
    {
      // Each attribute comes from baseFont unless it was overridden. For example, with a Dialog
      // PLAIN 12 base, size "14" and style "italic", the result is Dialog ITALIC 14.
      newFont = new Font(newName  ? name : baseFont.getName(),
                         newStyle ? newStyleFlags : baseFont.getStyle(),
                         newSize  ? newSizeVal : baseFont.getSize());
    }

    return(newFont);
  }

 /*
  *  convertStringToImageIcon()
  *
  *  Convert and string description of an image -- from either a
  *  well-known image value (e.g. 'folder', 'computer', etc.) or
  *  a URL -- to a Java ImageIcon object.
  *
  */
  public static ImageIcon  convertStringToImageIcon(JApplet jApplet,
                                                    String  imageStr)
  {
    ImageIcon  image = null;

    URL     imageUrl = null;
    boolean needTrackerLoad = false;

    if ( (imageStr != null) && (imageStr.length() > 0) )
    {
      String knownImagePath = null;

      imageStr = imageStr.trim();

      // Known names, case-insensitive, map to classpath resources; any other string is treated as
      // an absolute or relative URL.
      knownImagePath = convertStringToKnownImagePath(imageStr);

      if ( knownImagePath != null )
        imageUrl = CFBaseApplet.class.getResource(knownImagePath);
      else
      {
        // Only URL images are waited on and checked; built-in resources are used as soon as the
        // image is created.
        needTrackerLoad = true;
        imageUrl = convertAbsoluteOrRelativeUrlStringToUrl(jApplet, imageStr);
      }

      if (imageUrl != null)
      {
        Image bareImage = null;
        // The applet's getImage is used when an applet exists; otherwise the default Toolkit loads
        // the image.
        if (jApplet != null) {
            bareImage = jApplet.getImage(imageUrl);
        } else {
            bareImage = Toolkit.getDefaultToolkit().getImage( imageUrl );
        }

        if (bareImage != null)
        {
          if (needTrackerLoad)
          {
            // MediaTracker needs a component, so a throwaway JLabel serves when there is no
            // applet.
            MediaTracker tracker = new MediaTracker(jApplet != null ? jApplet : new JLabel());

            tracker.addImage(bareImage, 0);
          
            try
            {
              // This blocks until the image finishes loading or errors; an interruption simply
              // continues to the width check.
              tracker.waitForID(0);
            }
            catch (InterruptedException e)
            {
              // fall through...
            }

            //
            //  Conditionally discard this image if the load failed...
            //

            if (bareImage.getWidth(null) <= 0)
            {
              // A width of zero or -1 after waiting means the load failed, so the image is
              // released and null is returned.
              bareImage.flush();
              bareImage = null;
            }
          }

          if (bareImage != null)
            image = new ImageIcon(bareImage);
        }
      }
    }

    // The result is null for a null or empty string, an unresolvable URL or a failed load.
    return(image);
  }

 /*
  *  jumpToHyperlink()
  *
  */
  public static void jumpToHyperlink(JApplet  jApplet,
                                     String  control,
                                     String  url,
                                     String  target,
                                     boolean   appendCtrl,
                                     String  selection)
  {
    //
    //    alter URL as appropriate...
    //

    if ( appendCtrl )
    {
      String encSel = null;

      try
      {
         // Any exception from encoding, such as a null selection, leaves the URL unchanged.
         encSel = URLEncoder.encode(selection);
      }
      catch (Exception  e)
      {
         encSel = null;
      }

      if ( encSel != null )
      {
        String  pre      = "";
        String  newParam = "&";

        // This chooses the separator for the new parameter. For example, "page.cfm" with control
        // "tree" and selection "a b" becomes "page.cfm?tree=a+b", while "page.cfm?x=1" becomes
        // "page.cfm?x=1&tree=a+b".
        if ( url.indexOf('?') == -1 )
          newParam = "?";

        pre = url + newParam;

        pre += control;
        pre += '=';
        pre += encSel;

        url = pre;
      }
    }

    URL urlObj = convertAbsoluteOrRelativeUrlStringToUrl(jApplet, url);

    // A URL that is malformed, or relative with no applet, silently does nothing.
    if ( urlObj != null )
    {
      // With no target given, the document replaces the current frame.
      if ( target == null )
      target = "_self";
    
    jApplet.getAppletContext().showDocument(urlObj, target);
    }
    return;
  }

  /*
  *  underlineTextInLabel()
  *
  */
 public static void underlineTextInLabel(JLabel  label, Graphics g)
 {
   // The label's own font is used so the measured width matches the text Swing drew.
   FontMetrics  fontMetrics = g.getFontMetrics( label.getFont() );

   int  strWidth   = fontMetrics.stringWidth( label.getText() );
   int  labelWidth = label.getWidth();
   int  strHeight  = label.getHeight();

   int  x0 = 0;
   // This approximates the baseline of vertically centred text. For example, height 20 and max
   // ascent 12 give 10 + 6 = 16.
   int  y0 = strHeight/2 + fontMetrics.getMaxAscent()/2;

   int  x1 = 0;

   //
   //  Note that whatever padding is present to the left and right
   //  of the string (i.e. "bearing") is untracked here.
   //

   if ( label.getIcon() != null )
   {
     //
     //  If we have both a string and an icon, then the string
     //  starts after the icon and the gap between the icon
     //  and the text.  Note that the vertical location
     //  of the string seems to be automatically positioned relative
     //  to the text, so we are OK there for free...
     //

     x0 = label.getIcon().getIconWidth() + label.getIconTextGap();
   }
   else
   {
     //
     //  Position the text as aligned horizontally as an ALIGN_LEFT,
     //  an ALIGN_RIGHT, or an ALIGN_CENTER relative to the
     //  entire label as a whole.
     //

     switch ( label.getHorizontalAlignment() )
     {
       // Left-aligned text starts at x = 0.
       case SwingConstants.LEFT:
         // already set correctly...
         break;

       case SwingConstants.RIGHT:
         // For example, a label width of 100 and a text width of 40 give 58.
         x0 = labelWidth - strWidth - 2;
         // the small -2 offset keeps the underline inside the label
         break;

       case SwingConstants.CENTER:
         // Integer division: 100 / 2 - 40 / 2 gives 30.
         x0 = labelWidth / 2 - strWidth / 2;
         break;

       // LEADING, TRAILING and other alignments keep x = 0.
       default:
         // leave "up" to the default setting
         break; 
     }
   }

   // The line spans exactly the measured text width.
   x1 = x0 + strWidth;

   // The line is drawn in whatever colour g currently holds.
   g.drawLine(x0, y0, x1, y0);

   return;
 }  

  /*
 *  computeStringDisplayWidth()
 *
 */
public static int computeStringDisplayWidth(String str, Component comp)
{
  // The result stays UNSET when there is no component, no font or no metrics.
  int  width = UNSET;

  Font font  = null;

  if ( (comp != null) 
       && ((font = comp.getFont()) != null) )
  {
    FontMetrics  fontInfo = comp.getFontMetrics(font);

    if (fontInfo != null)
      width = fontInfo.stringWidth(str);
  }

  return(width);
}

 /*
  *  findParallelVectorEntry()
  *
  *  Return the entry in the "valsVec" list that is at the same index
  *  as the supplied "searchObj" has in the list "keyVec", or null if
  *  there is no such entry.
  *
  */
  public static Object findParallelVectorEntry(Vector keyVec,
                                               Vector valsVec,
                                               Object searchObj)
  {
    Object retVal = null;

    // indexOf compares with equals and finds the first matching key only.
    int matchIdx = keyVec.indexOf(searchObj);

    // This guards against valsVec being shorter than keyVec.
    if (matchIdx > -1 && matchIdx < valsVec.size())
      retVal = valsVec.elementAt(matchIdx);

    return(retVal);
  }
  
  public static String trimRight(String str) {
      String res = str;
      if (str != null) {
          int len = str.length();
          int st = len;
          // Only the space character is stripped, not tabs or newlines; for example, "ab  " stops
          // at st = 2, giving "ab".
          while (st > 0 && str.charAt(st - 1) == ' ') {
              st--;
          }
          // When there are no trailing spaces, the same string instance is returned; null input
          // returns null.
          if (st < len) {
              res = str.substring(0, st);
          }
          return res;
      }
      return res;
  }


 /*
  *  convertHexStrToCardinal()
  *
  */
  private static int  convertHexStrToCardinal(String str)
  {
    int    res = UNSET;

    try
    {
      // For example, "FFFFFF" gives 16777215. Values above 7FFFFFFF, such as "FFFFFFFF", overflow
      // int and return UNSET.
      res = Integer.parseInt(str, 16);
    }
    catch (NumberFormatException e)
    {
      // leave the default value for the return
    }

    return(res);
  }

 /*
  *  convertAbsoluteOrRelativeUrlStringToUrl()
  *
  */
  private static URL  convertAbsoluteOrRelativeUrlStringToUrl(JApplet applet,
                                                              String  url)
  {
    URL   newUrl = null;

    try
    {
      if (url.toLowerCase().startsWith("http://"))  // absolute URL given...
        newUrl = new URL(url);
      else
        if ( applet != null )                      // relative to CF page...
          newUrl = new URL(applet.getDocumentBase(), url);
    }
    catch (MalformedURLException e)  // return null...
    {
      newUrl = null;
    }

    return(newUrl);
  }

 /*
  *  convertStringToKnownImagePath()
  *
  */
  private static String convertStringToKnownImagePath(String keyStr)
  {
    String imagePath = null;

    // IMAGE_NAME_LIST and IMAGE_URL_LIST are parallel, so index i of one pairs with index i of the
    // other.
    for ( int i = 0; i < IMAGE_NAME_LIST.length; i++ )
    {
      if ( keyStr.equalsIgnoreCase(IMAGE_NAME_LIST[i]) )
      {
        imagePath = IMAGE_URL_LIST[i];
        break;
      }
    }

    return ( imagePath );
  }
  
  public static boolean isInvalidJre() {
      String jvmVersion = System.getProperty("java.version");
      CFJvmVersion cfjvmVersion = new CFJvmVersion(jvmVersion);
      // This returns true when the running java.version is below MINIMUM_JVM_VERSION.
      return !(cfjvmVersion.isAtLeast(MINIMUM_JVM_VERSION));
  }
  
  public static void runBadJreMessage(Container parent) {
      String jvmVerError = "This Applet requires at least version: " +
                           MINIMUM_JVM_VERSION + ".";
                           
      // The message also goes to the console so it appears outside the page.
      System.out.println("Error: Browser has an outdated Java Plugin. " + 
                         jvmVerError);
                         
      // The container's existing layout is replaced so the three labels flow in order.
      parent.setLayout(new FlowLayout());
      parent.add(new JLabel("Error: Browser has an outdated Java Plugin."));
      parent.add(new JLabel(jvmVerError));
      parent.add(new JLabel("Available from: 'http://java.sun.com/j2se/1.3/jre/index.html'."));
  }

  /**
   * This single minimum is used both by the version check and by the message text.
   */
  private static final CFJvmVersion MINIMUM_JVM_VERSION = new CFJvmVersion("1.3.0_01");

  //  Private Definitions / Statics
  //

  private static final String[]  IMAGE_NAME_LIST = { "folder",
                                                     "computer",
                                                     "floppy",
                                                     "fixed",
                                                     "remote",
                                                     "cd",
                                                     "document",
                                                     "element",
                                                     "insert",
                                                     "delete",
                                                     "sortasc",
                                                     "sortdesc"
                                                    };

  /**
   * The entries must stay in the same order and count as IMAGE_NAME_LIST. The leading "/" makes
   * getResource resolve from the classpath root rather than the package.
   */
  private static final String[]  IMAGE_URL_LIST  = { "/images/FolderClosed.gif",
                                                     "/images/Computer.gif",
                                                     "/images/Floppy.gif",
                                                     "/images/HardDrive.gif",
                                                     "/images/NetworkDrive.gif",
                                                     "/images/CDDrive.gif",
                                                     "/images/Document.gif",
                                                     "/images/Elements.gif",
                                                     "/images/insert.gif",
                                                     "/images/delete.gif",
                                                     "/images/sortasc.gif",
                                                     "/images/sortdesc.gif"
                                                    };
}
