package coldfusion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class URLCodingTest
{
	@Test
	public void encodeAndDecodeRoundTrip() throws Exception
	{
		String strText = "a b\u0001\u0002\u0003 caf\u00e9 \u65e5\u672c \ud83d\ude00 +%&=";
		String strEncoded = URLEncoder.encode(strText);
		assertTrue(strEncoded, strEncoded.matches("[A-Za-z0-9%+]*"));
		assertTrue(strEncoded, strEncoded.startsWith("a+b%01%02%03+caf%C3%A9+"));
		assertEquals(strText, URLDecoder.decode(strEncoded));
	}

	@Test
	public void decodeRefusesMalformedEscapes()
	{
		assertThrows(IllegalArgumentException.class, () -> URLDecoder.decode("100%"));
		assertThrows(IllegalArgumentException.class, () -> URLDecoder.decode("a%4"));
		assertThrows(IllegalArgumentException.class, () -> URLDecoder.decode("%%41"));
		assertThrows(NumberFormatException.class, () -> URLDecoder.decode("%zz"));
	}
}
