/*
 * Builds an Attribute of a requested type from a double. It also rebuilds STRING and DATE
 * attributes from their scalar value, while INTEGER and DOUBLE attributes are returned unchanged.
 * Any other type code raises UnsupportedTypeException.
 */
package com.zalberio.util;

import com.zalberio.dp.Attribute;
import com.zalberio.dp.UnsupportedTypeException;

import java.util.Calendar;

public final class AttributeUtil
{
    public static Attribute getAttribute(double value, int type)
    {
        Attribute a;
        switch (type)
        {
        case Attribute.INTEGER:
            // The cast truncates toward zero, so 3.9 becomes 3 and -3.9 becomes -3.
            a = new Attribute((int)value);
            break;
        case Attribute.DOUBLE:
            a = new Attribute(value);
            break;
        case Attribute.STRING:
            // The double is cast to char, which drops the fraction and yields a string of exactly
            // one character.
            a = new Attribute(new String(new char[]{(char)value}));
            break;
        case Attribute.DATE:
            Calendar date = Calendar.getInstance();
            // Calendar.set(year, month, date) counts months from zero, so month 1 gives February 1
            // of year (int)value. The time-of-day fields keep the current time taken by
            // getInstance.
            date.set((int)value, 1, 1);
            a = new Attribute(date.getTime());
            break;
        default: 
            throw new UnsupportedTypeException();
        }
        return a;
    }
    
    public static Attribute getAttribute(Attribute attrib)
    {
        Attribute a;
        switch (attrib.getType())
        {
        case Attribute.STRING:
        case Attribute.DATE:
            // The attribute is rebuilt by passing its own scalar back through the double-based
            // factory, so only what that scalar carries survives.
            a = getAttribute(attrib.getScalar(), attrib.getType());
            break;
        case Attribute.DOUBLE:
        case Attribute.INTEGER:
            a = attrib;
            break;
        default: 
            throw new UnsupportedTypeException();
        }
        return a;
    }
}
