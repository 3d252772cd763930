/*
 * Holds one selectable entry with a code, a display name and an alpha2 value, and shows the name
 * through toString. Equality and hashing key on either code or alpha2, chosen by the useISOCode
 * flag of the receiving object.
 */
package com.mobile.android.infocert.section.registration.dto;

public class Value
{
    private String code;
    private String name;
    private String alpha2;
    /**
     * Package-private switch that picks which field equals and hashCode compare: alpha2 when true,
     * code when false.
     */
    boolean useISOCode;

    public Value()
    {
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAlpha2()
    {
        return alpha2;
    }

    public void setUseISOCode(boolean useISOCode)
    {
        this.useISOCode = useISOCode;
    }

    public void setAlpha2(String alpha2)
    {
        this.alpha2 = alpha2;
    }

    @Override
    public String toString()
    {
        return this.name;
    }

    @Override
    public boolean equals(Object obj)
    {

        if (!(obj instanceof Value))
        {
            return false;
        }
        if (!useISOCode)
        {
            // Two entries with null codes count as equal in code mode.
            return this.code == null ? ((Value) obj).code == null : this.code.equals(((Value) obj).code);
        } else
        {
            if (this.alpha2 != null)
            {
                return this.alpha2.equals(((Value) obj).alpha2);
            }
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Uses the same key field as equals, so equal entries hash alike; a null key hashes to 0.
        String key = useISOCode ? alpha2 : code;
        return key == null ? 0 : key.hashCode();
    }
}
