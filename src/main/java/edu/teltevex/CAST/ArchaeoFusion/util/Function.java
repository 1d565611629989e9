package edu.teltevex.CAST.ArchaeoFusion.util;

/**
 *	An interface from which any arbitrary mathematics
 *	can be implemented
 */
public interface Function
{
	/**
	 * Takes any number of arguments. Their count and meaning are set by each implementation.
	 */
	double calculate(double...args);
}
