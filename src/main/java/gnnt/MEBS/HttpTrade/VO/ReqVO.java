/*
 * Base for request objects. The constructor calls setProtocolName so each subclass sets
 * protocolName, which becomes the REQ name attribute. getRepVO supplies the empty response that
 * HTTPCommunicate fills. toXmlString writes each readable non-static field as an element holding
 * value.toString().
 */
package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求对象基类：子类声明的字段按声明顺序写成 XML 元素，元素名即字段名。
 */
public abstract class ReqVO
{
    protected String protocolName;

    public ReqVO()
    {
        // Runs before the subclass's own field initializers, so setProtocolName sees those fields
        // at their default values.
        setProtocolName();
    }

    protected abstract void setProtocolName();

    public abstract RepVO getRepVO();

    public String toXmlString()
    {
        // The default writes null fields as empty elements.
        return toXmlString(true);
    }

    /**
     * @param includeNullTag 为 true 时值为 null 的字段写成空元素，否则略去
     */
    public String toXmlString(boolean includeNullTag)
    {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // A null protocolName becomes name="" through escape.
        sb.append("<REQ name=\"").append(escape(protocolName)).append("\">");
        for (Field field : getFields())
        {
            Object value;
            try
            {
                field.setAccessible(true);
                value = field.get(this);
            }
            catch (IllegalAccessException e)
            {
                // A field that cannot be read is dropped without a trace.
                continue;
            }
            if (value == null && !includeNullTag)
            {
                continue;
            }
            // Element names are raw field names and are not escaped, e.g. field USERID with value
            // a<b writes <USERID>a&lt;b</USERID>.
            sb.append('<').append(field.getName()).append('>');
            if (value != null)
            {
                sb.append(escape(value.toString()));
            }
            sb.append("</").append(field.getName()).append('>');
        }
        return sb.append("</REQ>").toString();
    }

    /** 父类字段在前，子类字段在后，不含 protocolName */
    private List<Field> getFields()
    {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // Stops at ReqVO and prepends each class, so the class nearest ReqVO comes first and
        // inherited fields precede subclass fields.
        for (Class<?> c = getClass(); c != null && c != ReqVO.class; c = c.getSuperclass())
        {
            classes.add(0, c);
        }
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c : classes)
        {
            for (Field field : c.getDeclaredFields())
            {
                int modifiers = field.getModifiers();
                // Static constants and synthetic fields, such as an inner class's outer reference,
                // never become elements.
                if (!Modifier.isStatic(modifiers) && !field.isSynthetic())
                {
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String escape(String text)
    {
        if (text == null)
        {
            return "";
        }
        // & is replaced first so the entities added after it are not escaped twice; single quotes
        // pass through unchanged.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
