/*
 * Holds one cell's current text and, after its first edit, the text it had before editing; a null
 * original therefore means the cell was never updated.
 */
package coldfusion.applets;

/**
 * Stores 1 element of the query and it's original value if edited
 */
class CFGridDataObject
{

      CFGridDataObject(String current)
      {
          this.m_strCurr = current;
          this.m_strOrig = null;

          if(this.m_strCurr == null)
              this.m_strCurr = "Bad Initialization";
      }



      /**
       * Only the first update saves the original, so later edits keep the very first value.
       */
      public void updateData(String currentData)
      {
          if(this.m_strOrig == null)
              this.m_strOrig = this.m_strCurr;

          this.m_strCurr = currentData;
      }



      public String getCurrData()
      {
          return this.m_strCurr;
      }

      public String getOrigData()
      {
          return this.m_strOrig;
      }


      private String m_strCurr;
      private String m_strOrig;

}
