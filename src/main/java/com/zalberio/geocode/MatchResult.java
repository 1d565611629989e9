/*
 * Holds the summary of one geocoding match: candidate counts, browse count, match status, return
 * code and a message. Callers fill it through setters or copy, and it crosses a binary stream via
 * write and read, which must handle the fields in the same order.
 */
package com.zalberio.geocode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class MatchResult implements Serializable
{
	private int m_closeMatches;
	private int m_totalCandidates;
	private int m_candidatesReturned;
	private int m_rangesPerCandidate;
	private int m_browseNumber;
	private int m_matchStatus;
	private int m_returnCode;
	private String m_messageString;

	/**
	 * Every field starts at zero and the message at the empty string, so a fresh object can be
	 * written at once without writeUTF meeting a null.
	 */
	public MatchResult()
	{
		m_closeMatches = 0;
		m_totalCandidates = 0;
		m_candidatesReturned = 0;
		m_rangesPerCandidate = 0;
		m_browseNumber = 0;
		m_matchStatus = 0;
		m_returnCode = 0;
		m_messageString = "";
	}

	/**
	 * Copies each field from the argument, sharing the immutable message string; a null argument
	 * throws NullPointerException.
	 */
	public void copy( MatchResult matchResult)
	{
		m_closeMatches = matchResult.m_closeMatches;
		m_totalCandidates = matchResult.m_totalCandidates;
		m_candidatesReturned = matchResult.m_candidatesReturned;
		m_rangesPerCandidate = matchResult.m_rangesPerCandidate;
		m_browseNumber = matchResult.m_browseNumber;
		m_matchStatus = matchResult.m_matchStatus;
		m_returnCode = matchResult.m_returnCode;
		m_messageString = matchResult.m_messageString;
	}

	public int getCloseMatches()
	{ return m_closeMatches; }

	public int getTotalCandidates()
	{ return m_totalCandidates; }

	public int getCandidatesReturned()
	{ return m_candidatesReturned; }

	public int getRangesPerCandidate()
	{ return m_rangesPerCandidate; }

	public int getBrowseNumber()
	{ return m_browseNumber; }

	public int getMatchStatus()
	{ return m_matchStatus; }

	public int getReturnCode()
	{ return m_returnCode; }

	public String getMessageString()
	{ return m_messageString; }


	public void setCloseMatches(int num)
	{ m_closeMatches = num; }

	public void setTotalCandidates(int totalCandidates)
	{ m_totalCandidates = totalCandidates; }

	public void setCandidatesReturned(int candidatesReturned)
	{ m_candidatesReturned = candidatesReturned; }

	public void setRangesPerCandidate(int rangesPerCandidate)
	{ m_rangesPerCandidate = rangesPerCandidate; }

	public void setBrowseNumber(int browseNumber)
	{ m_browseNumber = browseNumber; }

	public void setMatchStatus(int matchStatus)
	{ m_matchStatus = matchStatus; }

	public void setReturnCode(int returnCode)
	{ m_returnCode = returnCode; }

	/**
	 * A null stored here makes write throw NullPointerException from writeUTF.
	 */
	public void setMessageString( String s )
	{ m_messageString = s; }


	/**
	 * Wire layout is seven four-byte ints, then the message as a two-byte length plus modified
	 * UTF-8; with an empty message that is 28 + 2 = 30 bytes.
	 */
	protected void write(DataOutputStream stream) throws IOException
	{
		stream.writeInt(m_closeMatches);
		stream.writeInt(m_totalCandidates);
		stream.writeInt(m_candidatesReturned);
		stream.writeInt(m_rangesPerCandidate);
		stream.writeInt(m_browseNumber);
		stream.writeInt(m_matchStatus);
		stream.writeInt(m_returnCode);
		stream.writeUTF(m_messageString);
	}

	/**
	 * Reads exactly the layout write produced and overwrites every field; a stream that ends early
	 * raises EOFException.
	 */
	protected void read(DataInputStream stream) throws IOException
	{
		m_closeMatches = stream.readInt();
		m_totalCandidates = stream.readInt();
		m_candidatesReturned = stream.readInt();
		m_rangesPerCandidate = stream.readInt();
		m_browseNumber = stream.readInt();
		m_matchStatus = stream.readInt();
		m_returnCode = stream.readInt();
		m_messageString = stream.readUTF();
	}

}
