/*
 * Shows a single text field and copies its text into a browser form parameter, once at start and
 * again after each insertion or removal. A positive "maxlength" parameter installs a
 * CFValidatingDocument built with that length, and "CF_text_param" supplies the starting text,
 * trimmed.
 */
package coldfusion.applets;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CFTextApplet extends CFBaseApplet implements DocumentListener {

        private JTextField m_tf;

        public void init() { 
                // begin build

                m_tf = new JTextField();

                super.init(m_tf);

                // end build

                String szMaxLen = getParameter("maxlength");
                if( szMaxLen != null ) {

                       // A non-numeric maxlength makes parseInt throw a NumberFormatException out
                       // of init.
                       int i = Integer.parseInt(szMaxLen);

                       if( i > 0 ) {

                              CFValidatingDocument cvd = new CFValidatingDocument(i);

                              m_tf.setDocument(cvd);

                       }

                }

                String szText = getParameter("CF_text_param");
                if( szText != null )
                       m_tf.setText(szText.trim());

                // The listener is added after setDocument and setText, so it sits on the final
                // document; the starting text is reported once by the call below, not through
                // events.
                m_tf.getDocument().addDocumentListener(this);

                setBrowserFormParam(m_tf.getText());

        }

        public void insertUpdate(DocumentEvent evt) {

        	setBrowserFormParam(m_tf.getText());	

        }

        public void removeUpdate(DocumentEvent evt) {

        	setBrowserFormParam(m_tf.getText());

        }

        public void changedUpdate(DocumentEvent evt) { }


};
