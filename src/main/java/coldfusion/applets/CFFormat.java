package coldfusion.applets;

//
//  Class CFFormat
//
public class CFFormat
{
  /**
   * "1234.5" with "9,999.00" gives "1,234.50". Extra integer digits are cut from the left, so
   * "12345" with "999" gives "345". Extra fraction digits are truncated, not rounded, so "1.256"
   * with "9.99" gives "1.25".
   */
  public static String formatNumber(String valueString, String formatMask)
  {
    //
    //  Mask characters:
    //     9 _    digit placeholders
    //     0      digit placeholder, padded with zeroes
    //     ,      separator in the integer part
    //     . ^    split of integer and fraction parts ('^' also right
    //            justifies the integer part up to its position)
    //     ( + - $  parentheses for negatives, sign, dollar sign
    //
    //  A value that is not a number is returned unchanged.
    //
    String  retVal           = valueString;

    if ( (valueString != null) 
         && (formatMask != null) 
         && (formatMask.length() != 0) )
    {
      try
      {
        char[]  tokens     = null;
        char[]  integerTk  = null;
        char[]  fractionTk = null;
        char[]  resultStr  = null;

        // Parsing as Double only checks that the value is numeric and reads its sign. Text that
        // fails lands in the catch and is returned unchanged.
        boolean negVal            = ((new Double(valueString)).doubleValue() < 0);
        boolean negOrParentheses  = (formatMask.indexOf('(') == -1 ? false : true);

        boolean leadPositiveStr   = (formatMask.indexOf('+') == -1 ? false : true);
        boolean trailPositiveStr  = (formatMask.indexOf('-') == -1 ? false : true);
        boolean dollarStr         = (formatMask.indexOf('$') == -1 ? false : true);
        boolean rightJustify      = false;
        boolean addPeriod         = false;

        int  locStr    = valueString.indexOf('.');
        int  locTokens = (locStr == -1 ? valueString.length() : locStr);

        int  locMask   = formatMask.indexOf('.');

        // '^' counts only when the mask has no '.'.
        if ( (locMask == -1) && ((locMask = formatMask.indexOf('^')) > -1) )
          rightJustify = true;

        int  locMaskToken = (locMask == -1 ? formatMask.length() : locMask);

        char tChar = ' ';

        // The buffers are one longer than the mask so a zero char can end each one.
        integerTk  = new char[formatMask.length() + 1];
        tokens     = new char[formatMask.length() + 1];
        resultStr  = new char[formatMask.length() + 1];

        for ( int i = 0; i <= formatMask.length(); i++ )
          resultStr[i] = 0;

        tokens[0] = 0;

        int cnt = 0;

        //
        //  Prepare the fixed width integer portion of the value string
        //  (collected right to left)...
        //

        for ( int  n   = locMaskToken - 1;
                   n > -1;
                   n-- )
        {
          if ( formatMask.charAt(n) == '9' || formatMask.charAt(n) == '_' )
          {
            // Commas and signs in the value are skipped, and the sign is rebuilt from the mask.
            for ( --locTokens; locTokens > -1; locTokens-- )
            {
              tChar = valueString.charAt(locTokens);

              if ( (tChar == ',') || (tChar == '+') || (tChar == '-') )
                continue;
              else
                break;
            }

            // A '9' with no digits left ends the integer part, so unused '9's and any ',' before
            // them emit nothing.
            if ( locTokens > -1 )
              tokens[cnt++] = valueString.charAt(locTokens);
            else
              break;

          }
          else
          {
            if ( formatMask.charAt(n) == '0' )
            {
              for ( --locTokens; locTokens > -1; locTokens-- )
              {
                tChar = valueString.charAt(locTokens);

                if ( (tChar == ',') || (tChar == '+') || (tChar == '-') )
                   continue;
                else
                   break;
              }

              // A '0' with no digits left emits '0' and the loop keeps going.
              tokens[cnt++] = (locTokens > -1 ? valueString.charAt(locTokens) : '0');
            }
            else
              if (formatMask.charAt(n) == ',')
                tokens[cnt++] = ',';
          }
        }

        if (cnt != 0)
        {
          // This happens when digits run out just past a separator: "123" with "9,999" collects
          // "321," and this drops the comma.
          if (tokens[cnt - 1] == ',')    // do not lead integer string with a ','
            cnt--;

          integerTk[cnt] = 0;

          //
          //  Reverse the tokens in the integer string...
          //
          for ( int n = 0, nn = cnt-1; nn > -1; n++, nn-- )
            integerTk[n] = tokens[nn];
        }
        else
          integerTk[0] = 0;

        //
        //  Prepare the fixed width fraction portion of the value string...
        //

        fractionTk = new char[formatMask.length() + 1];

        int valueLen      = valueString.length();
        int locFraction   = (locStr == -1 ? valueLen : locStr);
        int fractionTkCnt = 0;

        for ( int n = locMaskToken + 1;
                n < formatMask.length();
                  n++ )
        {
          if ( formatMask.charAt(n) == '9' || formatMask.charAt(n) == '_' )
          {
            if ( ++locFraction >= valueLen )
              break;

            // The period is written only when a fraction digit is, so "12" with "999.99" gives
            // "12".
            addPeriod = true;

            fractionTk[fractionTkCnt++] = valueString.charAt(locFraction);

          }
          else
            if ( formatMask.charAt(n) == '0' )
            {
              addPeriod = true;

              if ( ++locFraction < valueLen )
                fractionTk[fractionTkCnt++] = valueString.charAt(locFraction);
              else
                fractionTk[fractionTkCnt++] = '0';

            }
        }

        fractionTk[fractionTkCnt] = 0;

        // A '+' in the mask gives every value a leading sign, while '-' gives a leading '-' only
        // to negatives. With neither, and no '(', a negative loses its sign, so "-5" with "999"
        // gives "5".
        int resLen = 0;

        //
        //  Prepend a leading - or + sign if indicated and applicable...

        if ( leadPositiveStr )
          resultStr[resLen++] = (negVal ? '-' : '+');      // leading +/-

        else
          if ( trailPositiveStr && negVal )
            resultStr[resLen++] = '-';        // leading -

        if ( dollarStr )
          resultStr[resLen++] = '$';   // leading dollar sign

        if ( negOrParentheses && negVal )
          resultStr[resLen++] = '(';

        for ( int j = 0; j <= formatMask.length() && integerTk[j] != 0; j++ )
          resultStr[resLen++] = integerTk[j];

        // blanks needed in front to right justify up to the '^' position
        int padCnt = rightJustify ? locMask - resLen : 0;

        if ( addPeriod )
        {
          resultStr[resLen++] = '.';

          for ( int i = 0; i <= formatMask.length() && fractionTk[i] != 0; i++ )
            resultStr[resLen++] = fractionTk[i];
        }

        if ( negOrParentheses && negVal )
          resultStr[resLen++] = ')';

        resultStr[resLen] = 0;

        // padCnt was taken before the period and fraction were added, so the integer part ends at
        // the '^' column: "12" with "999^99" gives " 12".
        if ( padCnt > 0 )
        {
          // Copies from the end backwards, including the zero at resLen, so no char is overwritten
          // before it moves.
          for ( int i = resLen; i >= 0; i--)
          {
            resultStr[i + padCnt] = resultStr[i];
          }

          for ( int i = 0; i < padCnt; i++)
            resultStr[i] = ' ';
        }

        retVal = new String(resultStr, 0, resLen + (padCnt > 0 ? padCnt : 0));
      }

      //
      //  Leave the original string as the return value!
      //
      catch (NumberFormatException e)
      {
      }
    }

    return retVal;
  }
}
