package coldfusion.util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class URLDecoder {

	public static final String decode(String encoded) throws IOException {
		return decode(encoded, "UTF-8");
	}
	
	public static final String decode(String encoded, String charset) throws IOException {
		
		// Returns the input unchanged, null included, when it holds no '+' or '%'.
		if (!URLDecoder.needsDecoding(encoded)) {
			return encoded;
		}
		
		int l = encoded.length();
		
		StringBuffer sb = new StringBuffer(l/3);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		BufferedOutputStream os = new BufferedOutputStream(bo);
		
		for (int i = 0; i < l; i++) {
			
			char c = encoded.charAt(i);
			
			if (c == '%') {
				// A '%' needs two following characters, neither of them '%'; for example "%4" is
				// rejected, while "%41" at the end passes because i=0 < l-2=1.
				if ((i >= l - 2) || 
					(encoded.charAt(i+1) == '%') ||
					(encoded.charAt(i+2) == '%')) {
					throw new IllegalArgumentException("");
				}
				try {
					// The two hex digits become one byte, so "%41" writes 0x41; non-hex digits
					// make parseInt throw NumberFormatException.
					os.write(Integer.parseInt(encoded.substring(i+1, i+3), 16));
					os.flush();
				}
				finally {
					i+=2;
				}
				// Keep collecting escaped bytes until a plain character follows
				continue;
			}

			// Pending bytes are decoded together, so a multi-byte sequence such as "%C3%A9" in
			// UTF-8 yields one character.
			sb.append(new String(bo.toByteArray(), charset));
			bo.reset();
			
			// Only a literal '+' becomes a space; "%2B" stays '+'.
			if (c == '+') {
				c = ' ';
			}

			sb.append(c);
		}
		
		// Append anything still in the buffer to the string.
		sb.append(new String(bo.toByteArray(), charset));

		return sb.toString();
	}

	private static final boolean needsDecoding(String encoded){
		if (encoded == null) {
			return false;
		}

		int l = encoded.length();
		boolean needs = false;

		for (int i = 0; i < l; i++) {
			char c = encoded.charAt(i);
			if ((c == '+') || (c == '%') ) {
				needs = true;
				break;
			}
		}
		return needs;
	}	
}
