/*
 * Sends a ReqVO as UTF-8 XML by HTTP POST and fills that request's paired RepVO from the reply by
 * reflection, matching child element names to field names. getResponseVO drives the flow: post
 * returns the whole body, the root element must be REP, and fill walks the elements recursively,
 * passing collections to fillList and nested objects to newInstance. Connection and parse failures
 * are not thrown. Instead, fillError builds a local REP/RESULT tree with a negative RETCODE and
 * fills it the same way, so callers read success and failure through the same fields. The only
 * instance state is the URL and the null-tag flag.
 */
package gnnt.MEBS.HttpTrade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 交易通讯：把请求对象以 XML 通过 HTTP POST 发往服务地址，再把回复 XML 填入请求对应的响应对象。
 */
public class HTTPCommunicate
{
    /** 无法连接服务器或读取回复失败 */
    public static final long ERROR_CONNECT = -1;

    /** 回复不是约定的协议格式 */
    public static final long ERROR_PARSE = -2;

    /**
     * Milliseconds allowed to open the connection.
     */
    private static final int CONNECT_TIMEOUT = 15000;

    /**
     * Milliseconds allowed between reads of the reply.
     */
    private static final int READ_TIMEOUT = 30000;

    private final String url;

    /**
     * Passed to ReqVO.toXmlString; true writes null fields as empty elements.
     */
    private boolean includeNullTag = true;

    public HTTPCommunicate(String url)
    {
        this.url = url;
    }

    public void setIncludeNullTag(boolean includeNullTag)
    {
        this.includeNullTag = includeNullTag;
    }

    /**
     * 发送请求并返回响应对象；失败时不抛异常，返回的响应对象 RESULT 中 RETCODE 为负数，MESSAGE 说明原因。
     */
    public RepVO getResponseVO(ReqVO reqVO)
    {
        // The request supplies its own response object, so the request type decides which class
        // the reply is parsed into.
        RepVO repVO = reqVO.getRepVO();
        byte[] reply;
        try
        {
            // Errors in serialization, in encoding or in transport all reach the first catch and
            // become ERROR_CONNECT.
            reply = post(reqVO.toXmlString(includeNullTag).getBytes("UTF-8"));
        }
        catch (Exception e)
        {
            fillError(repVO, ERROR_CONNECT, "通讯失败：" + e);
            return repVO;
        }
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
            Element root = document.getDocumentElement();
            // A well-formed reply with any other root, e.g. <ERR>, is treated as a parse failure.
            if (!"REP".equals(root.getNodeName()))
            {
                throw new IllegalArgumentException("root element " + root.getNodeName());
            }
            // Starts with an empty owner chain; fill puts repVO at its front so inner result
            // classes can be created.
            fill(repVO, root, new ArrayList<Object>());
        }
        catch (Exception e)
        {
            // Fields set before a mid-parse failure stay set, and the RESULT field is then
            // replaced by the local error tree.
            fillError(repVO, ERROR_PARSE, "数据解析失败：" + e);
        }
        return repVO;
    }

    private byte[] post(byte[] body) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            // Closing the output ends the request body before the status is read.
            out.close();
            int code = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, throws and becomes
            // ERROR_CONNECT.
            if (code != HttpURLConnection.HTTP_OK)
            {
                throw new IllegalStateException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            // Copies the body in 4096-byte chunks until end of stream.
            for (int n; (n = in.read(bytes)) > 0;)
            {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toByteArray();
        }
        finally
        {
            // Runs on both success and failure.
            connection.disconnect();
        }
    }

    /** 以一段本地生成的 RESULT 填写响应对象 */
    private static void fillError(RepVO repVO, long code, String message)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document document = factory.newDocumentBuilder().newDocument();
            // Mirrors the server shape REP > RESULT > RETCODE, MESSAGE so fill handles it like a
            // real reply, e.g. code -1 becomes RETCODE text "-1".
            Element root = document.createElement("REP");
            Element result = document.createElement("RESULT");
            Element retcode = document.createElement("RETCODE");
            retcode.setTextContent(String.valueOf(code));
            Element msg = document.createElement("MESSAGE");
            msg.setTextContent(message);
            result.appendChild(retcode);
            result.appendChild(msg);
            root.appendChild(result);
            fill(repVO, root, new ArrayList<Object>());
        }
        catch (Exception e)
        {
            // A failure while filling the error tree is rethrown unchecked and leaves
            // getResponseVO.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 把元素的子元素按名称填入对象的同名字段。owners 为外层对象链，用于创建非静态内部类的实例。
     */
    private static void fill(Object target, Element element, List<Object> owners) throws Exception
    {
        // Copies the chain so sibling elements never see each other's additions, and puts the
        // target first so the nearest enclosing object is matched first.
        List<Object> chain = new ArrayList<Object>(owners);
        chain.add(0, target);
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling())
        {
            // Skips text, whitespace and comment nodes between elements.
            if (node.getNodeType() != Node.ELEMENT_NODE)
            {
                continue;
            }
            // Elements with no matching non-static field are ignored.
            Field field = findField(target.getClass(), node.getNodeName());
            if (field == null)
            {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            if (type == String.class)
            {
                // getTextContent joins all descendant text, so a String field given a nested
                // element receives the combined text.
                field.set(target, node.getTextContent());
            }
            else if (Collection.class.isAssignableFrom(type))
            {
                // Each repeated element with the collection's name appends one item.
                fillList(target, field, (Element) node, chain);
            }
            else if (!type.isPrimitive() && !type.getName().startsWith("java."))
            {
                // A fresh instance each time, so a repeated element of a non-collection type
                // replaces the earlier value.
                Object value = newInstance(type, chain);
                fill(value, (Element) node, chain);
                field.set(target, value);
            }
        }
    }

    /** 列表字段（如 REC）：每个同名元素加入一项 */
    @SuppressWarnings("unchecked")
    private static void fillList(Object target, Field field, Element element, List<Object> chain) throws Exception
    {
        Type generic = field.getGenericType();
        // A raw collection field has no element type to build, so nothing is added.
        if (!(generic instanceof ParameterizedType))
        {
            return;
        }
        // When the field is null, an ArrayList is created and stored, so the declared type must
        // accept an ArrayList or the set throws and becomes a parse error.
        Collection<Object> list = (Collection<Object>) field.get(target);
        if (list == null)
        {
            list = new ArrayList<Object>();
            field.set(target, list);
        }
        // Uses the first type argument, e.g. List<MarketInfo> builds one MarketInfo for each
        // element.
        list.add(newItem((Class<?>) ((ParameterizedType) generic).getActualTypeArguments()[0], element, chain));
    }

    private static Object newItem(Class<?> type, Element element, List<Object> chain) throws Exception
    {
        // String items take the element text; other types are constructed and filled recursively.
        if (type == String.class)
        {
            return element.getTextContent();
        }
        Object item = newInstance(type, chain);
        fill(item, element, chain);
        return item;
    }

    private static Object newInstance(Class<?> type, List<Object> chain) throws Exception
    {
        Class<?> enclosing = type.getEnclosingClass();
        // A non-static inner class needs its enclosing instance as the constructor argument, so
        // the chain is searched from the innermost object outward.
        if (enclosing != null && !Modifier.isStatic(type.getModifiers()))
        {
            for (Object owner : chain)
            {
                if (enclosing.isInstance(owner))
                {
                    Constructor<?> constructor = type.getDeclaredConstructor(enclosing);
                    constructor.setAccessible(true);
                    return constructor.newInstance(owner);
                }
            }
            // Reached when no object in the chain belongs to the enclosing class.
            throw new IllegalStateException("no owner for " + type.getName());
        }
        // Static or top-level types need a no-argument constructor, which may be private.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Field findField(Class<?> type, String name)
    {
        // Walks up the superclasses, so inherited fields match too; the nearest non-static
        // declaration wins, and a static field with the same name is passed over.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
        {
            try
            {
                Field field = c.getDeclaredField(name);
                if (!Modifier.isStatic(field.getModifiers()))
                {
                    return field;
                }
            }
            catch (NoSuchFieldException e)
            {
                // 查找父类
            }
        }
        // null makes fill skip the element.
        return null;
    }
}
