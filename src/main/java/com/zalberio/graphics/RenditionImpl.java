package com.zalberio.graphics;

import com.zalberio.unit.Distance;
import com.zalberio.unit.LinearUnit;

import java.awt.Color;
import java.awt.geom.AffineTransform;

/**
 * Implementation of the {@link com.zalberio.graphics.Rendition} abstraction
 * that provides for positional storage of property values.
 */
public class RenditionImpl extends Rendition {
  /**
   * Default rendition.
   */
  private final static RenditionImpl DEFAULT_RENDITION;

  /**
   * Null rendition used for comparison.
   */
  private final static RenditionImpl NULL_RENDITION = new RenditionImpl();

  /**
   * Static initializer.  Defines the default rendition.
   */
  static {
    // The default rendition is built before DEFAULT_RENDITION is assigned, so every setValue call
    // here goes through the same FONT_SIZE and SYMBOL_OPACITY conversions as callers' values.
    RenditionImpl r = new RenditionImpl();
    r.setValue(STROKE, Color.black);
    r.setValue(STROKE_OPACITY, 1);
    r.setValue(STROKE_WIDTH, 1);
    r.setValue(STROKE_LINEJOIN, LineJoin.ROUND);
    r.setValue(STROKE_LINECAP, LineCap.ROUND);
    r.setValue(STROKE_MITERLIMIT, 10);
    r.setValue(STROKE_DASHOFFSET, new Integer(0));
    r.setValue(FILL, Color.white);
    r.setValue(FILL_OPACITY, 1);
    r.setValue(FONT_FAMILY, "Map Symbols");
    r.setValue(FONT_WEIGHT, 1);
    // A plain 12 is stored as a Distance of 12 points by setValue, not as an Integer.
    r.setValue(FONT_SIZE, 12);
    r.setValue(FONT_STYLE, FontStyle.NORMAL);
    r.setValue(TEXT_DECORATIONS, new Integer(0));
    r.setValue(SYMBOL_MODE, SymbolMode.FONT);
    r.setValue(SYMBOL_TRANSFORM, new AffineTransform());
    // Sets both the foreground opacity (as a Float) and the background opacity slot; there is no
    // slot written under SYMBOL_OPACITY itself.
    r.setValue(SYMBOL_OPACITY, 1);
    r.setValue(SYMBOL_FOREGROUND, Color.black);
    r.setValue(SYMBOL_STRING, String.valueOf('!'));
    r.setValue(FILTER_EFFECTS, FilterEffects.NONE);
    DEFAULT_RENDITION = r;
  }

  /**
   * The property value array.
   */
  private final Object[] m_values = new Object[Rendition.getPropertyCount()];

  /**
   * Creates a <code>RenditionImpl</code> instance.
   */
  public RenditionImpl() {
    super();
  }

  /**
   * Factory method for obtaining a copy of the default rendition.
   * @return a copy of the default rendition
   */
  public static final Rendition getDefaultRendition() {
    return DEFAULT_RENDITION.getCopy();
  }

  /**
   * Sets the value of the specified rendition property.  A null value
   * implies that no value for the property should be defined at all.
   * @param prop The property to set.
   * @param value The value to set.
   */
  public void setValue(Property prop, Object value) {
    // A non-Distance, non-null font size must be a Number or the cast throws ClassCastException.
    if (prop == FONT_SIZE && value != null) {
      // plain numbers are taken as a size in points
      if (!(value instanceof Distance)) {
        value = new Distance(((Number)value).doubleValue(), LinearUnit.point);
      }
    }
    else if (prop == SYMBOL_OPACITY) {
      // symbol opacity is stored as both foreground and background opacity
      if (value == null)
        m_values[SYMBOL_FOREGROUND_OPACITY.getIndex()] = null;
      else
        m_values[SYMBOL_FOREGROUND_OPACITY.getIndex()] = new Float(((Number)value).floatValue());
      // The incoming value goes to the background slot unchanged, while the foreground slot gets a
      // Float copy; a null clears both.
      prop = SYMBOL_BACKGROUND_OPACITY;
    }
    m_values[prop.getIndex()] = value;
    return;
  }

  /**
   * Returns the value of the specified property.  A return value of
   * null indicates that a value for the property has not been defined.
   * @param prop The property whose value will be returned.
   * @return The value of the specified property.
   */
  public Object getValue(Property prop) {
    // Reads of the combined opacity come from the foreground slot only, so a differing background
    // value is not visible here.
    if (prop == SYMBOL_OPACITY)
      prop = SYMBOL_FOREGROUND_OPACITY;
    return m_values[prop.getIndex()];
  }

  /**
   * Gets a copy of this rendition.  The returned instance will be a distinct
   * object, but with the same property values.
   * @return The copy of this rendition.
   */
  public Rendition getCopy() {
    Rendition copy = new RenditionImpl();
    copy.set(this);
    return copy;
  }

  /**
   * Indicates whether this rendition is a null reference.
   * @return <code>true</code> if this rendition is null,
   * <code>false</code> otherwise.
   */
  public boolean isNull() {
    // Relies on equals comparing property values; a rendition with no properties set matches
    // NULL_RENDITION.
    return this.equals(NULL_RENDITION);
  }

}
