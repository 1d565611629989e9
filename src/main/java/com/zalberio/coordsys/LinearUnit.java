package com.zalberio.coordsys;

/**
	Holds the unit system for measuring lengths.
 */
public class LinearUnit extends com.zalberio.unit.LinearUnit
{
}
