/*
 * Rounds numeric Attribute values down or up to a multiple of a step. The step comes from an
 * Attribute's scalar or from compute's magnitude rule. For string and date types, roundDown passes
 * the attribute to AttributeUtil.getAttribute unchanged, while roundUp adds one step to its
 * scalar.
 */
package com.zalberio.util;

import com.zalberio.dp.Attribute;

public class RoundOff {
    private static final int MINIMUM_INT_ROUND_TO_VALUE = 1;
    private static final double MINIMUM_DOUBLE_ROUND_TO_VALUE = 0.1;
    private double m_roundTo;

    public RoundOff(Attribute attr){
        m_roundTo = attr.getScalar();
       
    }

    private RoundOff(double roundTo ){
        m_roundTo = roundTo;
       
    }

    /**
     * Compute a roff off value based on the largest magnitude
     */
    public static RoundOff compute(double max){
        // The step grows by powers of ten until it reaches max, then is divided by 1000 with a
        // floor of 1. E.g. max 45000 gives 100000 and then 100, and max 500 gives 1000 and then 1.
        double roundTo = 1;
        while(max > roundTo){
            roundTo = roundTo * 10;
        }
        roundTo = Math.max(roundTo/1000,1);
        return new RoundOff(roundTo);
    }

    /**
     * Roundoff and round down.
     */
    public Attribute roundDown( Attribute attr){
        switch(attr.getType()){
        case Attribute.INTEGER:
        case Attribute.DOUBLE:
            // Divides by the step, floors, and scales back, e.g. 347 with step 100 gives 300.
            return AttributeUtil.getAttribute(
                Math.floor(attr.getScalar()/m_roundTo) * m_roundTo,
                attr.getType()
            );
        case Attribute.STRING:
        case Attribute.DATE:
            return AttributeUtil.getAttribute(attr);
        }
                // Shouldn't happen
        throw new com.zalberio.dp.UnsupportedTypeException(
            "Can't round down an Attribute of " + attr.getTypeAsString() + " type."
        );
    }
    /**
     * Roundoff and round up.
     */
    public Attribute roundUp( Attribute attr){
        switch(attr.getType()){
        case Attribute.INTEGER:
        case Attribute.DOUBLE:
            // Ceiling instead of floor, e.g. 347 with step 100 gives 400, while an exact multiple
            // stays unchanged.
            return AttributeUtil.getAttribute(
                Math.ceil(attr.getScalar()/m_roundTo) * m_roundTo,
                attr.getType()
            );
        case Attribute.STRING:
        case Attribute.DATE:
            return AttributeUtil.getAttribute(attr.getScalar()+m_roundTo,attr.getType());
        }
                // Shouldn't happen
        throw new com.zalberio.dp.UnsupportedTypeException(
            "Can't round up an Attribute of " + attr.getTypeAsString() + " type."
        );
    }

}
