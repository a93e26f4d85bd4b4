package coldfusion.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class URLEncoder {
	public final static String charset="UTF-8"; 
	
	private URLEncoder() {	}
		
	/**
	 * Encodes a URI string using a UTF-8 charset
	 * @param uri URI string to encode
	 * @return the encoded uri string
	 * @throws IOException
	 */
	public final static String encode(String uri) throws IOException{
		return encode(uri,charset);
	}
	
	
	/**
	 * Encodes a uri string with a given charset
	 */
	
	public final static String encode(String uri,String charset) throws IOException{
		
		// Null and strings of only ASCII letters and digits are returned unchanged; a space still
		// needs encoding into '+'.
		if (!needsEncoding(uri)) return uri;

   	int len=uri.length();

   	StringBuffer encodedSB=new StringBuffer(len);

  		// Collects the charset bytes of a run of other characters until the next letter, digit or
  		// space, or the end.
  		ByteArrayOutputStream baos=new ByteArrayOutputStream(10);
  		BufferedWriter writer=new BufferedWriter(new OutputStreamWriter(baos,charset));

	   for (int i=0;i<len;) {
	      char c = uri.charAt(i);

	      /**
	       	We don't need to encode 	[a-z] [A-Z] [0-9]. 
	       	If we find space we need to convert it to +, so we take special care of it
	       */
	       
	      if ((c >= 'a' && c <= 'z') ||
	          (c >= 'A' && c <= 'Z') ||
	          (c >= '0' && c <= '9') || 
	          c==' ') {
	      	if (c==' ') c = '+';

	      	/**
	      		encodedSB should always have the appended encoded string in the order
	      		it appears in the uri, so if there are any chars before c in uri which
	      		should be encoded we append them first to encodedSB 
	      	*/ 
	      	toHex(encodedSB,baos.toByteArray());
	        baos.reset();
	      	encodedSB.append(c);
	      }
	      else {

	      	/**
	      		A high surrogate followed by a low surrogate is written
	      		together as one character.
	      		
	      		High surrogate 	: Range D800 - DBFF
	      		Low surrogate 	: Range DC00 - DFFF
	      	*/
	      	
	      	writer.write(c);
	      	// Writing both halves of a surrogate pair before flushing lets the charset encode one
	      	// code point, so U+1F600 gives %F0%9F%98%80 in UTF-8.
	      	if (c>='\uD800' && c<='\uDBFF' && i<len-1) {
	      		char lowC=uri.charAt(i+1);
	      		if (lowC>='\uDC00' && lowC<='\uDFFF') {
		      		writer.write(lowC);
		      		i++;
	      		}
	      	}
	      	/**
	      		The Writer encodes the chars with the given charset into baos.
	      	*/
	         writer.flush(); 
         }
         
	      i++;
	   }
	  	//Before returning the string, make sure we dump all the trailing non-encoded chars to encodedSB
	   toHex(encodedSB,baos.toByteArray());


	   return encodedSB.toString();
	}   

	
	//Converts the bytes into hex and appends it to the string
	private final static void toHex(StringBuffer appendTo, byte[] bytes) {
		for (int i=0;i<bytes.length;i++) {
		  appendTo.append('%');
		  // Masking drops the sign extension of negative bytes. forDigit returns lowercase, and
		  // subtracting 32 turns 'e' into 'E', so byte 0xE9 gives "%E9".
		  char ch = Character.forDigit((bytes[i] >> 4) & 0xF, 16);
		  if (Character.isLetter(ch)) {
		     ch -= 32;
		  }
		  appendTo.append(ch);
		  ch = Character.forDigit(bytes[i] & 0xF, 16);
		  if (Character.isLetter(ch)) {
		     ch -= 32;
		  }
		  appendTo.append(ch);
		}     	
	    
	}
	
	//Finds out if an input string needs encoding.
	private final static boolean needsEncoding(String str) {
		if (str==null) return false;
		int len=str.length();
		for (int i=0;i<len;i++) {
			char c=str.charAt(i);
			if ((c >= 'a' && c <= 'z') ||
		         (c >= 'A' && c <= 'Z') ||
		         (c >= '0' && c <= '9')) {
			}
			else return true;
		}
		return false;
	}
}
