/*
 * Passes grid data from the applet to a named JavaScript function in the page that holds it,
 * through the browser window object obtained with JSObject.
 */
package coldfusion.applets;

import javax.swing.JApplet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class CFJsoWrapper
{
		private JSObject m_win;
		private JApplet m_applet;
		private String m_strJsFuncName;	
	
		public CFJsoWrapper(JApplet app, String cfGridJsFuncName)
		{
			m_applet	  = app;
			m_strJsFuncName = cfGridJsFuncName;
			try{
				m_win = JSObject.getWindow(m_applet);
				}
			catch(JSException e)
				{
					handleJsoException(e);
				}
		}
		
		public void sendData(String aggregateParam, String methodParam, String updStmntParam)
		{
			// The call is made only when all three arguments are non-null; otherwise nothing is
			// sent.
			if (aggregateParam != null && methodParam!= null && updStmntParam!= null)
				try{
					// The window object is fetched again if the constructor could not get it.
					if (m_win == null || m_win.toString() == null)
					{
						m_win = JSObject.getWindow(m_applet);
					}
					String[] args  = new String[3];
					args[0] = aggregateParam; args[1] = methodParam; args[2] = updStmntParam; 
					m_win.call(m_strJsFuncName, args);
					}
				catch(JSException jsoExp)
					{
						// Scripting errors go to handleJsoException, which returns without acting,
						// so the caller never sees a failure.
						handleJsoException(jsoExp);
					}
			
				return;		
		}
		
		
		private void handleJsoException(JSException exp)
		{
			return;
		}

}
