/*
 * Holds a version as four integers (major, minor, sub, patch), built from parts or parsed from
 * text such as "1.2.2_003", and compares versions part by part. Parsing takes the patch from after
 * the first underscore, then reads up to three dot-separated fields; any part not given stays 0.
 * toString writes the parts back and pads a one-digit patch to two digits.
 */
package coldfusion.applets;

//JRE/JVM Version info in the form Major.Minor.Sub_Patch i.e. 1.2.2_003
public class CFJvmVersion
{
	public CFJvmVersion( String szVersion )
	{
		parse(szVersion);
	}
	
	public CFJvmVersion( int iMajor, int iMinor, int iSub, int iPatch )
	{
		m_iMajor = iMajor;
		m_iMinor = iMinor;
		m_iSub = iSub;
		m_iPatch = iPatch;
	}

	public boolean isAtLeast( String szVersion )
	{
		return isAtLeast(new CFJvmVersion(szVersion));
	}
	
	public boolean isAtLeast( CFJvmVersion jvmversion )
	{
		return isAtLeast(jvmversion.m_iMajor, jvmversion.m_iMinor, jvmversion.m_iSub, jvmversion.m_iPatch);	
	}
	
	/**
	 * Compares major, then minor, sub and patch, and decides at the first part that differs. Equal
	 * versions return true, so 1.4.0 is at least 1.4.0, and 1.4.1 is at least 1.3.9.
	 */
	public boolean isAtLeast( int iMajor, int iMinor, int iSub, int iPatch )
	{
		if (m_iMajor < iMajor)
		{
			return false;
		}
		else if (m_iMajor == iMajor)
		{
			if (m_iMinor < iMinor)
				return false;
			else if (m_iMinor == iMinor)
			{
				if (m_iSub <  iSub)
					return false;
				else if (m_iSub == iSub)
				{
					if (m_iPatch < iPatch)
						return false;
				}
			}
		}
		
		return true;
	}
	
	public String toString()
	{
		String szPatch = "";
		// A patch of 0 is left out, so 1.2.2 with patch 3 prints "1.2.2_03".
		if (m_iPatch > 0)
		{
			szPatch = szPatch + "_";
			if (m_iPatch < 10)
			{
				szPatch = szPatch + "0";	
			}
			szPatch = szPatch + String.valueOf(m_iPatch);
		}
		
		return new String(m_iMajor + "." + m_iMinor + "." + m_iSub + szPatch);
	}
	
	private void parse( String szIn )
	{
		// Null or empty text leaves all four parts at 0.
		if (szIn == null || szIn.length() == 0)
		{
			return;
		}
		
		String[] vszFragments = {"0","0","0","0"};
		int iSub = -1;
		int iPatchDelimiter = szIn.indexOf('_');
		if (iPatchDelimiter != -1 && iPatchDelimiter != szIn.length())
		{		
			vszFragments[3] = szIn.substring(iPatchDelimiter+1);
			szIn = szIn.substring(0, iPatchDelimiter);
		}
					
		for (int i = 0; i < 3; i++)
		{
			iSub = szIn.indexOf('.');
			
			if (iSub == -1)
			{
				vszFragments[i] = szIn;
				break;
			}
			else
			{
				vszFragments[i] = szIn.substring(0,iSub);
			}
			
			if (szIn.length() == iSub)
			{
				break;	
			}
			
			szIn = szIn.substring(iSub + 1);
		}
		
		// Parts are assigned in order, so a non-numeric fragment stops the parse there: "1.4.2-b"
		// sets major 1 and minor 4 but leaves sub and patch at 0.
		try
		{
			m_iMajor = Integer.parseInt(vszFragments[0]);
			m_iMinor = Integer.parseInt(vszFragments[1]);
			m_iSub = Integer.parseInt(vszFragments[2]);
			m_iPatch = Integer.parseInt(vszFragments[3]);
		}
		catch (NumberFormatException ex)
		{
		}
		
		return;
	}

	private int m_iMajor=0, m_iMinor=0, m_iSub=0, m_iPatch=0;
};
