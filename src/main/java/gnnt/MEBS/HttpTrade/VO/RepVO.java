/*
 * Base for response objects. toString dumps the reflected field tree, e.g.
 * ADStatResponseVO{RESULT=ADStatResult{RETCODE=0, MESSAGE=ok}}, recursing into nested objects and
 * collections.
 */
package gnnt.MEBS.HttpTrade.VO;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * 响应对象基类：子类的字段由 HTTPCommunicate 按回复 XML 中同名元素填写。
 */
public abstract class RepVO
{
    @Override
    public String toString()
    {
        return describe(this, 0);
    }

    private static String describe(Object object, int depth)
    {
        // null and Strings print as they are; past depth 8 the value falls back to String.valueOf,
        // which bounds the nesting walked here.
        if (object == null || object instanceof String || depth > 8)
        {
            return String.valueOf(object);
        }
        if (object instanceof Collection)
        {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (Collection<?>) object)
            {
                // Adds a separator only once something follows the opening bracket.
                sb.append(sb.length() > 1 ? ", " : "").append(describe(item, depth + 1));
            }
            return sb.append(']').toString();
        }
        StringBuilder sb = new StringBuilder(object.getClass().getSimpleName()).append('{');
        boolean first = true;
        // Goes from the subclass up to just below RepVO, so subclass fields print before inherited
        // ones.
        for (Class<?> c = object.getClass(); c != null && c != Object.class && c != RepVO.class; c = c.getSuperclass())
        {
            for (Field field : c.getDeclaredFields())
            {
                // Synthetic fields, such as the hidden outer reference of inner result classes,
                // are left out.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic())
                {
                    continue;
                }
                try
                {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    // Null fields are omitted entirely.
                    if (value != null)
                    {
                        sb.append(first ? "" : ", ").append(field.getName()).append('=').append(describe(value, depth + 1));
                        first = false;
                    }
                }
                catch (IllegalAccessException e)
                {
                    // 无法读取的字段略过
                }
            }
        }
        return sb.append('}').toString();
    }
}
