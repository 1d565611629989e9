package com.zalberio.dp;

/**
 * An attribute operator.
 */
public final class AttOperator
{
	
	/**
	 * Sole instance; the private constructor means every operator is one of these shared
	 * constants.
	 */
	public static final AttOperator eq = new AttOperator("=", "eq");
	
	private String m_operator;

	private String m_abbreviation;

	private AttOperator(String operator, String abbreviation)
	{
		m_operator = operator;
		m_abbreviation = abbreviation;
	}
	
	public String getOperator()
	{
		return m_operator;
	}
	
	public String getAbbreviation()
	{
		return m_abbreviation;
	}
	
	/**
	 * Returns the AttOperator object of the specified abbreviation or operator,
	 * or null if there is none.
	 */
	public static AttOperator getAttOperator(String abbreviation)
	{
		// Matches the abbreviation "eq" or the symbol "=". A null argument throws
		// NullPointerException.
		if (abbreviation.equals(eq.getAbbreviation()) || 
			abbreviation.equals(eq.getOperator()))
		{
			return eq;
		}
		return null;
    }
}
