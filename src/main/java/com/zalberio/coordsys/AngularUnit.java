package com.zalberio.coordsys;

/**
 * AngularUnit class representing angular measurement.
 */
public class AngularUnit extends com.zalberio.unit.AngularUnit {

}
