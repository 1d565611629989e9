/*
 * Wraps a MatchResult together with arrays of candidates, browse strings, county names and fip
 * codes for one geocoding reply. Scalar getters and setters pass straight through to the wrapped
 * MatchResult, while each array stays null until its init method sizes it; the indexed setters
 * then fill slots and the getters read them back.
 */
package com.zalberio.geocode;

/**
 * Class that holds the results of a geocoding query that has  
 * come from the mapmarker server.
 */
public class ReturnResult implements MapMarkerConstants
{
	/**
	 * Never null: the constructor creates it and setMatchResult replaces a null argument with a
	 * fresh object.
	 */
	protected MatchResult m_matchResult;
	/**
	 * The four arrays are null until initialised, so indexed access before that throws
	 * NullPointerException; the array getters return these arrays themselves, so callers' edits
	 * show here.
	 */
	private CandidateInfo[] m_candidateArray; // for candidates
	protected String[] m_browseArray; // for browse
    protected String[] m_countyArray; // array of county names
	protected String[] m_fipArray; // array of fip codes

    /**
     * Constructor
     */
    public ReturnResult()
    {
	m_matchResult = new MatchResult();
    }

    /**
     * Resets the candidate counts, return code and browse number to zero.
     */
    public void resetResult()
    { 
		// Close matches, match status, ranges per candidate and the message keep their previous
		// values.
		m_matchResult.setTotalCandidates(0);
		m_matchResult.setCandidatesReturned(0);
		m_matchResult.setReturnCode(0);
		m_matchResult.setBrowseNumber(0);
    }

	//--------------------------------------------------
	// get the candidate array
	//--------------------------------------------------
	public CandidateInfo[] getCandidates()
	{ return m_candidateArray; }

	//--------------------------------------------------
	// get the browse array
	//--------------------------------------------------
	public String[] getBrowseResults()
	{ return m_browseArray; }

    //--------------------------------------------------
	// get the county names array
	//--------------------------------------------------
	public String[] getCounties()
	{ return m_countyArray; }

    //--------------------------------------------------
	// get the fip array
	//--------------------------------------------------
	public String[] getFips()
	{ return m_fipArray; }

    //--------------------------------------------------
	// return code of a geocode request
	//--------------------------------------------------
	public void setReturnCode(int code)
	{ m_matchResult.setReturnCode(code); }

    public int getReturnCode()
	{ return m_matchResult.getReturnCode(); }

	/**
	 * A null message is stored as given, and MatchResult.write would then throw on it.
	 */
	public void setMessageString(String s)
	{ m_matchResult.setMessageString(s); }

	public String getMessageString()
	{ return m_matchResult.getMessageString(); }

	//--------------------------------------------------------------------------
	//intialization functions
	//--------------------------------------------------------------------------

	public void initBrowseArray(int size)
	{ m_browseArray = new String[size]; }

	/**
	 * Each init replaces its array with a new one of the given size, dropping earlier entries; new
	 * slots are null.
	 */
	public void initCandidateArray(int size)
	{ m_candidateArray = new CandidateInfo[size]; }
	
    public void initCountyArray(int size)
	{ m_countyArray = new String[size]; }
	
    public void initFipArray(int size)
	{ m_fipArray = new String[size]; }

	//--------------------------------------------------------------------------
	// Number of browse results
	//--------------------------------------------------------------------------
	public int getBrowseNumber ()
    { return m_matchResult.getBrowseNumber(); }

	/**
	 * Kept in the MatchResult and independent of the browse array's length; nothing here keeps the
	 * two in step.
	 */
	public void setBrowseNumber(int browseNumber)
	{ m_matchResult.setBrowseNumber(browseNumber); }

    // counts the non-empty county names
    public int getFipNumber ()
	{ 
        // Reads the county array, not the fip array, skipping null and empty names; counties {"A",
        // "", null} give 1, and a never-initialised county array throws NullPointerException.
        int sz = 0;
        for(int i = 0, size = m_countyArray.length; i < size; i++)
        {
            if( m_countyArray[i] != null && m_countyArray[i].length() != 0 )
                sz++;
        }
        return sz;
    }

	/**
	 * A non-null argument is kept by reference, so later setters here also change the caller's
	 * object.
	 */
	public void setMatchResult(MatchResult matchResult)
	{
		if( matchResult == null )
			m_matchResult = new MatchResult();
		else
			m_matchResult = matchResult;
	}

	public int getTotalCandidates()
	{ return m_matchResult.getTotalCandidates(); }

	public void setTotalCandidates(int totalCandidates)
	{ m_matchResult.setTotalCandidates(totalCandidates); }

	public int getCandidatesReturned()
	{ return m_matchResult.getCandidatesReturned(); }

	public void setCandidatesReturned(int candidatesReturned)
	{ m_matchResult.setCandidatesReturned(candidatesReturned); }

	public void setCandidate( int index, CandidateInfo value )
	{
		// Index must lie within the size given to initCandidateArray, or
		// ArrayIndexOutOfBoundsException is thrown.
		m_candidateArray[ index ] = value;
	}

	//----------------------------------------------------
	// give a candidate object at certain index in candidate array
	//----------------------------------------------------
	public CandidateInfo getCandidate(int index)
	{ return m_candidateArray[ index ]; }

	/**
	 * Returns null for a slot never set.
	 */
	public String getBrowseString(int index)
	{ return m_browseArray[ index ]; }

	public void setBrowseString(int index, String value)
	{ m_browseArray[ index ] = value; }

    public String getCounty(int index)
	{ return m_countyArray[ index ]; }

	public void setCounty(int index, String value)
	{ m_countyArray[ index ] = value; }

    public String getFip(int index)
	{ return m_fipArray[ index ]; }

	/**
	 * Fip and county entries are set independently; nothing here ties index i of one array to
	 * index i of the other.
	 */
	public void setFip(int index, String value)
	{ m_fipArray[ index ] = value; }

	public int getMatchStatus()
	{ return m_matchResult.getMatchStatus(); }

	public int getCloseMatches()
	{ return m_matchResult.getCloseMatches(); }

	public int getRangesPerCandidate()
	{ return m_matchResult.getRangesPerCandidate(); }


	public void setMatchStatus(int matchStatus)
	{ m_matchResult.setMatchStatus(matchStatus); }

	public void setCloseMatches(int num)
	{ m_matchResult.setCloseMatches(num); }

	public void setRangesPerCandidate(int rangesPerCandidate)
	{ m_matchResult.setRangesPerCandidate(rangesPerCandidate); }
}
