/*
 * Holds a member's access level, name and type text; isMethod returns true when the type text
 * contains "function(", and needs datatype set first.
 */
package lanrelin.ui.controls.inspect;

public class MemberInfo
{
    public String pubLevel;
    public String name;
    public String datatype;

    public MemberInfo()
    {
    }

    public String getName()
    {
        return name;
    }

    public String getDataType()
    {
        return datatype;
    }

    public boolean isMethod()
    {
        if (datatype.indexOf("function(") != -1)
        {
            return true;
        }

        return false;
    }

}
